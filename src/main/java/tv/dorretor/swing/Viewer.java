package tv.dorretor.swing;

/**
 * A viewer presents object values.
 */
public interface Viewer<T> {

  /**
   * Returns the viewer's contents.
   * 
   * @return the contents
   */
  public T getContents();

  /**
   * Sets the viewer's contents.
   * 
   * @param contents  the contents
   */
  public void setContents(T contents);
}
