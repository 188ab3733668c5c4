package tv.dorretor.swing;

import java.awt.GridLayout;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;

/**
 * A set editor presents set values as a columns of check boxes.
 */
public class SetEditor<T> extends AbstractEditor<Set<T>> {
  
  /**
   * Creates a new <code>SetEditor</code>.
   * 
   * @param options  the available selection options
   */
  public SetEditor(List<T> options) {
    // Options and check boxes share indices, so display and update map between them by position.
    myOptions = options;
    myCheckBoxes = new JCheckBox[options.size()];
    // With zero rows and one column, GridLayout puts one check box per row in a single column,
    // and takes no options too.
    setLayout(new GridLayout(0, 1));
    for (int i = 0; i < myCheckBoxes.length; i++) {
      myCheckBoxes[i] = new JCheckBox(options.get(i).toString());
      add(myCheckBoxes[i]);
    }
  }
  
  public void display(Set<T> selections) {
    for (int i = 0; i < myCheckBoxes.length; i++) {
      T option = myOptions.get(i);
      // Options absent from selections are unchecked, so no earlier state carries over.
      myCheckBoxes[i].setSelected(selections.contains(option));
    }
  }

  public void update(Set<T> selections) {
    // The given set is emptied and refilled in place, so it must be mutable.
    selections.clear();
    for (int i = 0; i < myCheckBoxes.length; i++) {
      if (myCheckBoxes[i].isSelected()) {
        T option = myOptions.get(i);
        selections.add(option);
      }
    }
  }

  private List<T> myOptions = null;
  private JCheckBox[] myCheckBoxes = null;
}
