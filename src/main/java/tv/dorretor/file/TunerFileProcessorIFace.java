/*
 * Callbacks the finder uses: process each new file, report files in progress, and signal a
 * finished day.
 */
package tv.dorretor.file;

public interface TunerFileProcessorIFace
{
    public void processTunerFile
         ( TunerFile processFile
         , TunerFile statusFile
         , Object synchObj
         );

    public void complete
         ( String yyyymmdd
         , int totalFiles
         , int numCompletedDirs
         );

    public boolean isInProgress(TunerFile tunerFile);
}
