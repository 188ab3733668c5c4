/*
 * Holds connection pool settings: driver class, URL, credentials, minimum and maximum connection
 * counts and a validation query. They are filled through the setters or, with the path
 * constructor, read from an XML file. That constructor opens the file, checks out its DOM
 * document, runs initConfig and checks the document back in. Its failures are logged through
 * AppLog rather than thrown, so the object can be left with the defaults of 1 minimum and 5
 * maximum connections and null strings. initConfig needs a database_pool_config root and at least
 * one database_connection element; if there are several, the last one's values stay.
 */
package tv.dorretor.db;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import util.AppLog;
import util.ConfigurationException;
import util.DatabaseConnInfo;
import util.XmlConfigFile;

public class DBConfigParams
{
   
	 /**
	  * Leaves the defaults in place for configuration through the setters.
	  */
	 public DBConfigParams()
	 {
		 
	 }
	 
	 public DBConfigParams( String configFilePath)
	 {
	      XmlConfigFile			config_file = null;
	      DatabaseConnInfo 		db_conn = null;

	      try
	      {
	         config_file = new XmlConfigFile(configFilePath);
	      }
	      catch ( IOException ioe )
	      {
	         // config_file is still null here, which sends control to the null check below.
	         AppLog.instance().fatalErrorMsg(null, getClass(), "<init>",
	               "Unable to create an XML configfile using path \"" + configFilePath + "\".  " +
	               "Exception = " + ioe);
	      }

	      if ( config_file == null )
	      {
	         AppLog.instance().fatalErrorMsg(null, getClass(), "<init>",
	              "Unable create xml file from configfile using path \"" + configFilePath + "\".");
	      }
	      else
	      {
	         // Check out the document from the config file.
	         Document doc = config_file.checkOutDocument(true);

	         // The finally block returns the document to the config file whether initConfig
	         // succeeds or throws.
	         try
	         {
	            // The settings are copied into this object's fields inside initConfig; the
	            // returned object is only kept in a local.
	            db_conn = initConfig(doc, config_file);
	         }
	         catch ( ConfigurationException ex )
	         {
	            AppLog.instance().fatalErrorMsg(null, getClass(), "<init>",
	                  "Xml init exception: " + ex);
	         }
	         finally
	         {
	        	 //return the document to the config file. 
	            config_file.checkInDocument(doc);
	         }
	      }	 
	 }
	 
	 /**
	  * Checks run in order: config file, then document, then root tag, then the presence of a
	  * database_connection element, each failure giving a ConfigurationException with its own
	  * message.
	  */
	 protected DatabaseConnInfo initConfig(	Document doc, XmlConfigFile config_file) throws ConfigurationException
	 {
		 	Element 			root_elem = null;
			NodeList			root_childs = null;
			Node				node;
			DatabaseConnInfo 	db_conn_info  	= null;
			

			if( config_file != null )
			{
				if( doc != null )
				{
					// Check the Document tag.
					root_elem = doc.getDocumentElement();
					// The root tag must match the constant exactly, so any other name throws
					// below.
					if( root_elem != null && DATABASE_CONN_POOL_XML_ELEM_ROOT.equals(root_elem.getTagName()) )
					{
						// Parse the XML file's child elements for the database connection information.
						root_childs = root_elem.getChildNodes();
						for(int i = 0; i < root_childs.getLength(); i++)
						{
							node = root_childs.item(i);
							// Only element nodes are examined, so whitespace text and XML comments
							// between tags are skipped silently.
							if (node.getNodeType() == Node.ELEMENT_NODE)
							{
								if( "database_connection".equals(node.getNodeName()) )
								{
									// The first database_connection element creates the info
									// object and later ones re-initialize that same object.
									if ( db_conn_info == null )
									{
										db_conn_info  = new DatabaseConnInfo(config_file, doc, (Element) node);
									}
									else
									{
										db_conn_info.initialize(doc, (Element) node );
									}
									// Fields are overwritten for each database_connection element,
									// so with two of them the second one's values remain.
									this.url = db_conn_info.databaseUrl();
									this.username = db_conn_info.user();
									this.password = db_conn_info.password();
									this.driverClassName = db_conn_info.driverClassname();
									this.minConnections = db_conn_info.minDbConnections();
									this.maxConnections = db_conn_info.maxDbConnections();
									this.validationQuery = db_conn_info.connectionQuery();
								}
								else
								{
									// Some unknown tag.
									AppLog.instance().errorMsg(null, getClass(), "initConfig()",
											"The XML configuration file for the DatabaseConnPool contains an unknown Element.  " +
											"Unknown tag = " + node.getNodeName());
								}
							}
						}

						// Reached only when the loop met no database_connection element.
						if ( db_conn_info == null )
						{
							throw new ConfigurationException("DBConfigParams.initConfig() " +
									"No database connection info was found in the DatabaseConnPool configuration file.  Is there a " +
									"\"database_connection\" Element tag in the configuration file \"" + config_file.getConfigFilePath() +
									"\"?");
						}
					}
					else
					{
						throw new ConfigurationException("DBConfigParams.initConfig() " +
								"could not find the element tag \"" + DATABASE_CONN_POOL_XML_ELEM_ROOT + "\" in the " +
								"configuration file \"" + config_file.getConfigFilePath() + "\".");
					}
				}
				else
				{
					throw new ConfigurationException("DBConfigParams.initConfig() " +
							"could not get an XML DOM Document object from the configuration file \"" +
							config_file.getConfigFilePath() + "\".");
				}
			}
			else
			{
				throw new ConfigurationException("DBConfigParams.initConfig() " +
						"The configuration file is null.");
			}

			return db_conn_info;
	 }

		public String getDriverClassName() {
			return driverClassName;
		}

		public void setDriverClassName(String driverClassName) {
			this.driverClassName = driverClassName;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public int getMaxConnections() {
			return maxConnections;
		}

		public void setMaxConnections(int maxConnections) {
			this.maxConnections = maxConnections;
		}

		public int getMinConnections() {
			return minConnections;
		}

		public void setMinConnections(int minConnections) {
			this.minConnections = minConnections;
		}

		public String getValidationQuery() {
			return validationQuery;
		}

		public void setValidationQuery(String validationQuery) {
			this.validationQuery = validationQuery;
		}
		
		private String			driverClassName;
		private String			url;
		private String			username;
		private String			password;
		private int				maxConnections;
		/**
		 * Default minimum pool size, used when no file value replaces it.
		 */
		private int            minConnections=1;
		private String			validationQuery;
		
	   /**
	    * Required name of the config file's root element.
	    */
	   public final static String DATABASE_CONN_POOL_XML_ELEM_ROOT				= "database_pool_config";
	   
	   {
		   // Instance initializer giving the default maximum of 5; it runs before either
		   // constructor body, so values read by initConfig or set later replace it.
		   maxConnections = 5;
	   }
}
