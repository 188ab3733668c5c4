/*
 * Manages items of one class through a single-selection list, a vertical Create/Edit/Delete button
 * column, and an editor with OK and Cancel below it. The panel is in one of two modes, switched by
 * setEditorEnabled: browsing, where the list and its buttons work, or editing, where only the
 * editor and its buttons do. Create clears the selection and loads a fresh instance, and Edit
 * loads the selected item. OK passes the editor's result to saveItem, which appends it or, when
 * ordered, binary-inserts it, and then notifies each InventoryChangeListener.
 */
package tv.dorretor.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import tv.dorretor.swing.event.InventoryChangeEvent;
import tv.dorretor.swing.event.InventoryChangeEvent.Change;
import tv.dorretor.swing.event.InventoryChangeListener;

public class Inventory<T> extends JPanel {
  public Inventory(final Class<T> itemClass, final AbstractEditor<T> editor) {
    myClass = itemClass;
    mySelector = new JList<T>(myModel);
    myButtonPnl = new ButtonPanel(SwingConstants.VERTICAL, CREATE, EDIT, DELETE);
    myEditor = editor;
    myEditorButtonPnl = new ButtonPanel(ButtonPanel.OK, ButtonPanel.CANCEL);
    // updating selector buttons
    mySelector.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mySelector.addListSelectionListener(new ViewListener());
    myButtonPnl.addListener(new CreateListener(), CREATE);
    myButtonPnl.addListener(new EditListener(), EDIT);
    myButtonPnl.addListener(new DeleteListener(), DELETE);
    setButtonEnabled(EDIT, false);
    setButtonEnabled(DELETE, false);
    // updating editor buttons
    myEditor.setEnabled(false);
    myEditorButtonPnl.addListener(new OKListener(), ButtonPanel.OK);
    myEditorButtonPnl.addListener(new CancelListener(), ButtonPanel.CANCEL);
    myEditorButtonPnl.setEnabled(false);
    // initializing scroll pane
    myScrollPane = new JScrollPane(mySelector);
    myScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    myScrollPane.setPreferredSize(LIST_SIZE);
    add(myScrollPane);
    add(myButtonPnl);
    final JPanel rightPnl = new JPanel();
    rightPnl.setLayout(new BorderLayout());
    rightPnl.add(myEditor, BorderLayout.CENTER);
    rightPnl.add(myEditorButtonPnl, BorderLayout.SOUTH);
    add(rightPnl);
  }

  public void setButtonEnabled(final String name, final boolean state) {
    final JButton button = myButtonPnl.getButton(name);
    if (button != null) {
      button.setEnabled(state);
    }
  }

  public void setButtonVisible(final String name, final boolean state) {
    final JButton button = myButtonPnl.getButton(name);
    if (button != null) {
      button.setVisible(state);
    }
  }

  public void setComparator(final Comparator<T> comparator) {
    myComparator = comparator;
  }

  protected boolean isCreate() {
    return myCreate;
  }

  protected AbstractEditor<T> getEditor() {
    return myEditor;
  }

  /**
   * True enters editing mode, disabling the list and its buttons and enabling the editor and
   * OK/Cancel; false reverses each of these.
   */
  protected void setEditorEnabled(final boolean state) {
    mySelector.setEnabled(!state);
    myButtonPnl.setEnabled(!state);
    myEditor.setEnabled(state);
    myEditorButtonPnl.setEnabled(state);
  }

  /**
   * Copies the model into a new list, so changes to the result do not touch the inventory.
   */
  public List<T> getItems() {
    final List<T> list = new ArrayList<T>();
    for (Object item : myModel.toArray()) {
      list.add((T) item);
    }
    return list;
  }

  public void setItems(final T... items) {
    setItems(Arrays.asList(items));
    setIndex(0);
  }

  public void setItems(final List<T> items) {
    // Replaces the model instance rather than clearing it, then attaches it to the list, which
    // drops the previous selection.
    myModel = new DefaultListModel<T>();
    for (T item : items) {
      myModel.addElement(item);
    }
    mySelector.setModel(myModel);
    setIndex(0);
  }

  protected void setIndex(final int indx) {
    // Setting the selection can fire ViewListener, which enables Edit and Delete unconditionally;
    // the calls below run afterwards, so an out-of-range index, such as 0 on an empty list, leaves
    // them disabled.
    mySelector.setSelectedIndex(indx);
    final boolean validIndex = isValidIndex(indx);
    setButtonEnabled(EDIT, validIndex);
    setButtonEnabled(DELETE, validIndex);
    if (validIndex) {
      myEditor.setContents((T) mySelector.getSelectedValue());
    }
  }

  public Class<T> getItemClass() {
    return myClass;
  }

  protected ListModel getListModel() {
    return myModel;
  }

  public void setListSize(final int width, final int height) {
    myScrollPane.setPreferredSize(new Dimension(width, height));
  }

  public void setListRenderer(final ListCellRenderer renderer) {
    mySelector.setCellRenderer(renderer);
  }

  public void setOrdered(final boolean state) {
    myOrdered = state;
  }

  public T getSelection() {
    return (T) mySelector.getSelectedValue();
  }

  protected boolean isValidIndex(final int indx) {
    return (indx >= 0) && (indx < myModel.size());
  }

  public JButton addButton(final String name) {
    return myButtonPnl.addButton(name);
  }

  public JButton addButton(final String name, final ActionListener listener) {
    final JButton button = addButton(name);
    button.addActionListener(listener);
    return button;
  }

  public void addInventoryChangeListener(final InventoryChangeListener listener) {
    myListeners.add(listener);
  }

  private void fireInventoryChangeEvent(final Change change, final T item) {
    final InventoryChangeEvent event = new InventoryChangeEvent(change, item);
    for (final InventoryChangeListener listener : myListeners) {
      listener.inventoryChanged(event);
    }
  }

  /**
   * Uses the item class's no-argument constructor; any failure yields null, which the editor then
   * receives as its contents.
   */
  protected T newInstance() {
    try {
      return myClass.newInstance();
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Ordered inventories binary-insert across the whole model, while unordered ones append.
   * Selecting the new index then shows the item in the editor through ViewListener.
   */
  protected void addItem(final T item) {
    int indx = 0;
    if (myOrdered) {
      indx = insertItem(item, 0, myModel.getSize() - 1);
    } else {
      myModel.addElement(item);
      indx = myModel.getSize() - 1;
    }
    mySelector.setSelectedIndex(indx);
  }

  /**
   * An edited item stays in place while it still sorts after its predecessor and before its
   * successor; otherwise it is removed and re-inserted. At the ends, isBefore gives false for
   * index -1 and true for index size, so the first and last rows compare with one neighbor only.
   */
  protected void keepItem(final T item) {
    if (myOrdered) {
      final int indx = mySelector.getSelectedIndex();
      if (indx != -1) {
        if (isBefore(item, indx - 1) || !isBefore(item, indx + 1)) {
          myModel.removeElement(item);
          addItem(item);
        }
      }
    }
  }

  /**
   * Binary search over low..high inclusive, and equal items land after existing ones. Example with
   * [a, c, e] and d: low 0, high 2, midpoint 1; d is not before c, so the search recurses on 2..2;
   * d is before e, so d goes in at 2, giving [a, c, d, e]. An empty model gives high -1, so range
   * is negative and the item goes in at 0.
   */
  protected int insertItem(final T item, final int low, final int high) {
    final int range = high - low;
    if (range < 0) {
      myModel.insertElementAt(item, low);
      return low;
    } else if (range == 0) {
      if (isBefore(item, high)) {
        myModel.insertElementAt(item, high);
        return high;
      } else {
        myModel.insertElementAt(item, high + 1);
        return high + 1;
      }
    } else {
      // When the item sorts before the midpoint, the midpoint stays in range as a candidate slot;
      // each call shrinks the range, so recursion ends at range 0.
      final int midpoint = low + (range / 2);
      if (isBefore(item, midpoint)) {
        return insertItem(item, low, midpoint);
      } else {
        return insertItem(item, midpoint + 1, high);
      }
    }
  }

  /**
   * Ordering falls back in turn to the comparator set by setComparator, then the item's own
   * Comparable order, then a comparison of toString values.
   */
  private boolean isBefore(final T item, final int indx) {
    if (indx < 0) {
      return false;
    }
    if (indx >= myModel.size()) {
      return true;
    }
    final T match = (T) myModel.get(indx);
    if (myComparator != null) {
      return myComparator.compare(item, match) < 0;
    }
    if (item instanceof Comparable) {
      return ((Comparable) item).compareTo(match) < 0;
    }
    return myDefaultComparator.compare(item, match) < 0;
  }

  /**
   * Creation and edit both report ADD_ITEM. A null item is ignored, and editing mode then stays
   * on.
   */
  protected void saveItem(final T item, final boolean createFlag) {
    if (item != null) {
      if (createFlag) {
        addItem(item);
      } else {
        keepItem(item);
      }
      setEditorEnabled(false);
      fireInventoryChangeEvent(Change.ADD_ITEM, item);
    }
  }

  /**
   * Picks the next selection from the removed index: deleting index 0 of three items reselects
   * index 0, now the former second item; deleting index 2 of three selects index 1; emptying the
   * list gives -1, which disables Edit and Delete.
   */
  protected void deleteItem(final T item) {
    final int indx = myModel.indexOf(item);
    myModel.removeElement(item);
    if (indx < myModel.size()) {
      setIndex(indx);
    } else {
      setIndex(indx - 1);
    }
    fireInventoryChangeEvent(Change.REMOVE_ITEM, item);
  }

  protected void replaceItem(final T oldItem, final T newItem) {
    final int indx = mySelector.getSelectedIndex();
    myModel.set(indx, newItem);
    fireInventoryChangeEvent(Change.ADD_ITEM, newItem);
  }

  public class ToStringComparator<T> implements Comparator<T> {
    @Override
    public int compare(final T o1, final T o2) {
      return o1.toString().compareTo(o2.toString());
    }
  }

  private class ViewListener implements ListSelectionListener {
    @Override
    public void valueChanged(final ListSelectionEvent e) {
      // Fires on every selection change, including clearing it, so CreateListener's clear briefly
      // hands the editor null contents before the new instance replaces them.
      myEditor.setContents((T) mySelector.getSelectedValue());
      setButtonEnabled(EDIT, true);
      setButtonEnabled(DELETE, true);
    }
  }

  private class CreateListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent e) {
      // The list is cleared first so no row shows as selected while the new item is edited;
      // myCreate set to true later makes OK add the item rather than re-sort an existing one.
      mySelector.setSelectedIndex(-1);
      myEditor.setContents(newInstance());
      setEditorEnabled(true);
      myCreate = true;
    }
  }

  private class EditListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent e) {
      myEditor.setContents((T) mySelector.getSelectedValue());
      setEditorEnabled(true);
      myCreate = false;
    }
  }

  private class DeleteListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent e) {
      final T item = (T) mySelector.getSelectedValue();
      deleteItem(item);
    }
  }

  private class OKListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent e) {
      final T item = myEditor.apply();
      saveItem(item, myCreate);
    }
  }

  private class CancelListener implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent e) {
      // A create had cleared the selection, so cancelling one reselects the first row; an edit
      // keeps its row.
      if (myCreate) {
        setIndex(0);
      }
      myEditor.refresh();
      setEditorEnabled(false);
    }
  }

  public static final String CREATE = "Create";
  public static final String EDIT = "Edit";
  public static final String DELETE = "Delete";
  private Class<T> myClass;
  private JScrollPane myScrollPane = null;
  private JList mySelector = null;
  private DefaultListModel myModel = new DefaultListModel();
  private ButtonPanel myButtonPnl = null;
  private ButtonPanel myEditorButtonPnl = null;
  private AbstractEditor<T> myEditor = null;
  /**
   * True while the open edit began with Create and false after Edit; OK and Cancel both read it.
   */
  private boolean myCreate = false;
  private List<InventoryChangeListener> myListeners = new ArrayList<InventoryChangeListener>();
  private boolean myOrdered = false;
  private Comparator<T> myComparator = null;
  private Comparator<T> myDefaultComparator = new ToStringComparator<T>();
  private static final Dimension LIST_SIZE = new Dimension(256, 480);
}
