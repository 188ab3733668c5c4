/*
 * Supplies the Oracle driver class to JDBCConnectionFactory and builds an OCI URL from the user
 * name, password and database. Every setter rebuilds the URL from all three fields and passes it
 * to setURL, replacing any URL given to the constructor.
 */
package tv.dorretor.db;

public class OracleConnectionFactory
  extends JDBCConnectionFactory
{
  public OracleConnectionFactory()
    throws ClassNotFoundException
  {
    super("oracle.jdbc.driver.OracleDriver");
  }
  
  public OracleConnectionFactory(String url)
    throws ClassNotFoundException
  {
    super("oracle.jdbc.driver.OracleDriver", url);
  }
  
  public String getDatabase()
  {
    return this.myDatabase;
  }
  
  public void setDatabase(String database)
  {
    this.myDatabase = database;
    constructURL();
  }
  
  public String getPassword()
  {
    return this.myPassword;
  }
  
  public void setPassword(String password)
  {
    this.myPassword = password;
    constructURL();
  }
  
  public String getUserName()
  {
    return this.myUserName;
  }
  
  public void setUserName(String name)
  {
    this.myUserName = name;
    constructURL();
  }
  
  private void constructURL()
  {
    // The fields start empty, so setting only the user name a gives jdbc:oracle:oci8:a/@.
    String url = "jdbc:oracle:oci8:" + this.myUserName + "/" + this.myPassword + "@" + this.myDatabase;
    
    setURL(url);
  }
  
  public static final String OCI_DRIVER = "jdbc:oracle:oci8";
  public static final String OCI_DRIVER_CLASS = "oracle.jdbc.driver.OracleDriver";
  private String myDatabase = "";
  private String myUserName = "";
  private String myPassword = "";
}
