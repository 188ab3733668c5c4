package tv.dorretor.swing;

import java.awt.Component;

/**
 * A viewer whose contents can be edited: apply() writes the editor's state into the contents in
 * place.
 */
public abstract class AbstractEditor<T> extends AbstractViewer<T> implements Editor<T> {
  /**
   * Updates the contents from the editor and returns the same object, or null without contents.
   */
  @Override
  public T apply() {
    T contents = getContents();
    if (contents != null) {
      update(contents);
    }
    return contents;
  }

  /**
   * Turns the editor and its direct children on or off, as Form does.
   */
  @Override
  public void setEnabled(final boolean state) {
    super.setEnabled(state);
    for (Component component : getComponents()) {
      component.setEnabled(state);
    }
  }

  /**
   * Writes the editor's state into the item.
   */
  protected abstract void update(T item);
}
