package tv.dorretor.swing.app;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Represents an application menu.
 */
public class AppMenu extends JMenu {
  
  /**
   * A <code>String</code> constant indicating a menu separator.
   */
  public static final String[] SEPARATOR = {"--------"};
  
  /**
   * Indices into a spec array. A spec may stop after the text or after the mnemonic.
   */
  private static final int TEXT = 0;
  private static final int MNEMONIC = 1;
  private static final int ACCELERATOR = 2;
  
  /**
   * Creates a new menu.
   * 
   * @param name  the menu name
   * @param itemNames  the menu item names (separator text for separator)
   */
  public AppMenu(String name, String... itemNames) {
    this(null, name, itemNames);
  }

  /**
   * Creates a new menu.
   * 
   * @param listener  the event listener
   * @param name  the menu name
   * @param itemNames  the menu item names (separator text for separator)
   */
  public AppMenu(ActionListener listener, String name, String... itemNames) {
    super(name);
    // myItems is indexed like the item specs. Separator slots stay null.
    myItems = new JMenuItem[itemNames.length];
    for (int i = 0; i < itemNames.length; i++) {
      addItem(i, listener, itemNames[i]);
    }
  }

  /**
   * Creates a new menu.
   * 
   * @param spec  the menu specification
   * @param itemSpecs  the menu item specifications
   */
  public AppMenu(String[] spec, String[]... itemSpecs) {
    this(null, spec, itemSpecs);
  }

  /**
   * Creates a new menu.
   * 
   * @param listener  the event listener
   * @param spec  the menu specification
   * @param itemSpecs  the menu item specifications
   */
  public AppMenu(ActionListener listener, String[] spec, String[]... itemSpecs) {
    super(spec[TEXT]);
    decorate(this, spec);
    myItems = new JMenuItem[itemSpecs.length];
    for (int i = 0; i < itemSpecs.length; i++) {
      addItem(i, listener, itemSpecs[i]);
    }
  }

  /**
   * Adds a new item to the menu.
   * 
   * @param i  the item index
   * @param spec  the item specification
   */
  public void addItem(int i, String... spec) {
    // Separators are recognised by text alone, so any item with that text becomes a separator.
    if (spec[TEXT].equals(SEPARATOR[TEXT])) {
      addSeparator();
    } else {
      // i must lie within the array sized by the constructor.
      myItems[i] = new JMenuItem(spec[TEXT]);
      decorate(myItems[i], spec);
      add(myItems[i]);
    }
  }

  /**
   * Adds a new item to the menu.
   * 
   * @param i  the item index
   * @param listener  the event listener
   * @param spec  the item specification
   */
  public void addItem(int i, ActionListener listener, String... spec) {
    addItem(i, spec);
    // A separator has no item to attach a listener to.
    if (!spec[TEXT].equals(SEPARATOR[TEXT]) && listener != null) {
      myItems[i].addActionListener(listener);
    }
  }

  /**
   * Decorates the given <var>item</var> with the mnemonic and 
   * accelerator of the given specification.
   * 
   * @param item  the menu item
   * @param spec  the item specification
   */
  private void decorate(JMenuItem item, String... spec) {
    if (spec.length > MNEMONIC && spec[MNEMONIC] != null) {
      // The mnemonic is a KeyStroke string such as "F". An unparsable one is ignored.
      KeyStroke keyStroke = KeyStroke.getKeyStroke(spec[MNEMONIC]);
      if (keyStroke != null) {
        item.setMnemonic(keyStroke.getKeyCode());
      }
    }
    if (spec.length > ACCELERATOR && spec[ACCELERATOR] != null) {
      // The accelerator is a KeyStroke string such as "ctrl N".
      item.setAccelerator(KeyStroke.getKeyStroke(spec[ACCELERATOR]));
    }
}

  /**
   * Returns the menu item with the given <var>text</var>.
   * 
   * @param text  the item text
   * 
   * @return the menu item (null if not found)
   */
  public JMenuItem getItem(String text) {
    // Null separator slots are skipped. With duplicate texts, the first item wins.
    for (JMenuItem item : myItems) {
      if (item != null && item.getText().equals(text)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Returns the menu item with the given <var>spec</var>.
   * 
   * @param spec  the item specification
   * 
   * @return the menu item (null if not found)
   */
  public JMenuItem getItem(String[] spec) {
    return getItem(spec[TEXT]);
  }

  private JMenuItem[] myItems = null;
}
