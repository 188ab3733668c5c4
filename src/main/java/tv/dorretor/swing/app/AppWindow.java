package tv.dorretor.swing.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

/**
 * Represents an application main window.
 */
public abstract class AppWindow extends JFrame implements AppConstants {

  private static final String CONFIRM = "Do you want to save this file?";
  private static final String OVERWRITE =
    "This file already exists. Do you want to overwrite it?";

  /**
   * Creates a new application window.
   * 
   * @param appTitle  the application title
   * @param component  the content pane
   */
  public AppWindow(String appTitle, JComponent component) {
    this(appTitle);
    setContentPane(component);
    pack();
  }
  
  /**
   * Creates a new application window.
   * 
   * @param appTitle  the application title
   */
  public AppWindow(String appTitle) {
    myAppTitle = appTitle;
    // Called with null on purpose: myConfig does not exist yet, and only a non-null file touches
    // it. This also sets the "Untitled" title.
    setFile(null);
    // Kept so doCommand can compare event sources with these items.
    myFileMenu = addMenu(FILE, FILE_NEW, FILE_OPEN, FILE_SAVE, FILE_SAVE_AS,
        AppMenu.SEPARATOR, FILE_EXIT);
    setJMenuBar(myMenuBar);
    addWindowListener(new ExitListener());
    // The frame never closes by itself. ExitListener routes closing through confirm() so unsaved
    // changes can be kept.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // Spaces are removed from the title, so "My App" uses ".\MyApp.properties", relative to the
    // working directory.
    configure(".\\" + appTitle.replaceAll(" ", "") + ".properties");
  }

  /**
   * Returns the configured file chooser.
   * 
   * @return the file chooser
   */
  protected JFileChooser getFileChooser() {
    return myFileChooser;
  }

  /**
   * Adds a new menu to the menu bar. The menu is returned so that 
   * its items can be accessed.
   * 
   * @param name  the menu name
   * @param itemNames  the item names (separator text for separator)
   * 
   * @return the new menu
   */
  protected AppMenu addMenu(String name, String... itemNames) {
    // Every item of every added menu reports to doCommand.
    AppMenu menu = new AppMenu(new MenuListener(), name, itemNames);
    myMenuBar.add(menu);
    return menu;
  }
  
  /**
   * Adds a menu to the menu bar. The menu is returned so that 
   * its items can be accessed.
   * 
   * @param spec  the menu specification
   * @param itemSpecs  the item specifications
   * 
   * @return the new menu
   */
  protected AppMenu addMenu(String[] spec, String[]... itemSpecs) {
    AppMenu menu = new AppMenu(new MenuListener(), spec, itemSpecs);
    myMenuBar.add(menu);
    return menu;
  }
  
  /**
   * Adds a file extension file type to the file chooser.
   * 
   * @param description  the type description
   * @param extensions  zero or more extensions
   */
  protected void addFileType(String description, String... extensions) {
    FileNameExtensionFilter filter = 
      new FileNameExtensionFilter(description, extensions);
    myFileChooser.addChoosableFileFilter(filter);
  }
  
  /**
   * Configures the application. 
   * 
   * @param path  the path of the configuration file
   */
  protected void configure(String path) {
    try {
      // An unreadable configuration is reported and replaced by an empty one, so the window still
      // opens.
      myConfig = new AppConfig(path);
    } catch (IOException exception) {
      warn(exception);
      myConfig = new AppConfig();
    }
    // Reopens the chooser in the directory used last.
    if (myConfig.containsKey(CONFIG_KEY_DIRECTORY)) {
      myFileChooser.setCurrentDirectory(
          new File(myConfig.getProperty(CONFIG_KEY_DIRECTORY)));
    }
  }

  protected void warn(Object message) {
    JOptionPane.showMessageDialog(this, message.toString());
  }

  protected void exit() {
    try {
      // A failed store is reported, but the application still exits.
      myConfig.store();
    } catch (IOException exception) {
      warn(exception);
    }
    System.exit(0);
  }

  /**
   * Returns <code>true</code> if the current file contents have changed.
   * 
   * @return the dirty flag
   */
  public boolean isDirty() {
    return myDirty;
  }

  /**
   * Sets the dirty flag.
   * 
   * @param dirty  the dirty flag
   */
  public void setDirty(boolean dirty) {
    myDirty = dirty;
    String title = getTitle();
    // A trailing "*" marks unsaved changes. The checks prevent a double "*" and stop the last
    // character of a clean title being cut.
    if (dirty && !title.endsWith("*")) {
      setTitle(title + "*");
    } else if (!dirty && title.endsWith("*")) {
      setTitle(title.substring(0, title.length() - 1));
    }
  }

  /**
   * Returns <code>true</code> if the file is new.
   * 
   * @return the new flag
   */
  public boolean isNew() {
    return myFile == null;
  }

  /**
   * Performs the command for the given menu item.
   * 
   * @param menuItem  the menu item
   */
  protected void doCommand(Object menuItem) {
    // Sources are matched by identity against File menu items only. Anything else is ignored
    // unless a subclass overrides this.
    if (menuItem == myFileMenu.getItem(FILE_NEW)) {
      fileNew();
    } else if (menuItem == myFileMenu.getItem(FILE_OPEN)) {
      fileOpen();
    } else if (menuItem == myFileMenu.getItem(FILE_SAVE)) {
      fileSave();
    } else if (menuItem == myFileMenu.getItem(FILE_SAVE_AS)) {
      fileSaveAs();
    } else if (menuItem == myFileMenu.getItem(FILE_EXIT)) {
      fileExit();
    }
  }

  protected void fileNew() {
    if (confirm()) {
      // setFile rewrites the title without "*", but myDirty stays set until setDirty(false) after
      // clear().
      setFile(null);
      clear();
      setDirty(false);
    }
  }

  protected void fileOpen() {
    if (confirm()) {
      int option = myFileChooser.showOpenDialog(this);
      if (option == JFileChooser.APPROVE_OPTION) {
        // The file becomes current only once it is read. If reading fails, the current file and
        // the dirty flag are unchanged.
        File file = myFileChooser.getSelectedFile();
        try {
          deserialize(file);
          setFile(file);
          setDirty(false);
        } catch (IOException exception) {
          warn(exception);
        }
      }
    }
  }

  /**
   * Saves the current document.
   * 
   * @return true if the file is saved
   */
  protected boolean fileSave() {
    // A document without a file is saved through the Save As dialog.
    if (myFile == null) {
      return fileSaveAs();
    } else {
      try {
        serialize(myFile);
        setDirty(false);
        return true;
      } catch (Exception exception) {
        warn(exception);
        return false;
      }
    }
  }

  protected boolean fileSaveAs() {
    int option;
    boolean ok;
    // Answering No to the overwrite prompt shows the save dialog again. Cancel there, or on the
    // dialog, gives false.
    do {
      ok = true;
      option = myFileChooser.showSaveDialog(this);
      if (option != JFileChooser.CANCEL_OPTION) {
        File file = myFileChooser.getSelectedFile();
        if (file.exists()) {
          option = JOptionPane.showConfirmDialog(this, OVERWRITE);
          if (option == JOptionPane.CANCEL_OPTION) {
            return false;
          }
          ok = option == JOptionPane.YES_OPTION;
        }
        if (ok) {
          setFile(file);
          // myFile is now set, so fileSave writes directly and does not come back here.
          return fileSave();
        }
      }
    } while (!ok);
    return false;
  }
  
  protected void fileExit() {
    if (confirm()) {
      exit();
    }
  }
  
  /**
   * True when the current contents may be discarded: they are clean, they were saved, or the user
   * chose No. False on Cancel, on closing the prompt, or a failed save.
   */
  protected boolean confirm() {
    if (!isDirty()) {
      return true;
    } else {
      int option = JOptionPane.showConfirmDialog(this, CONFIRM, 
          "Save Changes?", JOptionPane.YES_NO_CANCEL_OPTION);
      if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) {
        return false;
      } else if (option == JOptionPane.YES_OPTION) {
        return fileSave();
      } else {
        return true;
      }
    }
  }

  /**
   * Stores the current directory in the configuration so that the 
   * <code>FileChooser</code> will open the most recent file directory.
   * 
   * @param file  the file
   */
  protected void setFile(File file) {
    myFile = file;
    String fileName = (file == null) ? "Untitled" : file.getName();
    setTitle(myAppTitle + " - " + fileName);
    if (file != null) {
      // Only updates the directory in memory. It reaches disk when exit() stores the
      // configuration.
      String path = file.getParentFile().getAbsolutePath();
      myConfig.setProperty(CONFIG_KEY_DIRECTORY, path);
    }
  }

  /**
   * Serializes to the given <var>file</var>.
   * 
   * @param file  the file to write
   * @throws IOException  in the event of I/O problems
   */
  protected abstract void serialize(File file) throws IOException;

  /**
   * Deserializes the given <var>file</var>.
   * 
   * @param file  the file to read
   * @throws IOException  in the event of I/O problems
   */
  protected abstract void deserialize(File file) throws IOException;

  /**
   * Clears any existing content.
   */
  protected abstract void clear();
  
  /**
   * Closing the window uses the same confirmation as File > Exit.
   */
  protected void close() {
    fileExit();
  }
  
  private class ExitListener extends WindowAdapter {
    public void windowClosing(WindowEvent event) {
      close();
    }
  }

  private class MenuListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      doCommand(event.getSource());
    }
  }

  private String myAppTitle = null;
  private JMenuBar myMenuBar = new JMenuBar();
  private AppMenu myFileMenu = null;
  private JFileChooser myFileChooser = new JFileChooser();
  private boolean myDirty = false;
  private File myFile = null;
  protected AppConfig myConfig = null;
}
