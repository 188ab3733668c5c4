/*
 * Holds one content object for display: setContents stores it and refreshes, and refresh calls
 * clear when the contents are null and display otherwise. Subclasses supply display and may
 * override clear.
 */
package tv.dorretor.swing;

import javax.swing.JPanel;

public abstract class AbstractViewer<T> extends JPanel implements Viewer<T> {
  public AbstractViewer() {
    // do nothing
  }

  @Override
  public T getContents() {
    return myContents;
  }

  @Override
  public void setContents(final T contents) {
    myContents = contents;
    refresh();
  }

  public boolean isEmpty() {
    return myContents == null;
  }

  protected void clear() {
    // do nothing by default
  }

  public void refresh() {
    if (isEmpty()) {
      clear();
    } else {
      display(getContents());
    }
  }

  protected abstract void display(T item);

  private T myContents = null;
}
