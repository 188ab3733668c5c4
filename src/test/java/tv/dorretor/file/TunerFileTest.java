/*
 * Tests reading and writing tuner files. Records written through TunerFile come back through
 * readNext, also from inside a zip, and files are copied, archived and recognized by name. A
 * second test runs AMRTunerFileFinder over a day folder, once copying files and once not. Its
 * processor counts records and marks each file completed. The test checks that only new files are
 * handed over and that the day completes once its end-of-day marker appears.
 */
package tv.dorretor.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tv.dorretor.logging.Configurator;

class TunerFileTest {

    static final String DAY = "20261217";
    /**
     * A pipe-separated record: the first field is read back as the device id and the seventh as
     * the network id. The two trailing timestamps are 15 minutes apart.
     */
    static final String RECORD = "0x1A2B|acct|30301|1234|7|8|9|node|10|20261217_101500|20261217_103000";

    @TempDir
    File dir;

    /**
     * Log4j is configured once for the class from the project's configuration file.
     */
    @BeforeAll
    static void logging() {
        Configurator.configure("src/main/resources/log4j.xml");
    }

    /**
     * Creates the folders and an empty file, writes each record through a TunerFile and closes it.
     * This leaves a header followed by one line per record.
     */
    private File tunerFile(File folder, String name, String... records) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        TunerFile tunerFile = new TunerFile(file, DAY, 0, 0, false);
        tunerFile.open();
        for (String record : records) {
            tunerFile.write(new TunerRecord(record, DAY));
        }
        tunerFile.close();
        return file;
    }

    @Test
    void recordsWrittenReadCopiedAndArchived() throws Exception {
        File file = tunerFile(dir, "AMRID7_20261217_101500_TZ0.amd", RECORD, RECORD.replace("0x1A2B", "0xFF"));
        // An unparsable line after the records is counted as bad rather than returned.
        Files.writeString(file.toPath(), Files.readString(file.toPath()) + "garbage\n");
        TunerFile tunerFile = new TunerFile(file, DAY);
        assertEquals("7", tunerFile.amrID());
        assertEquals(3, tunerFile.getHeader().length);
        // Asks for up to 10 records, but only the two valid ones come back.
        List<TunerRecord> records = tunerFile.readNext(10);
        assertEquals(2, records.size());
        assertEquals("0x1A2B", records.get(0).deviceNuid());
        assertEquals(9, records.get(0).networkID());
        assertEquals(15 * 60000L, records.get(0).lengthMillis());
        assertEquals(1, tunerFile.numBadRecords());
        tunerFile.close();
        // A record with too few fields is rejected when it is constructed.
        assertThrows(TunerFileException.class, () -> new TunerRecord("0x1|bad", DAY));

        // The zip holds the same content under the .amd name and is read through the same
        // TunerFile calls.
        File zip = new File(dir, "AMRID8_20261217_101500_TZ0.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("AMRID8_20261217_101500_TZ0.amd"));
            out.write(Files.readAllBytes(file.toPath()));
        }
        TunerFile zipped = new TunerFile(zip, DAY);
        assertEquals(2, zipped.readNext(10).size());
        zipped.close();
        File copies = new File(dir, "copies");
        copies.mkdir();
        // The header copy takes the name of the inner .amd file and holds only the three header
        // lines. It is equal to the zipped file, so a set keeps just one of the two.
        TunerFile header = zipped.copyHeaderTo(copies);
        assertEquals("AMRID8_20261217_101500_TZ0.amd", header.getName());
        assertEquals(1, new HashSet<TunerFile>(List.of(zipped, header)).size());
        assertEquals(3, Files.readAllLines(new File(copies, header.getName()).toPath()).size());
        // copyTo keeps the zip form.
        assertTrue(zipped.copyTo(copies).isZip());

        File archive = new File(dir, "archive");
        archive.mkdir();
        // Archiving moves the file into a subfolder named after the day and removes the original.
        tunerFile.archive(archive.getPath());
        assertTrue(new File(archive, DAY + "/" + file.getName()).isFile());
        assertFalse(file.exists());
        // End-of-day markers and tuner file names are recognized by their form, and a date part
        // with seven digits is rejected.
        assertTrue(EndOfDayTunerFileFilter.isEndOfDayTunerFile("X_AMRID7_EOD.amd"));
        assertFalse(TunerFile.isTunerFileName("AMRID7_2026121_101500_TZ0.amd"));
    }

    @Test
    void finderHandsNewFilesToProcessorAndFinishesTheDay() throws Exception {
        // Each mode gets its own source and destination folders, so the two passes share no files.
        for (boolean copyFiles : new boolean[] {true, false}) {
            File src = new File(dir, "src" + copyFiles);
            File dest = new File(dir, "dest" + copyFiles);
            File sub = new File(src, DAY + "/A");
            tunerFile(sub, "AMRID1_20261217_100000_TZ0.amd", RECORD);
            List<String> seen = new ArrayList<String>();
            List<String> completed = new ArrayList<String>();
            // Records each file's name and record count, then marks its status completed. Checked
            // exceptions are wrapped because processTunerFile declares none.
            TunerFileProcessorIFace processor = new TunerFileProcessorIFace() {
                public void processTunerFile(TunerFile processFile, TunerFile statusFile, Object synchObj) {
                    try {
                        seen.add(processFile.getName() + ":" + processFile.readNext(10).size());
                        processFile.close();
                    }
                    catch (Exception exception) {
                        throw new RuntimeException(exception);
                    }
                    statusFile.setCompletedProcessing();
                }
                public void complete(String yyyymmdd, int totalFiles, int numCompletedDirs) {
                    completed.add(yyyymmdd + ":" + totalFiles + ":" + numCompletedDirs);
                }
                public boolean isInProgress(TunerFile tunerFile) {
                    return false;
                }
            };
            AMRTunerFileFinder finder = new AMRTunerFileFinder(DAY, src, null, dest, processor, copyFiles);
            finder.findNewFiles();
            assertEquals(List.of("AMRID1_20261217_100000_TZ0.amd:1"), seen);
            tunerFile(sub, "AMRID1_20261217_110000_TZ0.amd", RECORD, RECORD);
            new File(sub, "X_AMRID1_EOD.amd").createNewFile();
            // The second scan hands over only the new file. The end-of-day marker completes the
            // day, and complete receives two files and one completed directory.
            finder.findNewFiles();
            assertEquals(List.of("AMRID1_20261217_100000_TZ0.amd:1", "AMRID1_20261217_110000_TZ0.amd:2"), seen);
            assertEquals(List.of(DAY + ":2:1"), completed);
            // The marker reaches the destination in both modes, and cleanup removes the day folder
            // there.
            assertTrue(new File(dest, DAY + "/A/X_AMRID1_EOD.amd").exists());
            finder.cleanup();
            assertFalse(new File(dest, DAY).exists());
        }
    }
}
