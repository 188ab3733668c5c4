package tv.dorretor.dao;

/**
 * A failure to read or write persistent data.
 */
public class DataAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(String message, Exception cause) {
        super(message, cause);
    }

    public DataAccessException(Exception cause) {
        super(cause);
    }
}
