/*
 * Models one node of a state machine: a numeric code, a display name and a map from condition
 * objects to next states, which StateMachine follows and whose enter and exit hooks it calls on
 * each switch. A state with no transitions counts as terminal.
 */
package tv.dorretor.state;

import java.util.HashMap;
import java.util.Map;

public class State {
  public State() {}

  /**
   * Names the state from its code, so code 5 yields "State 5".
   */
  public State(final int code) {
    this(code, "State " + code);
  }

  public State(final String name) {
    myName = name;
  }

  public State(final int code, final String name) {
    myCode = code;
    myName = name;
  }

  public int getCode() {
    return myCode;
  }

  public String getName() {
    return myName;
  }

  public boolean isTerminal() {
    return myTransitions.isEmpty();
  }

  public State getTransition(final Object condition) {
    return myTransitions.get(condition);
  }

  public boolean isTransition(final Object condition) {
    return myTransitions.containsKey(condition);
  }

  public void setTransition(final Object condition, final State nextState) {
    myTransitions.put(condition, nextState);
  }

  public void enter() {}

  public void exit() {}

  @Override
  public String toString() {
    return myName;
  }

  public static final int UNKNOWN_STATE_CODE = -1;
  private int myCode = UNKNOWN_STATE_CODE;
  private String myName = "State " + UNKNOWN_STATE_CODE;
  private Map<Object, State> myTransitions = new HashMap<Object, State>();
}
