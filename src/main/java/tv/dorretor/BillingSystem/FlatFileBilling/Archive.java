package tv.dorretor.BillingSystem.FlatFileBilling;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimerTask;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;

import tv.dorretor.BillingSystem.BillingSystemConstants;

import util.TimeUtils;
import util.Zipper;

/**
 * Archive will be used to check for Archiving of completed files.
 * This will move day folders that are older than the archive timeout into 
 * zip files in the Archive folder, for long term storage.
 * 
 *
 */
public class Archive
    implements FlatFileSystemConstants, BillingSystemConstants
{
    /**
     * Construct a Archive Object that will be used 
     * in flat file billing to check on the archive status
     * of filesm like request and completed files.
     * @param system This is the FlatFileBillingSystem that instantiated this object.
     */
    public Archive( FlatFileBillingSystem system )
    {
    	// The directories are read from the system once, here, so its parseXML must already have
    	// set them; later changes to the system's fields are not seen.
    	myFFSystem = system;
    	myArchiveDir = myFFSystem.myArchiveDir;
    	myCompleteDir = myFFSystem.myCompletedDir;
    }
    
    /**
     * Used to startup the Archive Class, this schedules the daily
     * archive check.
     * @throws IOException 
     */
    public void init()
    	throws IOException
    {
		// A TimerTask can be scheduled only once, so each init builds a new task rather than
		// reusing an old one.
		myArchiveTask = new CheckArchiveFileTask();
		myArchiveTask.start();
    }
    
    /**
     * This is called when the daily completed directory needs to be checked.
     * If a day is now old enough to archive then it will be zipped and put into the
     * archive directory.
     */
    public void archiveFiles()
    {
		String folderName = null;
		Calendar folderCal = null;
		// Build the archive day folder
		File[] dayFolders = myCompleteDir.listFiles();
		// Today is taken once per pass, so every day folder is compared against the same instant.
		Calendar todaysCal = new GregorianCalendar( myFFSystem.myTimeZone );

		// One try covers the whole loop, so a zip failure on one folder stops the pass; the
		// remaining folders are picked up at the next daily check.
		try
		{
			
			for( File dayFolder : dayFolders )
			{
				// Get Date Folder get from dat folder
				folderName = dayFolder.getName();
				// Day folder names are the yyyymmdd names that Complete creates, read in the
				// system time zone.
				folderCal = TimeUtils.calendar( folderName, myFFSystem.myTimeZone );
				
				// Add the timeout days to the folder time
				folderCal.add( Calendar.DAY_OF_YEAR, myFFSystem.myArchiveTimoutDays );
				
				// If the day folder is older then total time for being a complete folder
				// Archive the date folder
				if( todaysCal.after( folderCal ) )
				{
					// A folder is archived once today is after the folder day plus the timeout
					// days. With the default of 30, a folder is archived at the first check after
					// 30 days past its date.
					File zipFile = new File( myArchiveDir.getAbsolutePath()
							                 + File.separator
							                 + dayFolder.getName()
							                 + ".zip" );
					// If the zipFile does not exist create it
					if( !zipFile.exists() )
					{
						zipFile.createNewFile();
					}
					
					// Create the zipper
					Zipper zipper = new Zipper( zipFile );
					
					// The zip is closed before anything is deleted, so the sources are removed
					// only after the archive is written.
					zipper.addFiles( dayFolder );
					zipper.close();
					zipper = null;
					
					// Only direct children are deleted. If one fails, the error is logged, the day
					// folder delete below also fails, and neither stops the pass.
					File[] files = dayFolder.listFiles();
					
					// Try to delete all the files in the dir
					for( File single : files )
					{
						if( !single.delete() )
						{
							log.error( "archive(): Day Folder : " + dayFolder
									   + " File : " + single + " was not "
									   + "deleted correctly." );
						}
					} // end of for single
					
					// Try to delete the directory
					if( !dayFolder.delete() )
					{
						log.error( "archive(): Day Folder : " + dayFolder
								+ " was not deleted correctly." );
					}
				}
			} // end of for dayfolder			
		}
		catch( ZipException e )
		{
			log.error( "archive(): Exception zipping sent completed day." + e );
		}
		catch( IOException e )
		{
			log.error( "archive(): Exception zipping sent completed day. " + e );
		}
    }
    
    private File myArchiveDir = null;
    private File myCompleteDir = null;
    private CheckArchiveFileTask myArchiveTask = null;
    private FlatFileBillingSystem myFFSystem = null;
    
	/**
	 * Internal class used to run the archive check once a day.
	 *
	 */
	final class CheckArchiveFileTask
		extends TimerTask
	{

		public CheckArchiveFileTask()
		{
			super();
			
			// Build the log
			if( mylog == null )
			{
				mylog = Logger.getLogger( CheckArchiveFileTask.class );
			}
		}
		
		/**
		 * Start the archive task.
		 */
		public void start()
		{
			// The first run is at the next configured check time in the system time zone; the
			// delay is in milliseconds from now.
			Date checkTime = TimeUtils.nextOccurenceOfTime( myFFSystem.myArchiveCheckTime, myFFSystem.myTimeZone );
			long nextAccDelay = (checkTime.getTime() - (new Date()).getTime());
			mylog.debug( "CheckArchiveFileTask: Started, Check Time : " + checkTime + " Delay till check: " + nextAccDelay );
			// Repeat every 24 hours
			myFFSystem.myTaskScheduler.schedule( this, nextAccDelay, ONE_FULL_DAY_MS );
		}
	
		/**
		 * When the timer task runs, the completed folder is checked for
		 * day folders to archive.
		 */
		@Override
		public void run()
		{
			try
			{
				// Every exception is caught here because an exception escaping a TimerTask ends
				// the shared Timer thread and all tasks on it.
				archiveFiles();
			}
			catch( Exception e )
			{
				mylog.error( "Error Checking the FTP Site for Response files. " + e );
			}
		}
		
		private Logger mylog = null;
		
	} // End of Inner class 
	
    private static Logger log = Logger.getLogger( Archive.class );
	
}
