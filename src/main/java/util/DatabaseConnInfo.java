package util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The settings of a database connection pool, read from a database_connection element (tags
 * DB_URL, DB_USER, DB_PASSWD, DB_DRIVER, DB_QUERY, DB_MIN_CONN, DB_MAX_CONN) or given as values.
 */
public class DatabaseConnInfo {

    private String myUrl;
    private String myUser;
    private String myPassword;
    private String myDriverClassname;
    private String myConnectionQuery;
    private int myMinDbConnections = 1;
    private int myMaxDbConnections = 1;

    /**
     * Read the settings from a database_connection element of a configuration file.
     */
    public DatabaseConnInfo(XmlConfigFile configFile, Document doc, Element databaseConnection)
        throws ConfigurationException {
        initialize(doc, databaseConnection);
    }

    /**
     * Settings given as values.
     */
    public DatabaseConnInfo(String url, String user, String password, int minConn, int maxConn,
                            String driverClassname) {
        myUrl = url;
        myUser = user;
        myPassword = password;
        myMinDbConnections = minConn;
        myMaxDbConnections = maxConn;
        myDriverClassname = driverClassname;
    }

    /**
     * (Re)read the settings from a database_connection element; absent tags keep their values.
     *
     * @throws ConfigurationException if a connection count is not a number
     */
    public void initialize(Document doc, Element databaseConnection) throws ConfigurationException {
        myUrl = text(databaseConnection, "DB_URL", myUrl);
        myUser = text(databaseConnection, "DB_USER", myUser);
        myPassword = text(databaseConnection, "DB_PASSWD", myPassword);
        myDriverClassname = text(databaseConnection, "DB_DRIVER", myDriverClassname);
        myConnectionQuery = text(databaseConnection, "DB_QUERY", myConnectionQuery);
        try {
            myMinDbConnections = Integer.parseInt(text(databaseConnection, "DB_MIN_CONN", "" + myMinDbConnections));
            myMaxDbConnections = Integer.parseInt(text(databaseConnection, "DB_MAX_CONN", "" + myMaxDbConnections));
        }
        catch (NumberFormatException exception) {
            throw new ConfigurationException("DatabaseConnInfo: bad connection count: " + exception.getMessage());
        }
    }

    private static String text(Element parent, String tag, String dflt) {
        Element element = XmlConfigFile.findFirstChildElement(parent, tag);
        String value = XmlConfigFile.getFirstTextForElement(element);
        return element == null ? dflt : value == null ? "" : value;
    }

    public String databaseUrl() {
        return myUrl;
    }

    public String user() {
        return myUser;
    }

    public String password() {
        return myPassword;
    }

    /**
     * @return the password as configured (no obscuring scheme is used)
     */
    public String unobscuredPassword() {
        return myPassword;
    }

    public String driverClassname() {
        return myDriverClassname;
    }

    public String connectionQuery() {
        return myConnectionQuery;
    }

    public int minDbConnections() {
        return myMinDbConnections;
    }

    public int maxDbConnections() {
        return myMaxDbConnections;
    }
}
