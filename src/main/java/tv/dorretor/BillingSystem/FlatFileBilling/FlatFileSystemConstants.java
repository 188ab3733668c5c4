package tv.dorretor.BillingSystem.FlatFileBilling;

/**
 * Constants shared by implementing the interface, so classes use the names unqualified.
 */
public interface FlatFileSystemConstants {
	
	//the top level XML element to be searched for
	public static final String FF_BILLING_SYSTEM_XML_ELEM = "FF_BILLING_SYSTEM";
	
	/**
	 * The check delay is in seconds and the timeout in minutes. 600 minutes is ten hours.
	 */
	public static final int DEFAULT_FTP_RESPONSE_CHECK_DELAY_SEC = 60;	//seconds
	public static final int DEFAULT_FTP_RESPONSE_TIMEOUT_MIN = 600;		//minutes

	//the default maximum number of rows per file.
	public static final int DEFAULT_MAX_NUM_OF_ROWS_PER_FILE = 100;
	//the default delay time
	public static final int DEFAULT_MAX_SEND_DELAY_TIME_MIN = 60;		//minutes
	//the default number of days before the complete directory files are archived.
	public static final int DEFAULT_MAX_ARCHIVE_DELAY_DAYS = 30;  //30 days
	
	//number of milliseconds within a day
	public static final int ONE_FULL_DAY_MS = (60 * 60 * 24 * 1000);
	
	//default check time if nothing was set 2 AM
	public static final String DEFAULT_FTP_CHECK_TIME_TWO_AM_DAYS = "02:00:00";
	
	/***** Flat File configuration elements *************************/
	
	//the local in progress directory
	public static final String FF_LOCAL_IN_PROGRESS_DIR_XML_ELEM = "LocalInProcessDir";
	//the local sent directory
	public static final String FF_LOCAL_SENT_DIR_XML_ELEM = "LocalSentDir";
	//the local complete directory
	public static final String FF_LOCAL_COMPLETE_DIR_XML_ELEM = "LocalCompleteDir";
	//the local archive directory
	public static final String FF_LOCAL_ARCHIVE_DIR_XML_ELEM = "LocalArchiveDir";
	//the delay before archiving response files
	public static final String FF_ARCHIVE_AFTER_NUM_OF_DAYS_XML_ELEM = "ArchiveAfterNumOfDays";
	//the time to check for archive responses
	public static final String FF_ARCHIVE_CHECK_TIME_XML_ELEM = "ArchiveCheckTime";		
	
	// Requests
    public static final String FF_FILE_SENT_TO_BS_XML_ELEM = "FileSentToBillingSystem";
    //the main name of the flat file
	public static final String FF_FILE_NAME_XML_ELEM = "FileName";
	//the flat file configuration, tells us what columns to include and the order
	public static final String FF_FILE_CONFIG_XML_ELEM = "FileConfig";
	//if use header is being used, use it -- Yes or No
	public static final String FF_USE_HEADER_XML_ELEM = "useHeader";
	//the delimiter needed for this flat file, used to separate columns
	public static final String FF_DELIMITER_XML_ELEM = "delimiter";	
	//the extension of the file -- 'txt' or 'csv'
	public static final String FF_EXTENSION_XML_ELEM = "extension";
	//the FTP directory to send the file to
	public static final String FF_FTP_DIR_XML_ELEM = "FTPdirectory";	

	//the times of the day when the file should be sent to the ftp site.
	public static final String FF_FTP_FILE_SENT_TIME_XML_ELEM = "FTPFileSentTime";	
	//a single time of the day to send the file
	public static final String FF_FTP_SEND_TIME_XML_ELEM = "FTPSendTime";
	
	// Responses
	public static final String FF_FILE_RECEIVED_FROM_BS_XML_ELEM = "FileReceivedFromBillingSystem";
	//the delay between checks for FTP responses (seconds)
	public static final String FF_DELAY_BETWEEN_FTP_CHECKS_SEC_XML_ELEM = "DelayBetweenFTPResponseCheckSec";
	//the maximum time to check for a FTP response
	public static final String FF_MAX_FTP_RESPONSE_CHECKS_MIN_XML_ELEM = "MaxFTPResponseCheckMin";
		
	// Flat File Configuration Elements
	public static final String FF_FLAT_FILE_XML_ELEM = "FLAT_FILE_CONFIG";
	/**
	 * COLUMN elements are looked up under FLAT_FILE_CONFIG. Despite the "ATT" names, the id, label
	 * and size are read as child elements of each COLUMN.
	 */
	public static final String FF_COLUMN_XML_ELEM = "COLUMN";
	public static final String FF_COLUMN_ID_XML_ATT = "COLUMN_ID";
	public static final String FF_COLUMN_LABEL_XML_ATT = "COLUMN_LABEL";
	public static final String FF_COLUMN_SIZE_XML_ATT = "COLUMN_SIZE";	
	
	/**
	 * InProcess appends "." and the configured extension, for example "InProgress.csv".
	 */
	public static final String IN_PROGRESS_FILE_NAME = "InProgress";
	
	//the starting id for a column
	public static final int FF_COLUMN_TYPE_START_OF_IDS = 1;
}
