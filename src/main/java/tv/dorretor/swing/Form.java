/*
 * Builds a two-column form row by row: each add puts a label right-aligned in column 0 and its
 * component left-aligned in column 1 of a GridBagLayout, then advances the row counter mySize. One
 * constraints object is reused for every cell.
 */
package tv.dorretor.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Form extends JPanel {
  public Form() {
    setLayout(myLayout);
    myConstraints.insets = new Insets(1, 3, 0, 3);
    myConstraints.gridwidth = 1;
  }

  @Override
  public void setEnabled(final boolean state) {
    super.setEnabled(state);
    // Direct children include the labels, so they grey out along with their components.
    for (Component component : getComponents()) {
      component.setEnabled(state);
    }
  }

  public void setFill(final int fill) {
    myFill = fill;
  }

  public void setInsets(final int top, final int left, final int bottom, final int right) {
    // Edits the shared Insets in place; GridBagLayout copies constraints on add, so only rows
    // added afterwards change.
    myConstraints.insets.set(top, left, bottom, right);
  }

  public void add(String text, final JComponent component) {
    add(text, component, myFill);
  }

  public void add(String text, final JComponent component, final int fill) {
    // "Name" becomes "Name:", while "Name:" is left as is.
    if (!text.endsWith(":")) {
      text += ":";
    }
    final JLabel label = new JLabel(text);
    myConstraints.gridx = 0;
    myConstraints.gridy = mySize;
    myConstraints.anchor = GridBagConstraints.EAST;
    myConstraints.fill = GridBagConstraints.NONE;
    add(label, myConstraints);
    myConstraints.gridx = 1;
    myConstraints.anchor = GridBagConstraints.WEST;
    myConstraints.fill = fill;
    add(component, myConstraints);
    mySize++;
  }

  private GridBagConstraints myConstraints = new GridBagConstraints();
  private GridBagLayout myLayout = new GridBagLayout();
  private int mySize = 0;
  private int myFill = GridBagConstraints.HORIZONTAL;
}
