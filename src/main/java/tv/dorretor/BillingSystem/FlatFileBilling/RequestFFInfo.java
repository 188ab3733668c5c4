package tv.dorretor.BillingSystem.FlatFileBilling;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tv.dorretor.BillingSystem.BillingParameters;
import tv.dorretor.BillingSystem.BillingSystemConstants;

import util.ConfigurationException;
import util.XmlUtils;

/**
 * 
 * This contains the information and parses the XML config for the 
 * 'FileSentToBillingSystem' section. It is an extension of the 
 * FlatFileInfo class.
 */
public class RequestFFInfo extends FlatFileInfo implements FlatFileSystemConstants, BillingSystemConstants {

	/**
	 * 
	 * @param fileSentToBSElem The top level XML element, in this case the 
	 * 		'FileSentToBillingSystem', that contains all of the setting for
	 * 		this flat file.
	 */
	public RequestFFInfo( Element fileSentToBSElem ) throws ConfigurationException {	
		// Parsing happens in the constructor, so a RequestFFInfo either has its send times or the
		// constructor throws ConfigurationException.
		super(fileSentToBSElem);
		init();
	}

	/**
	 * Parses the XML Element that is specified by the constructor.
	 * 
	 * @throws ConfigurationException Thrown if there is  a problem parsing the config
	 * 								  XML file.
	 */
	public void init() throws ConfigurationException {
		
		//run the super initialize function to get the settings for the super 
		//classes FlatFileInfo
		super.initialize();

		//get the FTPFileSentTime element as the parent element
		Element sentTime = XmlUtils.getSingleElementByTagName(FF_FTP_FILE_SENT_TIME_XML_ELEM, myTopLevelElem);
		// FTPFileSentTime is required and must hold at least one non-empty FTPSendTime.
		if ( sentTime == null ) {
			log.error("parseXML(): The Billing Configuration XML must contain the FTPFileSentTime Element");
			throw new ConfigurationException("parseXML(): The Billing Configuration XML must contain the " +
					"FTPFileSentTime Element");
		}
		//get the element list
		NodeList attributeList = sentTime.getElementsByTagName(FF_FTP_SEND_TIME_XML_ELEM);
		if ( attributeList.getLength() == 0 )  {
			log.error( "initialize(): Billing Configuration file contains no " +
					FF_FTP_SEND_TIME_XML_ELEM + " elements." );
			throw new ConfigurationException( "Billing Configuration file contains no " +
											FF_FTP_SEND_TIME_XML_ELEM + " elements." );
		}
		
		//create an array of the send times needed
		mySendfileTimes = new String[attributeList.getLength()];
		
		// Times are stored as raw text and not validated here. InProcess passes each one to
		// TimeUtils.nextOccurenceOfTime.
		for (int i=0; i<attributeList.getLength();++i) {
			Element anElement = null;
			String aStringVal = null;
		
			//get the element
			anElement = (Element)attributeList.item(i);
			//get the text information from the element
			aStringVal = XmlUtils.getFirstTextForElement(anElement);
			
			//if there was not information put in the xml
			//throw an error
			if ( (aStringVal == null) || (aStringVal.equals("")) ) {
				log.error("parseXML(): The Billing Configuration XML file  contains an empty " +
						"element " + FF_FTP_SEND_TIME_XML_ELEM);
				throw new ConfigurationException("parseXML(): The Billing Configuration XML file " +
								" contains an empty element " + FF_FTP_SEND_TIME_XML_ELEM );
			}
			
			//store the time to send the file
			mySendfileTimes[i] = aStringVal;
		}
	}
	
	/**
	 * 
	 * @return A list of string times when the request file should be sent.
	 */
	public String[] sendFileTimes() {
		return mySendfileTimes;
	}	
	
	/**
	 * @param row The row string in the billing system's request.
	 * @return A populated BillingParameters object.
	 */
	public BillingParameters getBillingParameters(String row) {
		int index = -1;
		String token = null;
		// This reverses getRow: each delimiter starts the next column, and the values are assigned
		// to myColumns in order. An empty field leaves its column unset. More fields than columns
		// goes past the end of myColumns, and that exception is not caught here.
		StringTokenizer columns = new StringTokenizer(row, myDelimiter, true);
		BillingParameters retValue = new BillingParameters();
		
		try {
			//get all of the columns
			while (true) {
				token = columns.nextToken();
						
				if ( myDelimiter.contains(token) )
					++index;
				else
					retValue.setValue(myColumns[index].getID(), token);
			}
		}
		catch (NoSuchElementException nse) {
			// Reached when the tokens run out. Columns without a token are not set.
			return retValue;
		}			
	}
	
	/**
	 * 
	 * @return The stats of this class.
	 */
	public String toString() {
		StringBuffer stats = new StringBuffer();
		stats.append(" FTP Request File Info: \n");
		stats.append(" ---------------------- \n");
		
		//put the FTP send time in the stats string
		for (String sendTime : mySendfileTimes) {
			stats.append("    Send Time: ");
			stats.append(sendTime);
			stats.append("\n");			
		}

		stats.append("\n");
				
		//append the super's stats
		stats.append( super.toString() );
		
		return stats.toString();
	}

	//holds the times to send the file
	private String[] mySendfileTimes = null;
	
	private static Logger log = Logger.getLogger(RequestFFInfo.class);
}
