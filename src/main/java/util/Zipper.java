package util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes files into a zip file.
 */
public class Zipper {

    private final ZipOutputStream myOut;

    /**
     * @param zip The zip file to write (replaced if it exists)
     */
    public Zipper(File zip) throws IOException {
        myOut = new ZipOutputStream(new FileOutputStream(zip));
    }

    /**
     * Add the plain files directly inside the folder, under their own names.
     */
    public void addFiles(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a folder: " + dir);
        }
        for (File file : files) {
            if (file.isFile()) {
                myOut.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), myOut);
                myOut.closeEntry();
            }
        }
    }

    public void close() throws IOException {
        myOut.close();
    }
}
