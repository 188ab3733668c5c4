package tv.dorretor.BillingSystem;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import tv.dorretor.BillingSystem.CoxBilling.CoxBillingSystem;
import tv.dorretor.BillingSystem.FlatFileBilling.FlatFileBillingSystem;

import util.ConfigurationException;
import util.DomParser;
import util.XmlUtils;

/**Class used to instantiate the different implementations of the BillingSystemInterface.  This factory uses the XML Configuration file
 * associated to this Billing system parsed to determine what the default implementation is and instantiate that Interface accordingly.
 * 
 * The BILLING_CLIENT_ID enum maps out the different Billing systems that are supported.
 * The Impl attribute of the SYSTEM element contained in the BILLING_SYSTEMS element is mapped to a
 * BILLING_CLIENT_ID value by getEnumFromName.
 * 
 */
public class BillingSystemFactory implements BillingSystemConstants
{
	
	/**Constructor that will use working dir and confDir to determine the location of the XML Config file.
	 * Only used if the xml is not passed in the daemon config.
	 * @param workingDir String representation of working directory path.
	 * @param confDir String representation of conf directory path.
	 * @param billingConfigFilePath String path to the xml Billing config file.
	 * @throws ConfigurationException If there are errors parsing the XML file.
	 */
	public BillingSystemFactory(String workingDir, String confDir, String billingConfigFilePath) throws ConfigurationException
	{
		// theWorkingDir and theConfDir are static, so building a factory overwrites the paths seen
		// by every other instance and by any code that reads them.
		theWorkingDir = workingDir;
		theConfDir = confDir;
		
		parseXMLConfigFile(billingConfigFilePath);
	}
	
	/**Constructor that uses the given already parsed element. Only used if the xml is in the daemon config.
	 * @param workingDir String representation of working directory path.
	 * @param billingSystemElem Element that contains the parsed config info.
	 * @throws ConfigurationException If there are errors parsing the XML file.
	 */
	public BillingSystemFactory(String workingDir, Element billingSystemElem) throws ConfigurationException
	{
		// theConfDir is left untouched here and keeps whatever value an earlier factory set.
		theWorkingDir = workingDir;
		
		parseXMLConfig(billingSystemElem);
	}
	
	/**Parses the XML Configuration file used by this Factory.
	 * @param billingConfigXml String path to the XML Configuration file used by this Factory
	 * to determine what Billing System Implementation is the default implementation.
	 * @throws ConfigurationException Thrown if there are errors parsing the XML file.
	 */
	public void parseXMLConfigFile(String billingConfigXml) throws ConfigurationException
	{
		DomParser parser = null;
		File xmlFile = null;

		// Load the configuration from xml file
		try
		{
			parser = new DomParser();
			
			// The config file is resolved relative to the conf dir.
			xmlFile = new File(theConfDir + File.separator + billingConfigXml);

			myXMLDocument = parser.parse(xmlFile);

		}
		catch (ParserConfigurationException pce)
		{
			// Parser with specified options can't be built
			log.error("parseXMLConfig(): Unable to create Dom Parser: "
						+ pce);
			throw new ConfigurationException("parseXMLConfig(): Unable to create Dom Parser: " + pce);
		}
		catch (SAXException se)
		{
			// Error generated during parsing)
			log.error("parseXMLConfig(): Error parsing billing config file: " + se);
			throw new ConfigurationException("parseXMLConfig(): Error parsing billing config file: "+billingConfigXml+", "
					+ se);
		}
		catch (IOException ioe)
		{
			log.error("parseXMLConfig(): Error parsing billing config file: " + ioe);
			throw new ConfigurationException("parseXMLConfig(): Error parsing billing config file: "+billingConfigXml+", "
					+ ioe);
		}
		
		// A missing BILLING_SYSTEMS element shows up as null here and is rejected by
		// parseXMLConfig.
		Element billingSystemElem = XmlUtils.getSingleElementByTagName(BILLING_SYSTEM_XML_ELEM, myXMLDocument);
		parseXMLConfig(billingSystemElem);
	}
	
	/**Parses the XML Configuration file and places the Elements after parsing into a HashMap.
	 * @param billingSystemElem The top element containing the parsed XML data.
	 * @throws ConfigurationException Thrown if there is any errors parsing the XML file.
	 */
	public void parseXMLConfig(Element billingSystemElem) throws ConfigurationException
	{
		myBillingSystemElem = billingSystemElem;
		
		if (myBillingSystemElem == null)
		{
			log.error("parseXML(): The Billing Configuration XML does not contain the element "
							+ BILLING_SYSTEM_XML_ELEM);
			throw new ConfigurationException("The Billing Configuration XML does not contain the element "
							+ BILLING_SYSTEM_XML_ELEM);
		}
		else
		{
			// The element map is replaced on every call rather than merged with an earlier
			// configuration.
			myElements = new HashMap<BILLING_CLIENT_ID, Element>();
			BILLING_CLIENT_ID enumNum = null;
			Element anElem = null;
			
			// getElementsByTagName searches all descendants in document order, not only direct
			// children.
			NodeList systemNodes = myBillingSystemElem.getElementsByTagName(SYSTEM_XML_ELEM);
			
			String stringVal = null;
			
			// With no SYSTEM elements, the else branch adds nothing and sets no default, so
			// getImplementation(hdlerIface) later throws ConfigurationException.
			if (systemNodes.getLength() == 1)
			{
				// A single SYSTEM element is the default regardless of its default attribute.
				anElem = (Element) systemNodes.item(0);
				
				// getAttribute returns an empty string when Impl is absent. getEnumFromName maps
				// that to null, which is rejected below.
				stringVal = anElem.getAttribute(IMPL_XML_ATTRIBUTE);
				myDefaultEnum = getEnumFromName(stringVal);
				
				if (myDefaultEnum == null)
				{
					log.error("parseXMLConfig(): The Billing Configuration XML"
							+ " contains an unsupported Billing System.");
					throw new ConfigurationException("parseXMLConfig(): The Billing Configuration XML"
							+ " contains an unsupported Billing System.");
				}
				
				myElements.put(myDefaultEnum, anElem);
			}
			else
			{
				//Map all the elements
				for (int i = 0; i < systemNodes.getLength(); i++)
				{
					anElem = (Element) systemNodes.item(i);
					
					stringVal = anElem.getAttribute(IMPL_XML_ATTRIBUTE);
					enumNum = getEnumFromName(stringVal);
					
					if (enumNum == null)
					{
						log.error("parseXMLConfig(): The Billing Configuration XML"
								+ " contains an unsupported Billing System.");
						throw new ConfigurationException("parseXMLConfig(): The Billing Configuration XML"
								+ " contains an unsupported Billing System.");
					}
					
					// If two SYSTEM elements share an Impl value, only the later one stays in the
					// map. A default attribute on either still sets the default.
					myElements.put(enumNum, anElem);
					
					// a little house keeping to set the default.
					stringVal = null;
					stringVal = anElem.getAttribute(DEFAULT_XML_ATTRIBUTE);
					
					// getAttribute returns an empty string when the attribute is absent
					if (stringVal != null && !stringVal.equals(""))
					{
						// Only one default is allowed
						if (myDefaultEnum != null)
						{
							log.error("parseXMLConfig(): The Billing Configuration XML"
									+ " contains more than one element "
									+ "with the " + DEFAULT_XML_ATTRIBUTE + " attribute set.");
							throw new ConfigurationException("parseXMLConfig(): The Billing Configuration XML"
									+ " contains more than one element "
									+ "with the " + DEFAULT_XML_ATTRIBUTE + " attribute set.");
						}
						else
							myDefaultEnum = enumNum;
					}
				}
			}
		}
	}
	
	/**Returns the default implementation interface for a BillingSystem.
	 * @param hdlerIface BillingHandlerInterface that will be generating callbacks for the ASync calls.
	 * @return BillingSystemInterface defaulted in the XML Configuration file
	 * @throws ConfigurationException Thrown if there are errors parsing the XML file.
	 */
	public BillingSystemInterface getImplementation(BillingHandlerInterface hdlerIface) throws ConfigurationException
	{
		// Several SYSTEM elements with none marked default leave myDefaultEnum null.
		if (myDefaultEnum != null)
			return getImplementation(myDefaultEnum, hdlerIface);
		else
		{
			log.error("getInterFace(): The Billing Configuration XML does not contain a default "
							+ SYSTEM_XML_ELEM + " element.");
				throw new ConfigurationException("The Billing Configuration XML does not contain a default "
						+ SYSTEM_XML_ELEM + " element.");
		}
	}
	
	/**Returns the  implementation interface for a BillingSystem that was set in the 
	 * BillingSystem XML configuration File.
	 * @param enumVal Enumeration value of the BillingSystem.
	 * @param hdlerIface BillingHandlerInterface that will be generating callbacks for the ASync calls.
	 * @return BillingSystemInterface associated with the given enumeration value.
	 * @throws ConfigurationException Thrown if there are errors parsing the XML file.
	 */
	public BillingSystemInterface getImplementation(BILLING_CLIENT_ID enumVal, BillingHandlerInterface hdlerIface) throws ConfigurationException
	{
		BillingSystemInterface iFace = null;
		
		try
		{
			// A null enumVal makes the switch throw NullPointerException.
			switch (enumVal)
			{
				case COX_BILLING_SYSTEM:
					// If the configuration has no element for this system, the map returns null
					// and that null is what the constructor receives.
					iFace = new CoxBillingSystem(myElements.get(BILLING_CLIENT_ID.COX_BILLING_SYSTEM), hdlerIface);
					break;
					
				case FLAT_FILE_BILLING_SYSTEM:
					iFace = new FlatFileBillingSystem(myElements.get(BILLING_CLIENT_ID.FLAT_FILE_BILLING_SYSTEM), hdlerIface);
					break;
				// Reached only when an enum value is added without a matching case here.
				default:
					log.error("Billing System Interface Enumeration not supported ("
								+ enumVal + ").");
					throw new UnsupportedOperationException(
							"Billing System Interface enum not supported ("
									+ enumVal + ").");
			}
		}
		catch (IOException io)
		{
			log.error("Exception instantiating BillingSystemInterface : " + io);
			throw new ConfigurationException("Exception instantiating BillingSystemInterface : " + io);
		}
		catch (ConfigurationException ce)
		{
			log.error("Exception instantiating BillingSystemInterface : " + ce);
			throw ce;
		}
		return iFace;
	}
	
	/**Returns an enumeration constant associated to the given name.  If the name is a null or empty string or is not defined
	 * in this Factory null will be returned.
	 * @param name The name of the BillingSystem you want to get the enumeration for.
	 * @return BILLING_CLIENT_ID of the Entity that is associated to the given name.  If the name is not defined
	 * by this factory or is null a null will be returned.
	 */
	public static BILLING_CLIENT_ID getEnumFromName(String name)
	{
		// Matching uses String.equals, so it is case-sensitive, and an empty string returns null.
		if (name == null)
			return null;
		else if (name.equals(COX_BILLING_SYSTEM_ENUM_NAME))
			return BILLING_CLIENT_ID.COX_BILLING_SYSTEM;
		else if (name.equals(FLAT_FILE_BILLING_SYSTEM_ENUM_NAME))
			return BILLING_CLIENT_ID.FLAT_FILE_BILLING_SYSTEM;
		else
			return null;
	}
	
	//------------------ Variables --------------------------
	
	/**Element of Billing Systems Implemented.
	 *
	 */
	private Element myBillingSystemElem = null;
	
	/**HashMap containing the enum conversion of the Elements representing the 
	 * different BillingSystem Implementations.
	 *
	 */
	private HashMap<BILLING_CLIENT_ID, Element> myElements = null;
	
	/**Document containing all the configuration data for the different BillingSystem
	 * Implementations.
	 */
	private Document myXMLDocument = null;
	
	/**Enum of the BillingSystem associated to this factory based on the XML Configuration file.
	 *
	 */
	private BILLING_CLIENT_ID myDefaultEnum = null;
	
	/**Used to store the current working dir for use when loading the configurations for the
	 * different BillingSystem Implementations supported
	 */
	public static String theWorkingDir = null;
	
	/**Used to store the configuration dir for loading the configurations for the
	 * different BillingSystem Implementations supported.
	 */
	public static String theConfDir = null;
	
	private static Logger log = Logger.getLogger(BillingSystemFactory.class);

}
