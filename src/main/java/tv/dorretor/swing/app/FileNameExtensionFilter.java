package tv.dorretor.swing.app;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that accepts directories and files with one of the 
 * given extensions.
 */
public class FileNameExtensionFilter extends FileFilter {
  
  /**
   * Creates a filter for the given description and extensions.
   * 
   * @param description  the filter description
   * @param extensions  one or more file extensions
   */
  public FileNameExtensionFilter(String description, String...  extensions) {
    myDescription = description;
    myExtensions = new String[extensions.length];
    int i = 0;
    for (String extension : extensions) {
      // Extensions are given a leading dot, so "txt" and ".txt" behave the same.
      if (!extension.startsWith(".")) {
        extension = "." + extension;
      }
      myExtensions[i++] = extension;
    }
  }

  @Override
  public boolean accept(File file) {
    // Directories always pass so the user can navigate into them.
    if (file.isDirectory()) {
      return true;
    } else {
      String name = file.getName();
      int index = name.lastIndexOf(".");
      if (index == -1) {
        return false;
      }
      // Only the text from the last dot is compared, case-sensitively. "a.tar.gz" gives ".gz", and
      // "A.TXT" does not match ".txt".
      String ext = name.substring(index);
      for (String extension : myExtensions) {
        if (extension.equals(ext)) {
          return true;
        }
      }
      return false;
    }
  }

  @Override
  public String getDescription() {
    return myDescription;
  }

  private String myDescription = null;
  private String[] myExtensions = null;
}
