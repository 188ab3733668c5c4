/*
 * Lays out a row or column of buttons built by the subclass's newButton factory inside an inner
 * grid panel, and keeps them in insertion order for lookup by label text or by index. The
 * constructor calls the init hook before any button is built, so a subclass can prepare state that
 * its addButton override needs. Listeners and enablement go to the buttons, not to the outer
 * panel.
 */
package tv.dorretor.swing;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class AbstractButtonPanel<T extends AbstractButton> extends JPanel {
  public AbstractButtonPanel(final int orientation, final String... names) {
    init();
    GridLayout layout;
    // Vertical gives one column with any number of rows; any other value gives one row, with
    // 4-pixel gaps between buttons.
    if (orientation == SwingConstants.VERTICAL) {
      layout = new GridLayout(0, 1);
      layout.setVgap(GAP);
    } else {
      layout = new GridLayout(1, 0);
      layout.setHgap(GAP);
    }
    myPanel = new JPanel();
    myPanel.setLayout(layout);
    for (String name : names) {
      addButton(name);
    }
    myPanel.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
    add(myPanel);
  }

  protected void init() {}

  public T addButton(final String name) {
    final T button = newButton(name);
    myPanel.add(button);
    myButtons.add(button);
    return button;
  }

  /**
   * Only buttons present now get the listener; buttons added later do not.
   */
  public void addListener(final ActionListener listener) {
    for (T button : myButtons) {
      button.addActionListener(listener);
    }
  }

  /**
   * Looks the button up by label, so with duplicate labels only the first one gets the listener;
   * an unknown label is ignored.
   */
  public void addListener(final ActionListener listener, final String name) {
    final T button = getButton(name);
    if (button != null) {
      button.addActionListener(listener);
    }
  }

  public T getButton(final String name) {
    for (T button : myButtons) {
      if (button.getText().equals(name)) {
        return button;
      }
    }
    return null;
  }

  public T getButton(final int index) {
    if (index < myButtons.size()) {
      return myButtons.get(index);
    }
    return null;
  }

  public int getButtonCt() {
    return myButtons.size();
  }

  @Override
  public void setEnabled(final boolean state) {
    for (T button : myButtons) {
      button.setEnabled(state);
    }
  }

  protected abstract T newButton(String name);

  protected JPanel myPanel = new JPanel();
  protected List<T> myButtons = new ArrayList<T>();
  private static final int GAP = 4;
}
