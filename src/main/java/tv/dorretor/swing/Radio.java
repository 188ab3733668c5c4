/*
 * Makes an AbstractButtonPanel of radio buttons under a titled border, joined in one ButtonGroup
 * so that at most one is selected; the first button starts selected. main shows a sample in a
 * frame.
 */
package tv.dorretor.swing;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class Radio extends AbstractButtonPanel<JRadioButton> {
  public Radio(final String title, final String... names) {
    this(title, SwingConstants.VERTICAL, names);
  }

  public Radio(final String title, final int orientation, final String... names) {
    super(orientation, names);
    setBorder(BorderFactory.createTitledBorder(title));
    // Expects at least one name, since getButton(0) returns null on an empty panel.
    getButton(0).setSelected(true);
  }

  @Override
  protected void init() {
    // Runs from the superclass constructor before any button exists and before this class's field
    // initializers; myButtonGroup has no initializer, so the group set here survives and addButton
    // can use it.
    myButtonGroup = new ButtonGroup();
  }

  public JRadioButton getSelectedButton() {
    for (JRadioButton button : myButtons) {
      if (button.isSelected()) {
        return button;
      }
    }
    return null;
  }

  public void setSelectedButton(int indx) {
    JRadioButton button = getButton(indx);
    if (button != null) {
      button.setSelected(true);
    }
  }

  public void setSelectedButton(String name) {
    JRadioButton button = getButton(name);
    if (button != null) {
      button.setSelected(true);
    }
  }

  @Override
  public JRadioButton addButton(final String name) {
    final JRadioButton button = super.addButton(name);
    myButtonGroup.add(button);
    return button;
  }

  @Override
  protected JRadioButton newButton(final String name) {
    return new JRadioButton(name);
  }

  public static void main(final String[] args) {
    final JFrame window = new JFrame("Calendar");
    window.add(new Radio("Numbers", "one", "two", "three"));
    window.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    window.pack();
    window.setVisible(true);
  }

  private ButtonGroup myButtonGroup;
}
