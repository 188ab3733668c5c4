/*
 * Renders every list cell with one shared label whose text comes from the subclass's getText; a
 * null value shows as empty text.
 */
package tv.dorretor.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public abstract class ConciseCellRenderer<T> extends JLabel implements ListCellRenderer {
  @Override
  public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
      final boolean cellHasFocus) {
    // The label is opaque only for the selected row, so the fixed selection background shows there
    // and nowhere else.
    setOpaque(isSelected);
    setBackground(SELECTION_COLOR);
    if (value == null) {
      setText("");
    } else {
      setText(getText((T) value));
    }
    return this;
  }

  protected abstract String getText(T item);

  private static final Color SELECTION_COLOR = new Color(184, 207, 229);
}
