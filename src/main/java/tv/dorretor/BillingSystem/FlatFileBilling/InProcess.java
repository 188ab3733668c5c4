package tv.dorretor.BillingSystem.FlatFileBilling;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.InvalidParameterException;
import java.util.Date;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import tv.dorretor.BillingSystem.BillingParameters;
import tv.dorretor.BillingSystem.BillingSystemConstants;

import util.FtpConnection;
import util.FtpTransferInfo;
import util.LogMessage;
import util.TimeUtils;

/**
 * Collects rows in an InProgress file. At each configured daily time, sends the file by FTP and
 * moves it to the sent directory.
 */
public class InProcess implements FlatFileSystemConstants, BillingSystemConstants {
	
	/**
	 * 
	 * @param system The reference to the system that contains all of the Flat File information
	 */
	public InProcess( FlatFileBillingSystem system ) {
		//get the reference to the file system
		myFFSystem = system;
		// These are references taken once at construction. Later reassignment of the system's
		// fields is not seen here.
		myRequestInfo = myFFSystem.myRequestFFInfo;
		
		myInProgressDir = myFFSystem.myInProgressDir;
		mySentDir = myFFSystem.mySentDir;
		
		//make a copy of the FtpTransfer info
		myFtpTransferInfo = new FtpTransferInfo(myFFSystem.myFTPTransferInfo);	//copy the ftp info
		//if a custom directory is used update the ftp info
		if ( myRequestInfo.getFTPDir() != null ) {
			// A per-file FTP directory is placed under the base one. Base "out" and directory
			// "req" give "out" + File.separator + "req".
			myFtpTransferInfo.setDirectory( myFtpTransferInfo.directory() + 
			        							File.separator + 
			        							myRequestInfo.getFTPDir() );
		}
	}
		
	/**
	 * Opens the InProgress file and starts the send tasks.
	 * 
	 * @throws IOException
	 */
	public void init() throws IOException {		
		//initialize it
		getInProgressFile();
		//start the tasks to check if the in progress file needs to be sent
		initTimerTasks();
	}
	
	/**
	 * Starts one daily task for each configured send time.
	 */
	private void initTimerTasks( ) {
		//get the times to send the request files
		String[] taskTimes = myRequestInfo.sendFileTimes();
		
		// One task is created per configured time, and each repeats every ONE_FULL_DAY_MS.
		log.debug("CheckInProgressFileTask: Starting " + taskTimes.length + " once a day tasks.");
		//for each time start the task
		myTasks = new CheckInProgressFileTask[taskTimes.length];
		for ( int i=0; i < taskTimes.length; ++i ) {
			String date = taskTimes[i];
			myTasks[i] = new CheckInProgressFileTask();
			myTasks[i].start(date);
		}
		
	}
	
	/**
	 * Cancels all of the send tasks.
	 */
	private void cancelTimerTasks( ) {
		// initTimerTasks must have run first, or myTasks is null.
		for( CheckInProgressFileTask task : myTasks )
			task.cancel();
	}
	
	/**
	 * If the InProgressfile does not exist it will create one. If it does exist it
	 * will open it and write to it.
	 * 
	 * @throws IOException If the file was being created and it failed.
	 */
	private void getInProgressFile() throws IOException {
		// The header is written only for a new file or an existing empty one, so a restart that
		// reuses a file with rows adds no second header.
		boolean writeHeader = false;
		
		//make the InProgress file
		myInProgressFile = new File(myInProgressDir.getAbsolutePath() + 
									File.separator + 
									IN_PROGRESS_FILE_NAME + "." +
									myRequestInfo.getExtension() );
				
		synchronized(myInProgressFile ) {
			//check if the file exists
			if ( !myInProgressFile.exists() ) {
				// If createNewFile returns false, an IOException is thrown and no writer is
				// opened.
				if ( !myInProgressFile.createNewFile() ) {
					//if the file could not be created log and throw an error
					log.error("getInProgressFile(): Creating a new InProgress file failed. ");
					throw new IOException("getInProgressFile(): Creating a new InProgress file failed. ");
				}
				
				//if we used the header put that in the new file
				if ( myRequestInfo.useHeader() )
					writeHeader = true;
												
				//set the create time
				myFileCreateTime = new Date().getTime();
				// The modification time is set to myFileCreateTime, which then takes the value the
				// file system kept. inProgressToSent compares against it to tell whether any row
				// was added. For a reused existing file the value stays as before.
				myInProgressFile.setLastModified(myFileCreateTime);
				myFileCreateTime = myInProgressFile.lastModified();
			}
			else {
				//if the file exist and is empty and we are dong it with headers
				//then we should add it.
				if ( myRequestInfo.useHeader() && myInProgressFile.length() == 0 )
					writeHeader = true;
			}			
			
			//get the writer for this file
			myWriter = new PrintStream( new FileOutputStream(myInProgressFile, true) );
		
			//write the header if needed
			if ( writeHeader ) {
				synchronized (myInProgressFile) {
					log.debug("writeLine(): Writing the header to the InProgress file.");					
					myWriter.println(myRequestInfo.getHeader());
					myWriter.flush();
					// The header is no row: a file holding only the header is not sent.
					myFileCreateTime = myInProgressFile.lastModified();
				}
			}
		}
	}
	
	/**
	 * Sends the InProgress file to the FTP site, moves it to the sent
	 * directory and opens a new InProgress file.
	 * @throws IOException  Thrown if the InProgress file could not be sent to the
	 * 			FTP site.
	 */
	private synchronized void inProgressToSent () throws IOException {
		LogMessage logMess = null;
		File newFile = null;
		
		//connect to the ftp
		FtpConnection ftpConn = new FtpConnection();		
		
		//if no rows were added just return
		if ( myInProgressFile.lastModified() == myFileCreateTime ) {
			// The file still carries its creation time, so no row has been written since it was
			// created.
			log.debug("inProgressToSent(): Rows have not been added to the inProgress File.");
			return;
		}		
		
		synchronized(myInProgressFile ) {
						
			//if the connection could not be made throw an error
			if ( !ftpConn.openConnection(myFtpTransferInfo) ) 
				throw new IOException("inProgressToSent(): Failed to connect to the remote " +
									"FTP system. The request file will not be sent");
			
			//if the file already exists don't FTP it.
			newFile = new File(mySentDir + File.separator + myRequestInfo.getFullFileName());
			// A file of the same name in the sent directory blocks the send. The InProgress file
			// is left as it is for the next run.
			if ( newFile.exists() ) {
				ftpConn.closeConnection();
				throw new IOException("The last Request file has yet to be processed, so this file " +
									"cannot be sent to the FTP site.");
			}

			//copy the InProgress file to the FTP site
			logMess = ftpConn.put(myInProgressFile, myRequestInfo.getFullFileName(), false );			

			//if we could not put the file them leave the file in the in progress state
			if ( logMess != null ) {
				// On a failed put the connection is closed and the rows stay in the InProgress
				// file.
				ftpConn.closeConnection();
				throw new IOException("Request file FTP failed: " + logMess + 
									".  This file will be left in the " + "in progress state.");	
			}
	
			//close this connection
			ftpConn.closeConnection();
		
			//close my writer to be able to move the file
			myWriter.close();
			// With the writer null, writeLine reopens the file through getInProgressFile.
			myWriter = null;
			
			//move the InProgress file to the sent directory
			if ( !myInProgressFile.renameTo(newFile) ) {
				log.error("inProgressToSent(): new File : " + newFile + " was not able to be renamed. ");			
				// Its rows were sent, so they must not go again with the next file.
				myInProgressFile.delete();
			}
			else {
				//modify the file so that it is now current. Files are sorted from newest to oldest 
				//by the last time it was modified
				if (  newFile.exists() ) {
					// A fresh modification time keeps newest-first ordering. The complete-response
					// tasks are then started to look for the reply.
					newFile.setLastModified( new Date().getTime() );
					//tell the complete response task to start checking for the new file
					myFFSystem.myComplete.initTasks();
				}
			}
			
			//get a new InProgressFile
			getInProgressFile();
		
		} 
	}
	
	/**
	 * 
	 * @param parameters The parameters of the event that will be used to get information.
	 * @throws IOException 
	 */
	public synchronized void writeLine( BillingParameters parameters ) throws IOException, InvalidParameterException {
		//make the row string
		String row = myRequestInfo.getRow(parameters, false, 0);
		
		//the InProgress file must be open, so open it if it hasn't been.
		//if it was not created then throw an exception
		if ( myWriter == null )
			getInProgressFile();

		// The row was built before this point, so a missing parameter throws before anything is
		// written. The modification time is updated first, so the next send sees the file as
		// changed. Both this method and inProgressToSent hold this object's lock, so a send that
		// moves the file and opens a new one never runs between the check above and the write.
		synchronized(myInProgressFile) {
			//it is open write the row to the InProgressFile file to the current InProgressFile
			//set that it has been modified.
			myInProgressFile.setLastModified(new Date().getTime());
			log.debug("writeLine(): writing line to InProgress file : " + row);
			myWriter.println(row);
			myWriter.flush();						
		}
		
	}	
	
	/**
	 * A task that runs once a day, at a time set via the XML config, and sends
	 * the InProgress file to the billing system.
	 *
	 */
    final class CheckInProgressFileTask extends TimerTask {
        
        public CheckInProgressFileTask() {

        	if (mylog == null)
        		mylog = Logger.getLogger(CheckInProgressFileTask.class);
        }
        
        public void start ( String date ) {
        	mylog.debug("CheckInProgressFileTask: Started, time : " + date);
        	// The first run is at the next occurrence of the time in the system's time zone, then
        	// every ONE_FULL_DAY_MS (86,400,000 ms).
        	myFFSystem.myTaskScheduler.schedule(this, 
        										TimeUtils.nextOccurenceOfTime(date, 
        															myFFSystem.myTimeZone), 
        															ONE_FULL_DAY_MS);
        }
        
    	public void run() {
    		
    		// Any failure is logged here and not rethrown. The file stays in place for the next
    		// daily run.
    		try {
	    		//send the InProcess file and move it to the sent directory
	    		inProgressToSent();
    		}
    		catch( Exception e ) {
    			mylog.error("Error executing CheckInProgressFileTask:" + e);
    		}
    	}

    	private Logger mylog = null;
    }
	

	
	/**
	 * Set only when a new InProgress file is created.
	 */
	private long myFileCreateTime = 0;
	
	private File myInProgressDir = null;
	private File mySentDir = null;
	private File myInProgressFile = null;
	private RequestFFInfo myRequestInfo = null;
	private FtpTransferInfo myFtpTransferInfo = null;
	private PrintStream myWriter = null;
	private FlatFileBillingSystem myFFSystem = null;
	private CheckInProgressFileTask[] myTasks = null;
	
	private static Logger log = Logger.getLogger(InProcess.class);
	
}
