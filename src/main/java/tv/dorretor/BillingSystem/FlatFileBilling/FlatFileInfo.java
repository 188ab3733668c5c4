package tv.dorretor.BillingSystem.FlatFileBilling;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import tv.dorretor.BillingSystem.BillingParameters;
import tv.dorretor.BillingSystem.BillingSystemConstants;
import tv.dorretor.BillingSystem.BillingSystemFactory;
import tv.dorretor.BillingSystem.BillingSystemUtilities;

import util.ConfigurationException;
import util.DomParser;
import util.XmlConfigFile;
import util.XmlUtils;

/**
 *  This stores the information for a flat file.
 */
public class FlatFileInfo implements FlatFileSystemConstants, BillingSystemConstants {

	/**
	 * 
	 * @param flatfileElem The top level XML element that contains all of the information
	 * 						for this flat file.
	 */
	public FlatFileInfo( Element flatfileElem ) {	
		// Only keeps the element; no settings are read until initialize() runs, so the getters
		// return null before that.
		myTopLevelElem = flatfileElem;
	}

	/**
	 * Opens the XML file that is specified by this flat file info and
	 * parses it.
	 * 
	 * @throws ConfigurationException Thrown if there is  a problem parsing the config
	 * 								  XML file.
	 */
	public void initialize( ) throws ConfigurationException {
			
		// FileName, delimiter, extension, useHeader and FileConfig are read as required.
		// FTPdirectory is read with false, and getFTPDir documents null as meaning the main FTP
		// response directory.
		myFileName = BillingSystemUtilities.getSingleElementStringByTagName(myTopLevelElem, FF_FILE_NAME_XML_ELEM);

		myDelimiter = BillingSystemUtilities.getSingleElementStringByTagName(myTopLevelElem, FF_DELIMITER_XML_ELEM);
		myFTPDir = BillingSystemUtilities.getSingleElementStringByTagName(myTopLevelElem, FF_FTP_DIR_XML_ELEM, false);
		
		myExtension = BillingSystemUtilities.getSingleElementStringByTagName(myTopLevelElem, FF_EXTENSION_XML_ELEM);
		String header = BillingSystemUtilities.getSingleElementStringByTagName(myTopLevelElem, FF_USE_HEADER_XML_ELEM);
		// Only the exact text "Yes" turns the header on. "yes", "No" or anything else leaves it
		// off.
		if ( header.equals("Yes") )
			myUseHeader = true;
		myFileConfig = BillingSystemUtilities.getSingleElementStringByTagName(myTopLevelElem, FF_FILE_CONFIG_XML_ELEM);
		
		// Parse the XML
		DomParser parser = null;
		Document xmlDoc = null;
		File xmlFile = null;
		
		try {
			parser = new DomParser();
			// FileConfig is a file name relative to BillingSystemFactory.theConfDir.
			xmlFile = new File( BillingSystemFactory.theConfDir + File.separator + myFileConfig );
			xmlDoc = parser.parse(xmlFile);
		}
		catch( ParserConfigurationException pce ) {
			log.error("parseXMLConfig(): Unable to create Dom Parser: " + pce);
		}
		catch( SAXException se ) {
			log.error("parseXMLConfig(): Error parsing flat file config: " + se);
			throw new ConfigurationException("parseXMLConfig(): Error parsing Flat File config: " + myFileConfig +
					", " + se);
		}
		catch( IOException ioe ) {
			log.error("parseXMLConfig(): Error parsing flat file config: " + ioe);
			throw new ConfigurationException("parseXMLConfig(): Error parsing flat file config: " + myFileConfig +
					", " + ioe);
		}
		
		// Have it parse the XML.
		initialize(xmlDoc);
	}
	
	/**
	 * Parses the config XML that contains the information on
	 * the flat file to be created.
	 * 
	 * @throws ConfigurationException Thrown if there is  a problem parsing the config
	 * 								  XML file.
	 */
	private void initialize( Document doc ) throws ConfigurationException {
		String aStrVal= null;
		Element anElement = null;
		Element serElement = null;
		NodeList attributeList = null;
		boolean hasMacAddress = false;
						
		//get a reference to the XML Element that contains the flat file configuration
		serElement = XmlUtils.getSingleElementByTagName(FF_FLAT_FILE_XML_ELEM, doc);
	
		if ( serElement == null ) {
			log.error( "initialize(): Flat File Configuration file contains no " +
						"FLAT_FILE_CONFIG element." );
			throw new ConfigurationException( "Flat File Configuration file contains no " +
											"FLAT_FILE_CONFIG element." ); 
		}

		//get the columns element list
		attributeList = serElement.getElementsByTagName(FF_COLUMN_XML_ELEM);
		if ( attributeList.getLength() == 0 )  {
			log.error( "initialize(): Flat File Configuration file contains no " +
					"COLUMN elements." );
			throw new ConfigurationException( "Flat File Configuration file contains no " +
											"COLUMN elements." );
		}
		// Columns keep their order in the config. myColumns[i] is the i-th field of every row and
		// of the header.
		int id = 0;
		
		//create an array of the columns needed
		myColumns = new Column[attributeList.getLength()];
				
		for (int i=0; i<attributeList.getLength();++i) {
			Column column = null;
			
			//get the element
			anElement = (Element)attributeList.item(i);
			//get the text information from the element
			aStrVal = BillingSystemUtilities.getSingleElementStringByTagName(anElement, FF_COLUMN_ID_XML_ATT);
			
			try {
				// COLUMN_ID must be an integer that BillingParameters.validId accepts, or the
				// whole configuration is rejected.
				id = Integer.parseInt(aStrVal);
			}
			catch (NumberFormatException nfe) {
				log.error( "initialize(): Flat File Configuration file contains an invalid " + 
						"number for an " + FF_COLUMN_ID_XML_ATT + " attribute." );
				throw new ConfigurationException( "initialize(): Flat File Configuration file " +
												"contains an invalid number for an " + FF_COLUMN_ID_XML_ATT +
												" attribute. " + nfe );  
			}
						
			if ( !BillingParameters.validId(id) ) {
				log.error( "initialize(): Flat File Configuration file contains " +
						"an invalid " + FF_COLUMN_ID_XML_ATT + " attribute. Value : " + id );
				throw new ConfigurationException( "initialize(): Flat File Configuration file contains " + 
						"an invalid "  + FF_COLUMN_ID_XML_ATT + " attribute. Value : " + id );
			}
			
			// The label is optional. If it is absent or empty, the Column(id) constructor is used.
			aStrVal = BillingSystemUtilities.getSingleElementStringByTagName(anElement, FF_COLUMN_LABEL_XML_ATT, false);
			if ( (aStrVal == null) || (aStrVal.equals("")) )
				column = new Column(id);
			else
				column = new Column(id, aStrVal);
			
			//column id 1 is the mac address
			if ( id == MAC_ADDRESS_ID ) {
				// myMacIndex stores the position in the row, not the id. If several columns use id
				// 1, the last one wins.
				myMacIndex = i;
				hasMacAddress = true;
			}
			
			aStrVal = BillingSystemUtilities.getSingleElementStringByTagName(anElement, FF_COLUMN_SIZE_XML_ATT, false);
			// The size is optional, but a value that is present and not numeric is a configuration
			// error.
			if ( (aStrVal != null) && (!aStrVal.equals("")) )
				try {
					column.setSize(Integer.parseInt(aStrVal));
				}
				catch (NumberFormatException nfe) {
					log.error( "initialize(): Flat File Configuration file contains an invalid " + 
							"number for an " + FF_COLUMN_SIZE_XML_ATT + " attribute." );
					throw new ConfigurationException( "initialize(): Flat File Configuration file " +
													"contains an invalid number for an " + FF_COLUMN_SIZE_XML_ATT +
													" attribute. " + nfe );  
				}
			
			myColumns[i] = column;
		}

		// At least one column must have id 1, or getMacAddress has no position to read.
		if ( !hasMacAddress ) {
			log.error( "initialize(): Flat File Configuration file must contains the Mac Address column." );
			throw new ConfigurationException( "initialize(): Flat File Configuration file must " +
											"contains the Mac Address column." );  
		}			
	}
	
	/**
	 * 
	 * @return The Delimiter used to separate the columns in the generated
	 * 			flat file
	 */
	public String getDelimiter() {
		return myDelimiter;
	}
	
	/**
	 * 
	 * @return The flat file extension for this flat file 
	 */
	public String getExtension() {
		return myExtension;
	}
	
	
	/**
	 * 
	 * @return If the flat file should use the header or not.
	 */
	public boolean useHeader() {
		return myUseHeader;
	}
	
	/**
	 * 
	 * @return A list of columns that are inside of this flat file. 
	 */
	public Column[] getColumnList() {
		return myColumns;
	}
	
	public String getFileName() {
		return myFileName;
	}
	
	/**
	 * 
	 * @return The flat file name.extension. (AsciiData.txt)
	 */
	public String getFullFileName() {
		return myFileName + "." + myExtension;
	}

	/**
	 * 
	 * @return The directory to sent the file to on the FTP system.
	 * 		If it returns a null then it will use the main FTP response 
	 * 		directory.
	 */
	public String getFTPDir() {
		return myFTPDir;
	}
	
	/**
	 * 
	 * @return an array of the ids of the columns that this flat file contains.
	 */
	public int[] getColumns() {
		// The ids are returned in configuration order, matching the field order of the rows.
		int[] columnIds = new int[myColumns.length];
		Column single = null;
		
		for ( int i=0; i<myColumns.length; ++i ) {
			single = myColumns[i];
			columnIds[i] = single.getID();
		}
		
		return columnIds;
	}
	
	/**
	 * 
	 * @return a header string that contains all of the column labels
	 */	
	public String getHeader() {
		// A delimiter goes before every label and once more at the end. With "|" and labels A, B
		// this gives "|A|B|", the same shape getRow produces.
		StringBuilder headerStr = new StringBuilder();
		Column single = null;
				
		for ( int i=0; i<myColumns.length; ++i ) {
			headerStr.append(myDelimiter);
			single = myColumns[i];
			headerStr.append(single.getLabel());
		}
		
		headerStr.append(myDelimiter);
		return headerStr.toString();
	}
	
	/**
	 * 
	 * @param parameters The billing parameters of the specific event to be
	 * 					placed into a string that is separated by the delimiter.
	 * @return The row string that will be used in the flat file for this
	 * 			specific event.
	 */
	public String getRow ( BillingParameters parameters, boolean addFiller, int rowNum ) throws IOException, InvalidParameterException {
		// Each value is preceded by the delimiter and one more delimiter is added at the end. With
		// "," and values 00AA, 5 this gives ",00AA,5,".
		StringBuilder row = new StringBuilder();
		String delimiter = getDelimiter();		
		String columnStr = null;
		Column[] columns = getColumnList();
		
		for ( Column column : columns ) {
			row.append(delimiter);
			
			//get the value of this column from the parameters
			columnStr = parameters.getValue(column.getID());
			if ( (columnStr != null) && (!columnStr.equals("")) )
				row.append(columnStr);
			else {
				//if it is empty then check if it is a instance were it should
				//be empty
				if (addFiller) {
					//if the value is empty put a filler
					row.append( column.getLabel() );
					// A filler is the label, an underscore and the row number. Label MAC in row 7
					// gives "MAC_7".
					row.append("_");
					row.append(rowNum);					
				}
				else {
					log.error("writeLine(): Parameter " + column.getLabel() + 
												" was either empty or was not entered" +
												" into the BillingParameters object at all.");
					// Without filler, the first null or empty value aborts the whole row.
					throw new InvalidParameterException("writeLine(): Parameter " + column.getLabel() + 
																	" was either empty or was not entered" +
																	" into the BillingParameters object at all.");
				}
			}
		}
		row.append(delimiter);
		return row.toString();
	}
	
	/**
	 * 
	 * @param row The row string that contains the contents of the flat file
	 * 		for the specific row/billing parameters.
	 * @return The mac address of this row/billing parameters
	 */
	public String getMacAddress( String row) {
		int index = -1;
		String token = null;
		// StringTokenizer treats every character of the delimiter as a separator and returns the
		// delimiters too. Each delimiter starts the next field, so the leading one starts field 0
		// and an empty field keeps the positions. A value containing a delimiter character shifts
		// them.
		StringTokenizer columns = new StringTokenizer(row, myDelimiter, true);
		
		try {
			//get all of the columns
			while (true) {
				token = columns.nextToken();
				if ( myDelimiter.contains(token) )
					++index;
				else if ( index == myMacIndex) //found it, return
					return token;
			}
		}
		catch (NoSuchElementException nse) {
			// Returned when the row has fewer than myMacIndex + 1 tokens.
			return null;
		}
	}
	
	/**
	 * 
	 * @return A string containing detailed information of this flat file info
	 */
	public String toString() {
		
		StringBuffer stats = new StringBuffer();
		stats.append(" Flat File Info \n");
		stats.append(" -------------- \n");
		stats.append("   Top Level XML Element: ");
		stats.append(myTopLevelElem);
		stats.append("\n");
		stats.append("   File Name: ");
		stats.append(myFileName);
		stats.append("\n");
		stats.append("   File Config: ");
		stats.append(myFileConfig);
		stats.append("\n");
		stats.append("   FTP Dir: ");
		stats.append(myFTPDir);
		stats.append("\n");
		stats.append("   File Extension: ");
		stats.append(myExtension);
		stats.append("\n");
		stats.append("   File Delimiter: ");
		stats.append(myDelimiter);
		stats.append("\n");
		stats.append("   Using Header: ");
		if ( myUseHeader )
			stats.append("Yes");
		else
			stats.append("No");
		stats.append("\n");
		stats.append("\n");
		
       //generate a list that contains the columns
		
		stats.append(" Columns List  (in order)");
		stats.append(" ------------------------ \n");
			
		for ( Column column : myColumns)
				stats.append(column.toString());
		
		return stats.toString();
		
	}
	
	private String myFileName = null;
	private String myFileConfig = null;
	private String myFTPDir = null;
	private String myExtension = null;
	private boolean myUseHeader = false;
	private XmlConfigFile myConfFile = null;
	/**
	 * A zero-based position in myColumns, set only when a column with id 1 is found.
	 */
	private int myMacIndex = 0;
	/**
	 * These fields are public and are read directly by RequestFFInfo.
	 */
	public String myDelimiter = null;		//final delimiter for this flat file
	public Column[] myColumns = null;	//final array of columns
	public Element myTopLevelElem = null;
	private static Logger log = Logger.getLogger(FlatFileInfo.class);
}
