/*
 * Holds the current State and moves between states: setState runs exit on the old state and then
 * enter on the new one, and transition switches only when the current state maps the condition. A
 * null current state counts as stopped.
 */
package tv.dorretor.state;

public class StateMachine {
  public StateMachine() {
    // do nothing
  }

  public StateMachine(final State initialState) {
    setState(initialState);
    start();
  }

  public State getState() {
    return myState;
  }

  public boolean isState(State state) {
    return myState != null && myState.equals(state);
  }

  public void setState(final State state) {
    if (myState != null) {
      myState.exit();
    }
    myState = state;
    if (myState != null) {
      myState.enter();
    }
  }

  public int getStateCode() {
    if (myState != null) {
      return myState.getCode();
    }
    return State.UNKNOWN_STATE_CODE;
  }

  public boolean isStopped() {
    return myState == null;
  }

  public void start() {}

  /**
   * A condition with no mapping leaves the state unchanged and calls no hooks.
   */
  public void transition(final Object condition) {
    if (myState.isTransition(condition)) {
      setState(myState.getTransition(condition));
    }
  }

  public void stop() {
    myState = null;
  }

  private State myState = null;
}
