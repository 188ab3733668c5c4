package util;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the database connection pools: holds the connection settings and the connection checker.
 */
public abstract class DatabaseConnPool {

    /** The connection settings. */
    protected DatabaseConnInfo myConnInfo;

    private DatabaseConnChecker myConnChecker;

    protected DatabaseConnPool(DatabaseConnInfo connInfo) {
        myConnInfo = connInfo;
    }

    protected DatabaseConnPool(String url, String user, String password, int minConn, int maxConn,
                               String driverClass) {
        this(new DatabaseConnInfo(url, user, password, minConn, maxConn, driverClass));
    }

    /**
     * Read the settings from a configuration file whose root is database_pool_config; on an error
     * the settings stay empty and the error is logged.
     */
    protected DatabaseConnPool(String configFile) {
        try {
            XmlConfigFile config = new XmlConfigFile(configFile);
            Document doc = config.checkOutDocument(true);
            try {
                if (doc == null || !"database_pool_config".equals(doc.getDocumentElement().getTagName())) {
                    throw new ConfigurationException("no database_pool_config in " + configFile);
                }
                Element connection = XmlConfigFile.findFirstChildElement(doc.getDocumentElement(),
                    "database_connection");
                if (connection == null) {
                    throw new ConfigurationException("no database_connection in " + configFile);
                }
                myConnInfo = new DatabaseConnInfo(config, doc, connection);
            }
            finally {
                config.checkInDocument(doc);
            }
        }
        catch (IOException | ConfigurationException exception) {
            Logger.getLogger(getClass()).error("<init>: " + exception);
            myConnInfo = new DatabaseConnInfo(null, null, null, 0, 0, null);
        }
    }

    /**
     * Finish construction: install the default connection checker.
     */
    protected void init() {
        setDefaultConnChecker();
    }

    public void setConnectionChecker(DatabaseConnChecker checker) {
        myConnChecker = checker;
    }

    public String toString() {
        return getClass().getSimpleName() + " url=" + myConnInfo.databaseUrl() + " user=" + myConnInfo.user()
            + " min=" + myConnInfo.minDbConnections() + " max=" + myConnInfo.maxDbConnections()
            + " checker=" + (myConnChecker != null);
    }

    protected abstract void createConnPool() throws SQLException;

    protected abstract void createConnPool(DatabaseConnInfo connInfo) throws SQLException;

    public abstract void close();

    public abstract Connection connection() throws SQLException;

    /**
     * @return true if the error message tells that the database is disconnected
     */
    public abstract boolean dbDisconnected(String errorMsg);

    /**
     * @return true if the error message tells of a unique constraint violation
     */
    public abstract boolean uniqueConstraint(String errorMsg);

    public abstract void setDefaultConnChecker();

    public abstract void extendConnPool();

    public abstract int dbType();
}
