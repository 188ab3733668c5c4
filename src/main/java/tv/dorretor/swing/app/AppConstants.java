/*
 * Holds the File menu specifications as string arrays of item text, mnemonic key and optional
 * accelerator keystroke, plus the configuration key for the last visited directory.
 */
package tv.dorretor.swing.app;

/**
 * Application constants.
 */
public interface AppConstants {
  public static final String[] FILE = {"File", "F"};
  public static final String[] FILE_NEW = {"New", "N", "ctrl N"};
  public static final String[] FILE_OPEN = {"Open...", "O", "ctrl O"};
  public static final String[] FILE_SAVE = {"Save", "S", "ctrl S"};
  /**
   * With only two elements, Save As and Exit get a mnemonic but no accelerator.
   */
  public static final String[] FILE_SAVE_AS = {"Save As...", "A"};
  public static final String[] FILE_EXIT = {"Exit", "X"};
  
  public static final String CONFIG_KEY_DIRECTORY = "file.path"; 
}
