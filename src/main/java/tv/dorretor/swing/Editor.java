/*
 * A Viewer that can also apply its edits, returning the resulting item.
 */
package tv.dorretor.swing;

public interface Editor<T> extends Viewer<T> {
  T apply();
}
