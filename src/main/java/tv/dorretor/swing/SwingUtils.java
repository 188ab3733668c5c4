package tv.dorretor.swing;

import java.awt.Component;
import java.awt.Window;

/**
 * Common Swing utilities.
 */
public class SwingUtils {

  /**
   * Returns the top-level window for the given component.
   * 
   * @param component  the component
   * 
   * @return the window
   */
  public static Window getWindow(Component component) {
    // Walks up the parent chain and returns null if the root is not a Window.
    Component parent = component.getParent();
    if (component instanceof Window) {
      return (Window)component;
    } else if (parent != null) {
      return getWindow(parent);
    } else {
      return null;
    }
  }
}
