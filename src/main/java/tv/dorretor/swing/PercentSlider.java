/*
 * Pairs a 0..100 slider with a whole-number text field and a "%" label and keeps the two in step:
 * slider changes write the field's text, and property changes on the field parse the text back
 * into the slider. The slider holds the value that getValue returns and that addChangeListener
 * listens to, so typed text counts only once it is parsed.
 */
package tv.dorretor.swing;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PercentSlider extends JPanel {
  public PercentSlider() {
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
    // Major ticks fall every 25, at 0, 25, 50, 75 and 100, and minor ticks every 5.
    mySlider.setMajorTickSpacing(25);
    mySlider.setMinorTickSpacing(5);
    mySlider.setPaintTicks(true);
    mySlider.addChangeListener(new PercentChangeListener());
    myValueFld.addPropertyChangeListener(new PercentChangeListener());
    myValueFld.setPreferredSize(new Dimension(30, 20));
    add(mySlider);
    add(myValueFld);
    add(myPctLbl);
  }

  public PercentSlider(final int value) {
    this();
    setValue(value);
  }

  @Override
  public void setEnabled(final boolean enabled) {
    mySlider.setEnabled(enabled);
    myValueFld.setEnabled(enabled);
    myPctLbl.setEnabled(enabled);
    super.setEnabled(enabled);
  }

  @Override
  public void setToolTipText(final String text) {
    mySlider.setToolTipText(text);
    myValueFld.setToolTipText(text);
    myPctLbl.setToolTipText(text);
    super.setToolTipText(text);
  }

  public int getValue() {
    return mySlider.getValue();
  }

  public void addChangeListener(final ChangeListener listener) {
    mySlider.addChangeListener(listener);
  }

  /**
   * Clamps before use, so 150 becomes 100 and -5 becomes 0. The text is set directly because the
   * slider fires no change when its value stays the same.
   */
  public void setValue(int value) {
    if (value > 100) {
      value = 100;
    } else if (value < 0) {
      value = 0;
    }
    mySlider.setValue(value);
    myValueFld.setText(String.valueOf(value));
  }

  private class PercentChangeListener implements ChangeListener, PropertyChangeListener {
    public void stateChanged(final ChangeEvent e) {
      // Setting the slider back to the value it already holds fires no change event, so the slider
      // and field listeners do not loop.
      myValueFld.setText(String.valueOf(mySlider.getValue()));
    }

    /**
     * Fires for any property of the field, not only its value. Blank text, and text that is no
     * whole number, is ignored. The slider clamps to 0..100, so typing 150 sets 100, and
     * stateChanged writes "100" back.
     */
    public void propertyChange(final PropertyChangeEvent evt) {
      final String text = myValueFld.getText().trim();
      if (text.length() > 0) {
        try {
          mySlider.setValue(Integer.parseInt(text));
        } catch (NumberFormatException exception) {
          // not a whole number yet: the slider keeps its value
        }
      }
    }
  }

  private JSlider mySlider = new JSlider(0, 100);
  private JFormattedTextField myValueFld = new JFormattedTextField(new DecimalFormat("###"));
  private JLabel myPctLbl = new JLabel("%");
}
