package util;

import org.w3c.dom.Element;

/**
 * Where files are exchanged over FTP: read from an ftp_transfer_info element whose children are
 * host, port (default 21), user, password and directory (default the login folder).
 */
public class FtpTransferInfo {

    private String myHost;
    private int myPort = 21;
    private String myUser;
    private String myPassword;
    private String myDirectory;

    /**
     * @throws ConfigurationException if the host or user is missing or the port is not a number
     */
    public FtpTransferInfo(Element ftpTransferInfo) throws ConfigurationException {
        myHost = text(ftpTransferInfo, "host");
        myUser = text(ftpTransferInfo, "user");
        myPassword = text(ftpTransferInfo, "password");
        myDirectory = text(ftpTransferInfo, "directory");
        String port = text(ftpTransferInfo, "port");
        if (myHost == null || myUser == null) {
            throw new ConfigurationException("ftp_transfer_info needs a host and a user");
        }
        if (port != null) {
            try {
                myPort = Integer.parseInt(port);
            }
            catch (NumberFormatException exception) {
                throw new ConfigurationException("ftp_transfer_info port is not a number: " + port);
            }
        }
        if (myDirectory == null) {
            myDirectory = "";
        }
    }

    private static String text(Element parent, String tag) {
        return XmlUtils.getFirstTextForElement(XmlConfigFile.findFirstChildElement(parent, tag));
    }

    /**
     * A copy that can be given its own directory.
     */
    public FtpTransferInfo(FtpTransferInfo other) {
        myHost = other.myHost;
        myPort = other.myPort;
        myUser = other.myUser;
        myPassword = other.myPassword;
        myDirectory = other.myDirectory;
    }

    public String host() {
        return myHost;
    }

    public int port() {
        return myPort;
    }

    public String user() {
        return myUser;
    }

    public String password() {
        return myPassword;
    }

    /**
     * @return the remote folder, empty for the login folder
     */
    public String directory() {
        return myDirectory;
    }

    public void setDirectory(String directory) {
        myDirectory = directory;
    }

    /**
     * The address without the password.
     */
    public String toString() {
        return "ftp://" + myUser + ":********@" + myHost + ":" + myPort + "/" + myDirectory;
    }
}
