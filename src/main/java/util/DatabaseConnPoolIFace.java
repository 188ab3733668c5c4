package util;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A pool of database connections.
 */
public interface DatabaseConnPoolIFace {

    /**
     * @return a connection from the pool
     */
    Connection connection() throws SQLException;

    /**
     * Grow the pool, where the pool supports it.
     */
    void extendConnPool();

    /**
     * @return the database type (Oracle = 1)
     */
    int dbType();
}
