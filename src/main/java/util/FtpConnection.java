package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * An FTP session (binary, passive) in the folder of an FtpTransferInfo. Failures are reported by
 * the return values and logged; nothing is thrown.
 */
public class FtpConnection {

    private static final Logger theLogger = Logger.getLogger(FtpConnection.class);

    private FTPClient myClient;

    public FtpConnection() {
    }

    /**
     * Connect, log in and change to the info's directory.
     *
     * @return false on any failure
     */
    public boolean openConnection(FtpTransferInfo info) {
        closeConnection();
        FTPClient client = new FTPClient();
        try {
            client.connect(info.host(), info.port());
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())
                || !client.login(info.user(), info.password() == null ? "" : info.password())) {
                client.disconnect();
                return false;
            }
            client.setFileType(FTP.BINARY_FILE_TYPE);
            client.enterLocalPassiveMode();
            String directory = info.directory().replace(File.separatorChar, '/');
            if (directory.length() > 0 && !client.changeWorkingDirectory(directory)) {
                client.logout();
                client.disconnect();
                return false;
            }
            myClient = client;
            return true;
        }
        catch (IOException exception) {
            theLogger.error("openConnection(): " + info + ": " + exception);
            try {
                client.disconnect();
            }
            catch (IOException ignored) {
                // already gone
            }
            return false;
        }
    }

    /**
     * Download a remote file into a new temporary folder, under its own name.
     *
     * @param ignored No meaning is given to it
     * @return the local file, or null if the remote file is missing or the transfer fails
     */
    public File get(String remote, boolean ignored) {
        if (myClient == null) {
            return null;
        }
        File local = null;
        try {
            local = new File(Files.createTempDirectory("ftp").toFile(), new File(remote).getName());
            try (OutputStream out = new FileOutputStream(local)) {
                if (myClient.retrieveFile(remote, out)) {
                    return local;
                }
            }
        }
        catch (IOException exception) {
            theLogger.error("get(): " + remote + ": " + exception);
        }
        if (local != null) {
            local.delete();
            local.getParentFile().delete();
        }
        return null;
    }

    /**
     * Upload a file under the remote name.
     *
     * @param ignored No meaning is given to it
     * @return null on success, else what went wrong
     */
    public LogMessage put(File local, String remote, boolean ignored) {
        if (myClient == null) {
            return new LogMessage("not connected");
        }
        try (InputStream in = new FileInputStream(local)) {
            if (myClient.storeFile(remote, in)) {
                return null;
            }
            return new LogMessage("put " + local + " as " + remote + " refused: " + myClient.getReplyString().trim());
        }
        catch (IOException exception) {
            return new LogMessage("put " + local + " as " + remote + " failed: " + exception);
        }
    }

    /**
     * Upload a file under its own name.
     */
    public LogMessage put(File local, boolean ignored) {
        return put(local, local.getName(), ignored);
    }

    /**
     * @return true if the remote file was deleted
     */
    public boolean delete(String remote) {
        try {
            return myClient != null && myClient.deleteFile(remote);
        }
        catch (IOException exception) {
            return false;
        }
    }

    /**
     * Log out and disconnect; nothing happens if the connection was never opened.
     */
    public void closeConnection() {
        if (myClient != null) {
            try {
                myClient.logout();
                myClient.disconnect();
            }
            catch (IOException exception) {
                // closing anyway
            }
            myClient = null;
        }
    }
}
