package tv.dorretor.file;

public class TunerFileException
    extends    Exception
{
    public TunerFileException() { };

    public TunerFileException(String msg)
    {
        super(msg);
    }

    /**
     * Throwable.toString already names the class, so the output reads "TunerFileException:
     * tv.dorretor.file.TunerFileException: msg".
     */
    public String toString()
    {
        return("TunerFileException: " + super.toString());
    }
}
