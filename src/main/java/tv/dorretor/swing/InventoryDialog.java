/*
 * Wraps an Inventory in a modal dialog titled after the item class, such as "Book Inventory" for a
 * class named Book, with OK and Cancel below. Both buttons hide the dialog, and isConfirmed
 * reports whether OK did it, so callers read it after setVisible(true) returns.
 */
package tv.dorretor.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class InventoryDialog<T> extends JDialog {
  public InventoryDialog(final Component owner, final Class<T> clazz, final AbstractEditor<T> editor) {
    this(owner, new Inventory<T>(clazz, editor));
  }

  public InventoryDialog(final Component owner, final Inventory<T> inventory) {
    // Whatever SwingUtils.getWindow returns for owner is cast to JFrame, so any other result
    // throws ClassCastException.
    super((JFrame) SwingUtils.getWindow(owner), inventory.getItemClass().getSimpleName() + " Inventory", true);
    myInventory = inventory;
    myButtonPanel.addListener(new CloseListener());
    setLayout(new BorderLayout());
    add(myInventory, BorderLayout.CENTER);
    add(myButtonPanel, BorderLayout.SOUTH);
    myInventory.setListSize(240, 160);
    pack();
  }

  public boolean isConfirmed() {
    return myConfirmed;
  }

  public Inventory<T> getInventory() {
    return myInventory;
  }

  @Override
  public void setVisible(final boolean state) {
    if (state) {
      // Each showing starts unconfirmed, so closing the window any other way also counts as not
      // confirmed.
      myConfirmed = false;
    }
    super.setVisible(state);
  }

  private class CloseListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent e) {
      final Object source = e.getSource();
      final Object okBtn = myButtonPanel.getButton(ButtonPanel.OK);
      myConfirmed = (source == okBtn);
      setVisible(false);
    }
  }

  private Inventory<T> myInventory = null;
  private ButtonPanel myButtonPanel = new ButtonPanel(ButtonPanel.OK, ButtonPanel.CANCEL);
  private boolean myConfirmed = false;
}
