package tv.dorretor.BillingSystem.FlatFileBilling;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import tv.dorretor.BillingSystem.AccountInfo;
import tv.dorretor.BillingSystem.BillingParameters;
import tv.dorretor.BillingSystem.BillingSystemConstants;
import tv.dorretor.BillingSystem.BillingSystemUtilities;

import util.FtpConnection;
import util.FtpTransferInfo;
import util.TimeUtils;

/**
 * This is used to process the response file from the 
 * Billing system, and then move the request file and response
 * file to the completed folder under an appropriate day.
 *
 */
public class Complete
	implements FlatFileSystemConstants, BillingSystemConstants
{
	/**
	 * Constructor call.
	 */
	public Complete( FlatFileBillingSystem system )
	{
		myFFSystem = system;
		myRequestInfo = myFFSystem.myRequestFFInfo;
		myResponseInfo = myFFSystem.myResponseFFInfo;
		mySentDir = myFFSystem.mySentDir;
		myCompleteDir = myFFSystem.myCompletedDir;
		// The transfer info is built from the system's one. When the response info names an FTP
		// folder, it is appended with the local File.separator. For example, base "in" and folder
		// "resp" give "in/resp" where the separator is "/".
		myFtpTransferInfo = new FtpTransferInfo( system.myFTPTransferInfo );
		if( myResponseInfo.getFTPDir() != null )
		{
			myFtpTransferInfo.setDirectory( myFtpTransferInfo.directory()
											+ File.separator
											+ myResponseInfo.getFTPDir() );
		}
	}
	
	/**
	 * Used to startup the Complete Class, this will check whether a
	 * request file has been sent and is still waiting for a response.
	 * @throws IOException 
	 */
	public void init()
		throws IOException
	{
		// A request file still in the sent directory at startup means a response is pending, so
		// polling resumes.
		mySentFile = new File( mySentDir.getAbsolutePath() + File.separator + myRequestInfo.getFullFileName() );
		
		// Check the sent dir.
		if( mySentFile.exists() )
		{
			// If there is a file waiting in this folder, then 
			// the system must poll the FTP server waiting for
			// a response.
			initTasks();
		}		
	}

	/**
	 * Used to start up the tasks if any are required to 
	 * start after a restart or moving of a file.  This will create
	 * the CheckFTPForResponseFileTask which will be responsible for 
	 * pulling down the response file.
	 */
	public void initTasks()
	{
		// Start up the response checker if it is used.
		if( myFTPResponseChecker == null )
		{
			// Start up the ftp checker
			myFTPResponseChecker = new CheckFTPForResponseFileTask();
			// Only one checker runs at a time. cancelTask sets this back to null, so the next
			// initTasks builds a new task, because a cancelled TimerTask cannot be scheduled
			// again.
			myFTPResponseChecker.start();
		}
	}

	private void cancelTask()
	{
		// Kill the response checker if it is still running.
		if( myFTPResponseChecker != null )
		{
			// Cancel the running FTP Response Checking Task.
			myFTPResponseChecker.cancel();
			myFTPResponseChecker = null;
		}
	}
	
	/**
	 * Download the response file from the FTPSite.  If there is 
	 * a problem downloading or connecting null is returned.
	 * 
	 */
	private File getFileFromFTPSite()
	{
		// Returns null when the connection fails, when the file is not on the site yet (no log),
		// or when the local copy is missing.
		File responseFile = null;

		FtpConnection ftpConn = new FtpConnection();
		if( ftpConn.openConnection( myFtpTransferInfo ) )
		{	
			responseFile = ftpConn.get( myResponseInfo.getFullFileName(), false );
			// The connection is closed right after the get, before the local file is checked.
			ftpConn.closeConnection();
			if( responseFile == null )
			{
				return null;
			}
			if( !responseFile.exists() )
			{
				log.error( "getFileFromFTPSite(): Local response file does not exist. File: " + responseFile + "." );
				return null;
			}
		}
		else
		{
			log.error( "getFileFromFTPSite(): FTP connection could not be made to FTP Site: " + myFtpTransferInfo + "." );
			return null;
		}

		return responseFile;
	}
	
	private File getLocalRequestFile()
	{
		// The file is cached after the first lookup that finds it; a missing file leaves the cache
		// null, so the next call looks again.
		if( myRequestFile == null )
		{
			myRequestFile = new File( mySentDir + File.separator + myRequestInfo.getFullFileName() );
			if( !myRequestFile.exists() )
			{
				myRequestFile = null;
			}
		}
		return myRequestFile;
	}
	
	/**
	 * The state of the application has changed from the process mode to the completed mode.
	 * Rename the request and response files in the sent directory to the complete directory and work
	 * with those files from there on. When copying the folders to save the two files and other info that will
	 * be needed.
	 * @throws IOException
	 */
	private void processResponseFile( File responseFile )
	  throws IOException
	{
		BufferedReader requestReader = null;
		BufferedReader responseReader = null;
		HashSet<BillingParameters> requestRows = null;
		HashMap<String, AccountInfo> responseRows = null;
		AccountInfo accInfoVal = null;
		AccountInfo[] accInfoVals = null;
		String row = null;
		String macAddress = null;
		String folderName = null;
		String timeStamp = null;
		Calendar lastModCal = null;
		long lastModLong = 0;
		int index = 0;
		
		if( responseFile == null )
		{
			log.error( "processResponseFile(): A Response file does not exists to process." );
			throw new IOException( "processResponseFile(): A Response file does not exists to process." );
		}
		if( getLocalRequestFile() == null )
		{
			log.error( "processResponseFile(): A Request file does not exists to process." );
			throw new IOException( "processResponseFile(): A Request file does not exists to process." );
		}
			
		try
		{
			requestReader = new BufferedReader( new FileReader( myRequestFile ) );
			responseReader = new BufferedReader( new FileReader( responseFile ) );
			requestRows = new HashSet<BillingParameters>();
			responseRows = new HashMap<String, AccountInfo>();
		
			// If the Request File has a Header then throw it away.
			if( myRequestInfo.useHeader() )
			{
				requestReader.readLine();
			}
			row = requestReader.readLine();
			while( row != null )
			{
				// Store the request parameters of the row.
				requestRows.add( myRequestInfo.getBillingParameters( row ) );
				row = requestReader.readLine();
			}

			// If the Response File has a Header then throw it away.
			if( myResponseInfo.useHeader() )
			{
				responseReader.readLine();
			}
			row = responseReader.readLine();
			while( row != null )
			{
				// Store the mac address and the row contents.
				macAddress = myResponseInfo.getMacAddress( row );
				// Responses are keyed by MAC address; a later row for the same MAC replaces an earlier
				// one.
				responseRows.put( macAddress, myResponseInfo.getAccountInfo( row ) );
				row = responseReader.readLine();
			}

			// Go through and call through to the handleerinterface for 
			// the accountinfo class.
			accInfoVals = new AccountInfo[ requestRows.size() ];
			index = 0;
			for( BillingParameters reqPar : requestRows )
			{
				accInfoVal = responseRows.get( reqPar.getMacAddress() );
				if( accInfoVal == null )
				{
					accInfoVal = new AccountInfo( reqPar.getMappingCopy() );
					accInfoVal.setAccountError( "No Account Information was returned for this request column." );
					log.error( "processResponseFile(): No Account Information was returned for this request column. " + accInfoVal );
				    myFFSystem.myHdlerIface.accountErrorResponse( accInfoVal );
				}
				else
				{
					myFFSystem.myHdlerIface.accountInfoResponse( accInfoVal );
				}
				accInfoVals[index] = accInfoVal;
				index++;
			}
			// Send the all the responses
			myFFSystem.myHdlerIface.accountInfoResponses( accInfoVals );
		}
		finally
		{
			// Both files are closed here, also when a row fails to parse or a handler throws.
			if( requestReader != null )
			{
				requestReader.close();
			}
			if( responseReader != null )
			{
				responseReader.close();
			}
		}
		
		// Get the request long
		lastModLong = myRequestFile.lastModified();
		
		// Make the calendar from the long and the system time zone
		lastModCal = new GregorianCalendar( myFFSystem.myTimeZone );
		lastModCal.setTimeInMillis( lastModLong );
		
		// Get the folder name
		folderName = TimeUtils.yyyymmdd( lastModCal );
		File completeDayDir = new File( myCompleteDir.getAbsolutePath() 
										+ File.separator
										+ folderName );
		// If the complete day directory does not exist
		// create it.
		if( !completeDayDir.exists() )
		{
			if( completeDayDir.mkdirs() == false )
			{
				log.error( "processResponseFile(): Creation of the Complete Date directory failed." );
				throw new IOException( "Creation of the Complete Date directory failed." );
			}
		}
		
		// Set the request info timestamp.
		timeStamp = BillingSystemUtilities.yyyyMMddHHmmss( lastModCal );
		
		// Get the file objects that will be used for
		// the request and response files.
		File newComReqFile = new File( completeDayDir
								       + File.separator
								       + myRequestInfo.getFileName() + "_" + timeStamp
								       + "." + myRequestInfo.getExtension() );
		
		File newCompResFile = new File( completeDayDir
									    + File.separator
									    + myResponseInfo.getFileName() + "_" + timeStamp
									    + "." + myResponseInfo.getExtension() );
		
		
		// Move the request file.  The ret is not being
		// used.
		boolean ret = myRequestFile.renameTo( newComReqFile );
		
		// Move the response file.  The ret is not being 
		// used.
		ret = responseFile.renameTo( newCompResFile );
		
		// Delete the response from the ftp site
		deleteFTPFiles();
		
		// Cancel the FTP response checking task
		// and wait for other orders.
		cancelTask();
	}
	
	/**
	 * Used to delete the response file and the request file from the ftp site.
	 * If a connection to the ftp site can not me made an error is logged.
	 * 
	 * @return Always null.
	 */
	private File deleteFTPFiles()
	{
		FtpConnection ftpConn = new FtpConnection();
		if( ftpConn.openConnection( myFtpTransferInfo ) )
		{	
			// Delete the found response file.
			if( ftpConn.delete( myResponseInfo.getFullFileName() ) )
			{
				log.debug( "deleteFTPFiles(): The FTP response file has been deleted File: " + myResponseInfo.getFullFileName() + "." );
			}

			// Delete the found request file.
			if( ftpConn.delete( myRequestInfo.getFullFileName() ) )
			{
				log.debug( "deleteFTPFiles(): The FTP request file has been deleted File: " + myRequestInfo.getFullFileName() + "." );
			}
			ftpConn.closeConnection();
		}
		else
		{
			log.error( "deleteFTPFiles(): FTP connection could not be made to FTP Site: " + myFtpTransferInfo + "." );
		}

		return null;
	}
	
	/**
	 * Internal class used to poll the FTP site for the response file.
	 *
	 */
	final class CheckFTPForResponseFileTask
		extends TimerTask
	{

		public CheckFTPForResponseFileTask()
		{
			super();
			
			// Build the log
			if( mylog == null )
			{
				mylog = Logger.getLogger( CheckFTPForResponseFileTask.class );
			}
		}
		
		/**
		 * Start the response checking task. It runs repeatedly with the
		 * delay between checks, given in seconds, of the response file info.
		 */
		public void start()
		{
			// The delay is configured in seconds and converted to milliseconds, so 60 becomes
			// 60000. Timer rejects a period of zero or less with IllegalArgumentException.
			int delay = myResponseInfo.getDelayBetweenChecks() * 1000;
			mylog.debug( "CheckFTPForResponseFileTask: Started, Delay : " + myResponseInfo.getDelayBetweenChecks() );
			// The first check comes one full delay after start, then one every delay after that.
			myFFSystem.myTaskScheduler.schedule( this, delay, delay );
		}
	
		/**
		 * When the timer task runs, the FTP site is checked for the response
		 * file and, if found, the response file is processed.
		 */
		@Override
		public void run()
		{
			File localResponseFile = null;
			try
			{
				localResponseFile = getFileFromFTPSite();
				if( localResponseFile != null )
				{
					// Process the response file.
					processResponseFile( localResponseFile );
				}
			}
			catch( Exception e )
			{
				mylog.error( "Error Checking the FTP Site for Response files. " + e );
				e.printStackTrace();
			}
		}
		
		private Logger mylog = null;
		
	} // End of Inner Class CheckFTPForResponseFileTask
	
	private File mySentDir = null;
	private File myCompleteDir = null;
	private File mySentFile = null;
	private File myRequestFile = null;
	private RequestFFInfo myRequestInfo = null;
	private ResponseFFInfo myResponseInfo = null;
	private FtpTransferInfo myFtpTransferInfo = null;
	private FlatFileBillingSystem myFFSystem = null;
	private CheckFTPForResponseFileTask myFTPResponseChecker = null;
    private static Logger log = Logger.getLogger( Complete.class );			
}
