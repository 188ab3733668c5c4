package tv.dorretor.BillingSystem.FlatFileBilling;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.security.InvalidParameterException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import tv.dorretor.BillingSystem.AccountInfo;
import tv.dorretor.BillingSystem.BillingHandlerInterface;
import tv.dorretor.BillingSystem.BillingParameters;
import tv.dorretor.BillingSystem.BillingSystemBase;
import tv.dorretor.BillingSystem.BillingSystemConstants;
import tv.dorretor.BillingSystem.BillingSystemFactory;
import tv.dorretor.BillingSystem.BillingSystemUtilities;

import util.ConfigurationException;
import util.FtpConnection;
import util.FtpTransferInfo;
import util.XmlUtils;

/**
 * This class is used to interface with Flat File Billing Systems,
 * It will spawn threads and process on these files to find out
 * if there is an account, what type of account it is, what are its 
 * limits.
 * 
 *
 */
public class FlatFileBillingSystem
    extends BillingSystemBase
    implements FlatFileSystemConstants
{
    /**
     * Construct a FlatFileBillingSystem that will spawn threads and process flat files
     * which are responsible for processing Billing information.
     * @param topLevelElem
     * @param hdlerIface
     * @throws ConfigurationException
     * @throws IOException 
     */
	public FlatFileBillingSystem( Element topLevelElem, BillingHandlerInterface hdlerIface )
		throws ConfigurationException, IOException
	{
		// The simulator can be scheduled only after initialize, because initialize creates
		// myTaskScheduler.
		super( topLevelElem, hdlerIface );
		initialize();
		// Run the billing system simulator every 10 seconds.
		mySimulator = new BillingSystemSimulator();
		// The simulator runs first after 10000 ms, then every 10 seconds.
		myTaskScheduler.schedule( mySimulator, 10000L, 10000L );
	} // End of FlatFileFileBillingSystem(...) constructor
    
    /* (non-Javadoc)
     * @see tv.dorretor.BillingSystem.BillingSystemBase#parseXML()
     */
    @Override
    public void parseXML()
        throws ConfigurationException
    {
        Element        anElement = null;
        String        aStringVal = null;
        
        // Parse the local directories.
        myInProgressDir = new File( BillingSystemFactory.theWorkingDir
        				            + File.separator
        		                    + BillingSystemUtilities.getSingleElementStringByTagName( myTopLevelElem,
                       						                                   FF_LOCAL_IN_PROGRESS_DIR_XML_ELEM ) );
        
        // All local directories are resolved under the factory's working directory.
        mySentDir = new File( BillingSystemFactory.theWorkingDir
		        			  + File.separator
		        			  + BillingSystemUtilities.getSingleElementStringByTagName( myTopLevelElem,
								                                           FF_LOCAL_SENT_DIR_XML_ELEM ) );
        
        myCompletedDir = new File( BillingSystemFactory.theWorkingDir
	        					   + File.separator
	        					   + BillingSystemUtilities.getSingleElementStringByTagName( myTopLevelElem,
                                                                         FF_LOCAL_COMPLETE_DIR_XML_ELEM ) );
        
        myArchiveDir = new File( BillingSystemFactory.theWorkingDir
	        					 + File.separator
	        					 + BillingSystemUtilities.getSingleElementStringByTagName( myTopLevelElem,
                                                                       FF_LOCAL_ARCHIVE_DIR_XML_ELEM ) );
        
        // Attempts to get an optional argument, the Archive Timeout in Days.
        aStringVal = BillingSystemUtilities.getSingleElementStringByTagName( myTopLevelElem, FF_ARCHIVE_AFTER_NUM_OF_DAYS_XML_ELEM, false );
        if( aStringVal != null )
        {
            // A value that is not an integer throws NumberFormatException; when the element is
            // absent, the default of 30 days stays.
            myArchiveTimoutDays = Integer.parseInt( aStringVal );
        }
        
        // Attempts to get an optional argument, the Archive Check Time.
        myArchiveCheckTime = BillingSystemUtilities.getSingleElementStringByTagName( myTopLevelElem,
        		                                                                     FF_ARCHIVE_CHECK_TIME_XML_ELEM,
        		                                                                     false );
        // Parse all the Elements for the FTP Transfer Info.
        anElement = XmlUtils.getSingleElementByTagName( "ftp_transfer_info", myTopLevelElem );
        // The FTP info, the request file layout and the response file layout are required; any one
        // missing stops configuration.
        if( anElement == null )
        {
            log.error( "parseXML(): The Billing Configuration XML does not contain the element ftp_transfer_info" );
            throw new ConfigurationException( "The Billing Configuration XML does not contain the element ftp_transfer_info" );
        }
        myFTPTransferInfo = new FtpTransferInfo( anElement );
        // Parse all the Elements for the Send Info
        anElement = XmlUtils.getSingleElementByTagName( FF_FILE_SENT_TO_BS_XML_ELEM, myTopLevelElem );
        if( anElement == null )
        {
            log.error( "parseXML(): The Billing Configuration XML does not contain the element FileSentToBillingSystem" );
            throw new ConfigurationException( "The Billing Configuration XML does not contain the element FileSentToBillingSystem" );
        }
        myRequestFFInfo = new RequestFFInfo( anElement );
        
        // Parse all the Elements for the Recieve Info.
        anElement = XmlUtils.getSingleElementByTagName( FF_FILE_RECEIVED_FROM_BS_XML_ELEM, myTopLevelElem );
        if( anElement == null )
        {
            log.error( "parseXML(): The Billing Configuration XML does not contain the element FileReceivedFromBillingSystem" );
            throw new ConfigurationException( "The Billing Configuration XML does not contain the element FileReceivedFromBillingSystem" );
        }
        myResponseFFInfo = new ResponseFFInfo( anElement );
    } // End of method parseXML()
    
    /**
     * This will ensure that the Xml has been correctly processed,
     * that the working directories exist and that the InProcess,
     * Complete and Archive parts are started.
     * 
     * @throws IOException 
     * @throws ConfigurationException 
     */
    public void initialize()
    	throws IOException, ConfigurationException
    {
    	// An archive pass at startup is needed only when the completed directory already existed;
    	// a newly created one is empty.
    	boolean attemptArchive = false;
    	
        // The base XML is parsed first. The Timer is then created before InProcess, Complete and
        // Archive are started, since those schedule their tasks on it. It is one Timer thread, so
        // a long archive pass delays FTP polling.
        super.parseXMLBase();

    	// Schedule all the timers
    	myTaskScheduler = new Timer();
        
        // Ensure that the dirs required will be made or exist.
        if( !myInProgressDir.exists() 
        	&& ( myInProgressDir.mkdirs() == false ) )
        {
            log.error( "initialize(): The InProgress Directory was not created and must exist to process Billing Requests." );
            throw new IOException( "initialize(): The InProgress Directory was not created and must exist to process Billing Requests." );
        }
        if( !mySentDir.exists() 
            && ( mySentDir.mkdirs() == false ) )
        {
            log.error( "initialize(): The Sent Directory was not created and must exist to process Billing Requests." );
            throw new IOException( "initialize(): The Sent Directory was not created and must exist to process Billing Requests." );
        }
        if( !myCompletedDir.exists() )
        {
        	if( myCompletedDir.mkdirs() == false )
        	{
        		log.error( "initialize(): The Completed Directory was not created and must exist to process Billing Requests." );
        		throw new IOException( "initialize(): The Completed Directory was not created and must exist to process Billing Requests." );
        	}
        }
        else
        {
        	attemptArchive = true;
        }
        if( !myArchiveDir.exists()
        	&& ( myArchiveDir.mkdirs() == false ) )
        {
        	log.error( "initialize(): The Archive Directory was not created and must exist to process Billing Requests." );
        	throw new IOException( "initialize(): The Archive Directory was not created and must exist to process Billing Requests." );
        }

        // The parts start only after every directory is known to exist. Complete.init may start
        // polling at once if a request is waiting in the sent directory.
        myInProcess = new InProcess( this );
        // Start up the InProcess Class
        myInProcess.init();
        
        myComplete = new Complete( this );
        // Start up the Complete Class
        myComplete.init();

        myArchive = new Archive( this );
		// Start up the Archive Class
        myArchive.init();
        
        if( attemptArchive )
        {
        	// This startup pass runs in the constructor's thread, separate from the daily timer
        	// run.
        	myArchive.archiveFiles();
        }
        
    } // End of method initialize() 
    
	/* (non-Javadoc)
	 * @see tv.dorretor.BillingSystem.BillingSystemBase#dogetAccountInfo(tv.dorretor.BillingSystem.BillingParameters)
	 */
	@Override
	public AccountInfo dogetAccountInfo( BillingParameters parameters ) throws UnsupportedOperationException
	{
        // Only the asynchronous path is supported here.
        log.error( "getAccountInfo() : Synchronouse getAccountInfo is not supported in the FlatFileBillingSystem integration." );
        throw new UnsupportedOperationException( "getAccountInfo() : Synchronouse getAccountInfo is not supported in the FlatFileBillingSystem integration." );
	}

	/* (non-Javadoc)
	 * @see tv.dorretor.BillingSystem.BillingSystemBase#dogetAccountInfoASync(tv.dorretor.BillingSystem.BillingParameters)
	 */
	@Override
	public void dogetAccountInfoASync( BillingParameters parameters ) throws UnsupportedOperationException
	{
		// This is null if the constructor failed before initialize created InProcess.
		if( myInProcess == null )
		{
			throw new UnsupportedOperationException( "Unable to process request at this time due to the InProcess object not being instantiated correctly." );
		}
		try
		{
			// Checked failures from writing the request line are rethrown as the unchecked
			// UnsupportedOperationException declared by this method.
			myInProcess.writeLine( parameters );
		}
		catch( InvalidParameterException e )
		{
			throw new UnsupportedOperationException( "Unable to process request due to invalid parameters: " + e );
		}
		catch( IOException e )
		{
			throw new UnsupportedOperationException( "Unable to process request due to Exception: " + e );
		}
	}

    /**
     * Dump the configuration found in the configuration file for the associated thread and file
     *  to a string.
     * 
     * @return String contain the configuration found in the configuration file for the associated thread and file
     */
	@Override
	public String dumpStats()
	{
		StringBuffer stats = new StringBuffer();
		
		stats.append( "\n" );
		stats.append( " FLAT_FILE_BILLING_SYSTEM \n" );
		stats.append( " ------------------------ \n" );
		stats.append( "   In Progress Dir: " );
		stats.append( myInProgressDir );
		stats.append( "\n" );
		stats.append( "   Sent Dir: " );
		stats.append( mySentDir );
		stats.append( "\n" );
		stats.append( "   Complete Dir: " );
		stats.append( myCompletedDir );
		stats.append( "\n" );
		stats.append( "   Archive Dir: " );
		stats.append( myArchiveDir );
		stats.append( "\n" );
		stats.append( "   Archive Timeout Days: " );
		stats.append( myArchiveTimoutDays );
		stats.append( "\n" );
		stats.append( "   Archive Check Time: " );
		stats.append( myArchiveCheckTime );
		stats.append( "\n" );
		stats.append( "\n" );
		stats.append( "   FTP Tranfer Info: " );
		stats.append( myFTPTransferInfo.toString() );
		stats.append( "\n" );
		stats.append( "\n" );
		stats.append( myRequestFFInfo.toString() );
		stats.append( "\n" );
		stats.append( "\n" );
		stats.append( myResponseFFInfo.toString() );
		stats.append( "\n" );
		
		return stats.toString();
	}
	
    // Class variables
	public Timer myTaskScheduler = null;
	
	// Files Directories
    public File myInProgressDir = null;
    public File mySentDir = null;
    public File myCompletedDir = null;
    public File myArchiveDir = null;

    // The Information for the ftp site.
    public FtpTransferInfo myFTPTransferInfo = null;
    
    // The few fields are used to describe the layout of the file that will be used 
    // to describe the request box/ mac address and time period that we will be requesting.
    public RequestFFInfo myRequestFFInfo = null;
    // The few fields are used to describe the layout of the file that will be 
    // resturned from the billing system.
    public ResponseFFInfo myResponseFFInfo = null;
    
    public InProcess myInProcess = null;
    public Complete myComplete = null;
    public Archive myArchive = null;
    
    private BillingSystemSimulator mySimulator = null;
    
    /**
     * This number will be used to describe the time in seconds that we should 
     * check the FTP site for the response file.
     */
    public int myFTPCheckResponseDelay = DEFAULT_FTP_RESPONSE_CHECK_DELAY_SEC;
    
    /**
     * This is the delay on when files should be taken out of the
     * complete dir and moved to the zip folder.
     */
    public int myArchiveTimoutDays = DEFAULT_MAX_ARCHIVE_DELAY_DAYS;
    
    /**
     * This is the time that each night there should be an check of the archive
     * folder, this time will be an hh:mm:ss format.
     */
    public String myArchiveCheckTime = DEFAULT_FTP_CHECK_TIME_TWO_AM_DAYS;
    
    private static Logger log = Logger.getLogger( FlatFileBillingSystem.class );
    
    public class BillingSystemSimulator
		extends TimerTask
		implements BillingSystemConstants
	{
		public BillingSystemSimulator()
		{
			super();
			
			// Build the log
			if( mylog == null )
			{
				mylog = Logger.getLogger( InProcess.CheckInProgressFileTask.class );
			}
		}
		
		/**
		 * When the timer task runs, a request file on the FTP site without a
		 * response file gets a generated response file uploaded.
		 */
		@Override
		public void run()
		{
			// The simulator uses the fixed FTP names Request.txt and Response.txt, not the names
			// from the file info. It answers only when a request exists and no response does, so
			// each request is answered once until Complete deletes both files.
			FtpConnection ftpConn = new FtpConnection();
			try
			{
				
				File requestFile = null;
				File responseFile = null;
				PrintStream responseWriter = null;
				BufferedReader requestReader = null;
				BillingParameters parameters = null;
				String row = null;
				String infoRow = null;
				String macAddress = null;
				int index = 0;
				if( ftpConn.openConnection( myFTPTransferInfo ) )
				{	
					requestFile = ftpConn.get( "Request.txt", false );
					responseFile = ftpConn.get( "Response.txt", false );
					if( ( requestFile != null ) && ( responseFile == null ) )
					{
						requestReader = new BufferedReader( new FileReader( requestFile ) );
						// The response is written to Response.txt in the process's current
						// directory.
						responseFile = new File( "Response.txt" );
						if( !responseFile.exists() )
						{
							responseFile.createNewFile();
						}
						responseWriter = new PrintStream( new FileOutputStream( responseFile, false ) );
						if( myResponseFFInfo.useHeader() )
						{
							responseWriter.println( myResponseFFInfo.getHeader() );
						}
						if( myRequestFFInfo.useHeader() )
						{
							requestReader.readLine();
						}
						row = requestReader.readLine();
						while( row != null )
						{
							macAddress = myRequestFFInfo.getMacAddress( row );
							parameters = new BillingParameters( macAddress );
							// The row index starts at 0 for the first data row after any header.
							infoRow = myResponseFFInfo.getRow( parameters, true, index );
							responseWriter.println( infoRow );
							row = requestReader.readLine();
							index++;
						}
						requestReader.close();
						responseWriter.flush();
						responseWriter.close();
						// The response is uploaded first, and only then is the local copy deleted.
						ftpConn.put( responseFile, false );
						responseFile.delete();
					}
					
				}
				else
				{
					log.error( "getFileFromFTPSite(): FTP connection could not be made to FTP Site: " + myFTPTransferInfo + "." );
				}
			}
			catch( IOException io )
			{
				io.printStackTrace();
			}
			finally
			{
				// The connection is closed in finally, on every path, including when it failed to
				// open.
				ftpConn.closeConnection();
			}
		}
		
		private Logger mylog = null;
		
		
	} // End of Inner class
    
} // End of class FlatFileBillingSystem
