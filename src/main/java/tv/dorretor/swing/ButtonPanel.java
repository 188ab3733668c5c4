/*
 * Makes an AbstractButtonPanel of plain JButtons, horizontal unless told otherwise. The OK and
 * Cancel labels double as the names that getButton and addListener use to find buttons.
 */
package tv.dorretor.swing;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class ButtonPanel extends AbstractButtonPanel<JButton> {
  public ButtonPanel(final String... names) {
    this(SwingConstants.HORIZONTAL, names);
  }

  public ButtonPanel(final int orientation, final String... names) {
    super(orientation, names);
  }

  @Override
  public JButton newButton(final String name) {
    return new JButton(name);
  }

  public static final String OK = "OK";
  public static final String CANCEL = "Cancel";
}
