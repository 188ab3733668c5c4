/*
 * Scans a source tree laid out as srcDir/<date>/<subdir> for one date's tuner files and mirrors
 * each subdirectory under destDir/<date>/<subdir>. Each findNewFiles pass lists and de-duplicates
 * both sides, keeps source files that are not yet in the destination or not yet processed there,
 * and hands them to the TunerFileProcessorIFace, either as full copies or as header copies. The
 * class is its own FileFilter, matching the date directory, and its own Comparator, setting the
 * sort order both lists need for the merge in pruneTunerFiles. One lock object guards destination
 * listings and copies and is passed to the processor. cleanup removes the destination tree for the
 * date.
 */
package tv.dorretor.file;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import util.AppDebugger;
import util.AppLog;

public class AMRTunerFileFinder 
    implements FileFilter, Comparator<File> 
{
    /**
     * Validates in order: processor, then source directory, then destination directory, creating
     * the destination when absent; yyyymmdd and subDirNames are not checked, and a null date makes
     * accept match nothing.
     */
    public AMRTunerFileFinder
        ( String yyyymmdd
        , File srcDir
        , String[] subDirNames
        , File destDir
        , TunerFileProcessorIFace tfp
        , boolean copyFiles
        )
        throws TunerFileException
    {
        if (tfp == null)
        {
            throw new TunerFileException(
                "AMRTunerFileFinder.ctor() null tfp.");
        }
        if (srcDir == null)
        {
            throw new TunerFileException(
                "AMRTunerFileFinder.ctor() null srcDir.");
        }
        if (!srcDir.isDirectory())
        {
            throw new TunerFileException(
                "AMRTunerFileFinder.ctor() srcDir is not a dir: "
                + srcDir.getAbsolutePath());
        }
        if (destDir == null)
        {
            throw new TunerFileException(
                "AMRTunerFileFinder.ctor() null destDir.");
        }
        // mkdir creates only the last path element, so the parent of destDir must already exist or
        // construction fails.
        if (!destDir.exists())
        {
            if (!destDir.mkdir())
            {
                throw new TunerFileException(
                    "AMRTunerFileFinder.ctor() couldn't mkdir: "
                    + destDir.getAbsolutePath());
            }
        }
        myFileProcessor = tfp;
        myYyyymmdd = yyyymmdd;
        mySrcDir = srcDir;
        myDestDir = destDir;
        // The caller's array is kept by reference, not copied; null or empty means every
        // subdirectory of the date directory is used.
        mySubDirs = subDirNames;

        myCopyingFiles = copyFiles;
    }

    public void setDebugger(AppDebugger debugger)
    {
        myDebugger = debugger;
    }
    /**
     * Gives false when no debugger is set, so the message-building blocks guarded by it are
     * skipped.
     */
    private boolean debugging(int dbgLevel)
    {
        if (myDebugger != null)
            return(myDebugger.debugging(dbgLevel));
        return(false);
    }
    private void debug(int dbgLevel, Class cls, String method, String msg)
    {
        if (myDebugger != null)
        {
            myDebugger.debug(dbgLevel, cls, method, msg);
        }
    }

    /**
     * Passed to listFiles by getSubdirs; only a directory whose name equals the date string
     * exactly, case included, is accepted.
     */
    public boolean accept(File file)
    {
        return file.isDirectory() && file.getName().equals(myYyyymmdd);
    }

    /**
     * Unlike the date match, subdirectory names are compared ignoring case, and with no configured
     * names every directory passes.
     */
    private class SubDirFilter implements FileFilter
    {
        public boolean accept(File file)
        {
            if (file.isDirectory())
            {
                if (!haveConfiguredSubDirs())
                    return(true);
                for(int i=0; i<mySubDirs.length; i++)
                {
                    if (file.getName().equalsIgnoreCase(mySubDirs[i]))
                        return(true);
                }
            }
            return(false);
        }
    }

    /**
     * Used for both the source and the destination root: finds the date directory under rootDir
     * and returns its accepted subdirectories. A missing date directory or an empty subdirectory
     * listing gives null.
     */
    private File[] getSubdirs(File rootDir)
    {
        File[] subDirs = rootDir.listFiles(this);      // my date dir
        if ((subDirs == null) || (subDirs.length == 0))
            return(null);
        if (subDirs.length == 1)
        {
            File dir = subDirs[0];
            // Reuses the array variable, so from here it holds the subdirectories, not the date
            // directory.
            subDirs = dir.listFiles(new SubDirFilter());  // subdirs within the date dir
            if ((subDirs == null) || (subDirs.length == 0))
                return null;
            return subDirs;
        }
        // Any other count of date-directory matches logs the first two and yields null, so the
        // caller treats it as not yet created.
        AppLog.instance().errorMsg
            (null, getClass(), "getSubdirs()"
            ,"Too many subdirectories starting with: "
            + myYyyymmdd + " for task " + this
            );
        AppLog.instance().errorMsg
            (null, getClass(), "getSubdirs()"
            ,"The first 2 subdirs are "
            + subDirs[0].getAbsolutePath()
            + " and "
            + subDirs[1].getAbsolutePath()
            );
        return(null);
    }

    /**
     * Meant to be called repeatedly: each pass forwards files not yet handled and counts finished
     * subdirectories, and the processor's complete is called on any pass where the count reaches
     * the target. A subdirectory is finished once its destination holds an end-of-day marker, or
     * when the source has one and every destination file has completed processing.
     */
    public void findNewFiles()
    {
        File[] srcSubDirs = getSubdirs(mySrcDir);
        if ((srcSubDirs == null) || (srcSubDirs.length == 0))
        {
            debug(2, getClass(), "findNewFiles()",
                "TunerFile Subdirectories not yet created for: " + this);
            return;
        }
        if (debugging(2))
        {
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<srcSubDirs.length; i++)
            {
                sb.append(srcSubDirs[i].getAbsolutePath()
                            + "  ");
            }
            debug(2, getClass(), "findNewFiles()",
                "Looking for new Audience Measurement Data files in "
                + srcSubDirs.length + " subdirs: " + sb.toString());
        }

        int numDirsComplete = 0;
        int totalFiles = 0;

        for(int i=0;i<srcSubDirs.length; i++)
        {
            File srcDir = srcSubDirs[i];
            // Mirrors the source layout: for srcDir = root/20240101/A the destination is
            // myDestDir/20240101/A.
            File destDir = new File(myDestDir
                , srcDir.getParentFile().getName()
                  + File.separator + srcDir.getName()
                );
            if (!destDir.exists())
            {
                if (!destDir.mkdirs())
                {
                    AppLog.instance().errorMsg
                        ( null, getClass(), "findNewFiles()"
                        , "Failed to create destDir="
                        + destDir.getAbsolutePath()
                        + ".  SO, WE WILL NOT PROCESS FILES FROM srcDir="
                        + srcDir.getAbsolutePath()
                        );
                    // A skipped subdirectory is not counted complete, so no completion can be
                    // reported on this pass.
                    continue;
                }
            }

            FileFilter   filter = new TunerFile();
            FileFilter   eodFilter = new EndOfDayTunerFileFilter();
            ArrayList<TunerFile> sortedSrc = null;
            ArrayList<TunerFile> sortedDest = null;
            File[]       srcFiles = null;
            File[]       destFiles = null;

            int numSrc = 0;
    
            // A marker in the destination is written at the end of an earlier pass, so the
            // directory is counted and its destination files totalled without listing the source
            // again.
            File[] eods = destDir.listFiles(eodFilter);
            if ((eods != null) && (eods.length > 0))
            {
                numDirsComplete++;
                destFiles = destDir.listFiles(filter);
                sortedDest = sortAndPruneDups(destFiles, myYyyymmdd);
                totalFiles += sortedDest.size();
                continue;
            }

            // Checked before the file list is read; only when this source marker exists can the
            // directory be closed at the end of this iteration.
            eods = srcDir.listFiles(eodFilter);
    
            srcFiles = srcDir.listFiles(filter);

            sortedSrc = sortAndPruneDups(srcFiles, myYyyymmdd);
            // Counted after duplicates are dropped, so it is comparable with the de-duplicated
            // destination count below.
            numSrc = sortedSrc.size();
    
            if (debugging(2))
                debug(2, getClass(), "findNewFiles()",
                 "SrcDir got  " + numSrc + " files from: "
                 + srcDir.getAbsolutePath());
    
            // Held so the listing does not run while handleNewFiles is copying into the
            // destination under the same lock.
            synchronized(myWorkingDirSynch)    // Safer getting the file list...
            {
                destFiles = destDir.listFiles(filter);
            }
    
            sortedDest = sortAndPruneDups(destFiles, myYyyymmdd);
    
            if (debugging(2))
                debug(2, getClass(), "findNewFiles()",
                    "DestDir got " + sortedDest.size() + " files from: "
                    + destDir.getAbsolutePath());
    
            // Removes, from sortedSrc itself, files whose destination copy is done or in progress;
            // a destination copy that is neither is kept so it gets handled again.
            ArrayList<TunerFile> tFiles = pruneTunerFiles(
                sortedSrc, sortedDest, myYyyymmdd);
    
            if (debugging(2))
                debug(2, getClass(), "findNewFiles()",
                    "Pruned, got "
                    + (tFiles==null ? "0=null" : ""+tFiles.size())
                    + " new or unprocessed TunerFiles from: "
                    + srcDir.getAbsolutePath());
    
            handleNewFiles(tFiles, destDir);
    
            // Re-listed because handleNewFiles has just added files to the destination.
            if ((eods != null) && (eods.length > 0))
            {
                // Re-read the dest dir, since it now holds the newly handled files,
                // and check that all of them have finished processing
                synchronized(myWorkingDirSynch)    // Safer getting the file list...
                {
                    destFiles = destDir.listFiles(filter);
                }

                sortedDest = sortAndPruneDups(destFiles, myYyyymmdd);
         
                int numDest = sortedDest.size();
    
                // Both checks must pass: 10 source files with 9 destination files keeps the
                // directory open, as does a single file still being processed.
                if ((numDest >= numSrc)
                    && allCompletedProcessing(sortedDest)
                   )     // Done with this dir on this iteration
                { 
                    numDirsComplete++;
                    totalFiles += numDest;
    
                    // The marker is empty and takes the source marker's name; a failure is only
                    // warned about, and the directory still counts as complete for this pass.
                    try
                    {
                        File destEOD = new File(destDir, eods[0].getName());
                            // An end-of-day file in destDir marks this
                            // dir as complete on later passes
                        destEOD.createNewFile();
                    }
                    catch(Exception e2)
                    {
                        AppLog.instance().warnMsg
                            (null, getClass(), "findNewFiles()",
                            "Failed to create end-of-day file in "
                            + destDir.getAbsolutePath());
                    }
                }
            }
        }

        // With configured names the target is their count, so a configured subdirectory that never
        // appears on disk holds completion back; otherwise it is the number of subdirectories
        // found.
        boolean done = false;
        if (haveConfiguredSubDirs())
        {
            // For configured names {"A","B"}, two closed directories give 2 == 2 and
            // complete(date, totalFiles, 2) is called.
            if (numDirsComplete == mySubDirs.length)
                done = true;
        }
        else if (numDirsComplete == srcSubDirs.length)
        {
            done =  true;
        }

        if (done)
        {
            myFileProcessor.complete
                (myYyyymmdd, totalFiles, numDirsComplete);
        }
    }

    /**
     * Uses getSubdirs on the destination root, so only subdirectories passing the configured-name
     * filter are removed before the date directory is checked.
     */
    public void cleanup()
    {
        // delete dest subdir tree for myYyyymmdd
        // delete YYYYMMDD dir IFF empty
        File[] destSubDirs = getSubdirs(myDestDir);
        if ((destSubDirs == null) || (destSubDirs.length == 0))
        {
            debug(1, getClass(), "cleanup()",
                "TunerFile Dest-Subdirectories don't exist for: " + this);
        }
        else
        {
            for(int i=0; i<destSubDirs.length; i++)
            {
                debug(1, getClass(), "cleanup()",
                    "Deleting dir and all files within: "
                        + destSubDirs[i].getAbsolutePath());

                // deleteQuietly removes the whole tree and reports failure through its result
                // rather than throwing, so the loop goes on to the other directories.
                boolean success = FileUtils.deleteQuietly(destSubDirs[i]);
                if (!success)
                {
                    AppLog.instance().warnMsg
                        (null, getClass(), "cleanup()",
                            "Failed to delete all files from "
                            + destSubDirs[i].getAbsolutePath());
                }
            }
        }

        File yyyymmddDir = new File(myDestDir, myYyyymmdd);
        // The date directory is removed only when nothing is left in it, such as subdirectories
        // outside the configured names.
        if (  yyyymmddDir.isDirectory()
           && (yyyymmddDir.listFiles().length == 0)
           )
        {
            if (debugging(1))
            {
                debug(1, getClass(), "cleanup()",
                    "Deleting dated dest directory: "
                    + " " + yyyymmddDir.getAbsolutePath()
                    );
            }
            yyyymmddDir.delete();
        }
        else if (debugging(1))
        {
            debug(1, getClass(), "cleanup()",
                "Not deleting dated dest directory." 
                + " It "
                + ( yyyymmddDir.isDirectory() ?
                      "has " + yyyymmddDir.listFiles().length
                      + " files in it. "
                      : "is" + " not a directory. "
                  )
                + " - "
                + yyyymmddDir.getAbsolutePath()
                );
        }
    }

    /**
     * Null and zero length both mean no subdirectory filter.
     */
    private boolean haveConfiguredSubDirs()
    {
        return(   (mySubDirs != null)
                  && (mySubDirs.length > 0)   );
    }

    /**
     * Gives true for an empty list; it stops at the first file not yet completed.
     */
    private boolean allCompletedProcessing(ArrayList<TunerFile> files)
    {
        Iterator<TunerFile> iter = files.iterator();
        while (iter.hasNext())
        {
            TunerFile tFile = iter.next();
            if (!tFile.isCompletedProcessing())
                return false;
        }
        return true;
    }

    /**
     * Upper-casing first makes the order case-insensitive, and the base name is compared before
     * the extension. Example: "x.zip" against "X.DAT" has equal bases "X", and since the first
     * extension is ZIP it returns -1; "X.DAT" against "X.TXT" falls through to
     * "DAT".compareTo("TXT"), which is negative.
     */
    public int compare(java.io.File f1, java.io.File f2) 
    {
        // Compares base names, case-insensitively; for equal base names
        // the ZIP file sorts first.

        String name1 = f1.getName().toUpperCase();
        String name2 = f2.getName().toUpperCase();

        String s1 = FilenameUtils.getBaseName(name1);
        String s2 = FilenameUtils.getBaseName(name2);

        String ext1 = FilenameUtils.getExtension(name1);
        String ext2 = FilenameUtils.getExtension(name2);

        if (s1.equals(s2))
        {
            if (ext1.equals(ext2))
                return(0);
            // Putting ZIP first lets sortAndPruneDups keep the ZIP when same-named files count as
            // duplicates.
            if (ext1.equals("ZIP"))
                return(-1);
            if (ext2.equals("ZIP"))
                return(1);
            return(ext1.compareTo(ext2));
        }

        // Plain string order on the upper-cased bases, so "A1" sorts before "A10", which sorts
        // before "A2".
        return(s1.compareTo(s2));
    }

   public boolean equals(Object obj)
   {
       // shouldn't get used.
       return false;
   }

    /**
     * Sorts the caller's array in place with compare, then wraps each file as a TunerFile for the
     * date. The result is the ordered list pruneTunerFiles walks.
     */
    private ArrayList<TunerFile> sortAndPruneDups(
            File[] tfiles, String yyyymmdd)
    {
        // sort by name
        Arrays.sort(tfiles, this);

        // wrap files
        ArrayList<TunerFile> list
            = new ArrayList<TunerFile>(tfiles.length);
        TunerFile tfile = null;
        // Each new file is compared only with the last kept one, so only duplicates left adjacent
        // by the sort are dropped.
        TunerFile lastFile = null;
        for(int i=0; i<tfiles.length; i++)
        {
            try
            {
                tfile = new TunerFile(tfiles[i], yyyymmdd);
                // Of consecutive equal files, the first is kept, so a ZIP wins over a same-named
                // sibling, and every later one of the run is dropped.
                if ((lastFile != null) && lastFile.equals(tfile))
                    continue;
                else
                {
                    list.add(tfile);
                    lastFile = tfile;
                }
            }
            catch(TunerFileException tfe)
            {
                // A file whose wrapper cannot be built is logged and left out, which lowers the
                // counts used by findNewFiles.
                AppLog.instance().errorMsg
                    (null, getClass(), "pruneTunerFiles()",
                     "Ignoring failed TunerFile.ctor() on srcFile - " + tfe);
            }
        }
        return(list);
    }

    /**
     * Merge walk over two lists sorted the same way, using TunerFile.compareTo; it removes entries
     * from sortedSrc and returns that same list. Example: src [a,b,c] and dest [b, completed]
     * keeps a because a<b, removes b on the match, then finds dest exhausted and returns [a,c].
     */
    private ArrayList<TunerFile>
        pruneTunerFiles(
        ArrayList<TunerFile> sortedSrc,
        ArrayList<TunerFile> sortedDest,
        String yyyymmdd
        )
    {
        // With nothing in the destination, every source file is new and the list is returned
        // unchanged.
        if (sortedDest.size() == 0)
        {
            return(sortedSrc);
        }

        Iterator<TunerFile> srcIter = sortedSrc.iterator();
        Iterator<TunerFile> destIter = sortedDest.iterator();

        TunerFile destFile = null;
        if (destIter.hasNext())
        {
            destFile = destIter.next();

            boolean getNextDest = false;

            while(srcIter.hasNext())
            {
                TunerFile srcFile = srcIter.next();

                while (true)
                {
                    int comp = srcFile.compareTo(destFile);
                    // Reset for each comparison; only the src<dest case keeps the current
                    // destination for the next source file.
                    getNextDest = true;

                    if (debugging(4))
                        debug(4, getClass(), "pruneTunerFiles()",
                            "Src" + (comp==0 ? "=" : comp<0 ? "<" : ">")
                            + "Dest" + " comp=" + comp
                            + " srcFile=" + srcFile.uniqueKey()
                            + " destFile=" + destFile.uniqueKey()
                            );

                    // A match is removed only when the destination copy is completed or the
                    // processor reports it in progress.
                    if (comp == 0)
                    {
                        if (
                            // If dest already complete or being processed...
                               (    destFile.isCompletedProcessing()
                                 || myFileProcessor.isInProgress(destFile)
                               )
                            || destFile.isCompletedProcessing()
                            )
                        {
                            if (debugging(4))
                                debug(
                                    4, getClass(), "pruneTunerFiles()",
                                    "Pruning destFile=" + destFile.uniqueKey()
                                    );
                            srcIter.remove();
                        }
                        else    // This may happen after program restarts
                                // due to crash during copy
                        {
                            if (debugging(1))
                            {
                                debug(1, getClass(), "pruneTunerFiles()",
                                    "Restart??" +
                                    " - Not pruning destFile: " + destFile);
                            }
                        }
                    }
                    else
                    {
                        // The destination is ahead, so this source file has no copy; the walk
                        // moves on to the next source file against the same destination file.
                        if (comp < 0)   // src<dest : file not yet handled
                        {
                            getNextDest = false;
                            if (debugging(4))
                                debug(4, getClass(), "pruneTunerFiles()",
                                    "NOT Pruning srcFile=" + srcFile.uniqueKey()
                                    );
                        }
                        else     // src>dest
                        {
                            // advance the dest to catch up with the src
                            if (comp > 0)
                            {
                                // Once the destination list runs out, destFile becomes null, and
                                // the check at the end returns with all remaining source files
                                // kept.
                                if (destIter.hasNext())
                                    destFile = destIter.next();
                                else
                                    destFile = null;
                            }
                            if (destFile != null)
                            {
                                // compare the same src with the next dest
                                continue;
                            }
                        }
                    }

                    if (getNextDest)
                    {
                        if (destIter.hasNext())
                        {
                            destFile = destIter.next();
                            break; // continue with next src...
                        }
                        // No destination files remain to match against, so every source file not
                        // yet visited is returned as new.
                        return(sortedSrc);
                    }
                    break;
                }
            }
        }
        return(sortedSrc);
    }

    /**
     * The copy in each branch runs under myWorkingDirSynch, the lock the destination listings use,
     * and the same lock is handed to the processor. In copy mode the destination copy is both the
     * file to process and the status file; otherwise the source file is processed and only its
     * header is copied as status. A failure on one file is logged and the rest are still handled.
     */
    private void   handleNewFiles(
            ArrayList<TunerFile> tFiles, File destDir)
    {
        if ((tFiles == null) || (tFiles.size() == 0))
            return;

        int numHandled = 0;
        Iterator<TunerFile> iter = tFiles.iterator();
        TunerFile tFile = null;
        while(iter.hasNext())
        {
            tFile = iter.next();
            try
            {
                TunerFile processFile = null;
                TunerFile statusFile = null;

                String statsMsg = "tuner files copied to working dir";

                if (myCopyingFiles)
                {
                    if (debugging(2))
                        debug(2, getClass(), "handleNewFiles()",
                            "Copying TunerFile=" + tFile.uniqueKey()
                            + " to destDir="
                            + destDir.getAbsolutePath());
        
                    synchronized(myWorkingDirSynch)
                    {
                        processFile = tFile.copyTo(destDir);
                        statusFile = processFile;
                    }
                }
                else
                {
                    if (debugging(2))
                        debug(2, getClass(), "handleNewFiles()",
                            "Copying header of TunerFile=" + tFile.uniqueKey()
                            + " to destDir="
                            + destDir.getAbsolutePath());

                    processFile = tFile;
                    synchronized(myWorkingDirSynch)
                    {
                        statusFile = tFile.copyHeaderTo(destDir);
                        statsMsg = "tuner header files copied to working dir";
                    }
                }

                // Called once for each file whose copy step succeeded.
                myFileProcessor.processTunerFile(processFile, statusFile, myWorkingDirSynch);
            }
            catch(TunerFileException te)
            {
                AppLog.instance().errorMsg
                    (null, getClass(), "handleNewFiles()"
                    , te.toString()
                    );
            }
        }
    }

    /**
     * Appears in log and debug messages to tell which date a finder handles.
     */
    public String toString()
    {
        return "AMRTunerFileFinder-" + myYyyymmdd;
    }

    private String[] mySubDirs = null;
    private File mySrcDir = null;
    private File myDestDir = null;
    private TunerFileProcessorIFace myFileProcessor = null;
    private String myYyyymmdd = null;
    private AppDebugger myDebugger = null;

    /**
     * Chooses between full copies and header-only copies in handleNewFiles.
     */
    private boolean myCopyingFiles = false;

    /**
     * One lock per finder, shared by destination listings, copies and the processor.
     */
    private Object myWorkingDirSynch = new Object();
}
