package tv.dorretor.swing.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Represents an application configuration. Currently only the most
 * recently visited directory of the application's data files is
 * captured.
 */
public class AppConfig extends Properties {
  
  private static final String COMMENTS = "Application Configuration";

  /**
   * Creates a new empty configuration.
   */
  public AppConfig() {
  }
  
  /**
   * Creates a new <code>AppConfig</code> from the properties file
   * specified by the given <var>path</var>.
   * 
   * @param path  the path of the configuration file
   * 
   * @throws IOException  in the event of I/O problems
   */
  public AppConfig(String path) throws IOException {
    myPath = path;
    File file = new File(path);
    // A missing file is not an error. The configuration starts empty and store() creates the file.
    if (file.exists()) {
      InputStream in = new FileInputStream(path);
      try { 
        load(in);
      } finally {
        // Closed in finally so the file is released even when load fails.
        in.close();
      }
    }
  }
  
  /**
   * Stores the configuration in the properties file it came from.
   * 
   * @throws IOException  in the event of I/O problems
   */
  public void store() throws IOException {
    // Always overwrites the whole file at the path given to the constructor.
    OutputStream out = new FileOutputStream(myPath);
    try {
      store(out, COMMENTS);
    } finally {
      out.close();
    }
  }

  private String myPath = null;
}
