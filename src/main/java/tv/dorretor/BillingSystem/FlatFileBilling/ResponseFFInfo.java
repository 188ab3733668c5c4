package tv.dorretor.BillingSystem.FlatFileBilling;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import tv.dorretor.BillingSystem.AccountInfo;
import tv.dorretor.BillingSystem.BillingSystemConstants;
import tv.dorretor.BillingSystem.BillingSystemUtilities;

import util.ConfigurationException;

/**
 * ResponseFFInfo.java
 */
public class ResponseFFInfo extends FlatFileInfo implements FlatFileSystemConstants, BillingSystemConstants
{


    /**
     * Constructor.  Needed in order to init internal values.
     * @param fileSentToBSElem XML element that contains information on
     *                         the file that should be sent to the Billing
     *                         System.
     */
    public ResponseFFInfo (Element fileSentToBSElem) throws ConfigurationException
    {
        // Handle the common flat file attributes via our parent
        //
        super(fileSentToBSElem);

        // The field initializers (60 and 600) have already run by this point, so the values parsed
        // in init() replace those defaults.
        init();
    }

    /**
     * Initialize the structure with data relevent to the response flat file.
     * @throws ConfigurationException If the XML file has issues that prevent us for
     *                                parsing/using it properly during initialization.
     */
    public void init() throws ConfigurationException
    {
        // Make sure we initialize our superclass...
        //
        super.initialize();

        // Now for this class's specific settings
        //
        String aStrVal = null;

        // Read as whole seconds. Values such as "30" or "-5" parse; a decimal like "1.5" or any
        // non-numeric text ends initialization with a ConfigurationException.
        aStrVal = BillingSystemUtilities.getSingleElementStringByTagName(myTopLevelElem, FF_DELAY_BETWEEN_FTP_CHECKS_SEC_XML_ELEM);
        try
        {
            myDelayBetweenChecks = Integer.parseInt(aStrVal);
        }
        catch (NumberFormatException nfe)
        {
            // The parse error is logged here and also appended to the exception message, so the
            // caller sees it either way.
            log.error("initialize(): Flat File Configuration file contains an invalid number for an " +
                      "DelayBetweenFTPResponseCheckSec attribute.");
            throw new ConfigurationException("initialize(): Flat File Configuration file contains an invalid " +
                                             "number for an DelayBetweenFTPResponseCheckSec attribute. " +
                                             nfe);
        }


        // Unlike the previous setting, this one is in minutes. The default of 600 means waiting up
        // to 10 hours.
        aStrVal = BillingSystemUtilities.getSingleElementStringByTagName(myTopLevelElem, FF_MAX_FTP_RESPONSE_CHECKS_MIN_XML_ELEM);
        try
        {
            myFTPResponseTimeout = Integer.parseInt(aStrVal);
        }
        catch (NumberFormatException nfe)
        {
            log.error("initialize(): Flat File Configuration file contains an invalid number for an " +
                      "MaxFTPResponseCheckMin attribute.");
            throw new ConfigurationException("initialize(): Flat File Configuration file contains an invalid " +
                                             "number for an MaxFTPResponseCheckMin attribute. " +
                                             nfe);
        }


    }






/*****************************************************************************************

 Account Info Related Methods

 *****************************************************************************************/


    /**
     * Read and parse the given row from file and return an accountInfo object.
     * @param row         Row of text from file to read to an AccountInfo object.
     * @return AccountInfo
     */
    public AccountInfo getAccountInfo(String row)
    {
        // The index of the token in the row selects the entry in myColumns whose ID receives that
        // value.
        int index = -1;
        String token = null;
        // StringTokenizer treats each character of myDelimiter as a separator and returns the
        // separators too; each one starts the next column. With "," the row ",a,,c," sets "a" in
        // the first column and "c" in the third, and leaves the second unset.
        StringTokenizer columns = new StringTokenizer(row, myDelimiter, true);
        AccountInfo retValue = new AccountInfo();

        try
        {
            // The loop ends only when nextToken runs out. An empty row returns an AccountInfo with
            // no values set. A row with more tokens than myColumns entries raises
            // ArrayIndexOutOfBoundsException, which is not caught here.
            while (true)
            {
                token = columns.nextToken();
                if (myDelimiter.contains(token))
                    index++;
                else
                    retValue.setValue(myColumns[index].getID(), token);
            }
        }
        catch (NoSuchElementException nse)
        {
            return retValue;
        }
    }







/*****************************************************************************************

 Getter methods

 *****************************************************************************************/


    /**
     * @return Delay between checks on an existance of the request response file
     */
    public int getDelayBetweenChecks()
    {
        // Value is in seconds.
        return myDelayBetweenChecks;
    }

    /**
     * @return How long should we wait for an FTP response file to appear before giving up.
     */
    public int getFTPResponseTimeout()
    {
        // Value is in minutes, not seconds.
        return myFTPResponseTimeout;
    }



    /***************************************************************************************
    / Debug methods
	 ****************************************************************************************/

    /**
     * Return string representation of the object.  This will just dump the parameters.
     * @return a string representation of the object.
     */
    @Override
    public String toString()
    {
        StringBuffer stats = new StringBuffer();

        stats.append("\n");
        stats.append(" Response File Info \n");
        stats.append(" ------------------ \n");

        stats.append("   Delay between Response file checks: ");
        stats.append(myDelayBetweenChecks);
        stats.append("\n");

        stats.append("   FTP Response Timeout: ");
        stats.append(myFTPResponseTimeout);
        stats.append("\n");

        stats.append("\n");

        // The parent's common flat file settings follow the response-specific ones.
        stats.append(super.toString());

        return stats.toString();
    }



    /**********************************************************************************************
     *
     * Private data members
     *
     *********************************************************************************************/

    // Response File Settings
    //
    private int myDelayBetweenChecks    = DEFAULT_FTP_RESPONSE_CHECK_DELAY_SEC;   // Seconds between checks for the response file
    private int myFTPResponseTimeout    = DEFAULT_FTP_RESPONSE_TIMEOUT_MIN;  // Min to wait for an FTP response file to appear



    /**********************************************************************************************
     * Other member fields
     *********************************************************************************************/

    private static Logger log         = Logger.getLogger(ResponseFFInfo.class);

}
