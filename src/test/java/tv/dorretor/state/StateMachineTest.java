/*
 * Checks that a StateMachine enters its initial state when it is created, ignores an event the
 * current state has no transition for, and on a known event runs the old state's exit before the
 * new state's enter.
 */
package tv.dorretor.state;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class StateMachineTest {

    @Test
    void transitionsRunExitThenEnter() {
        List<String> hooks = new ArrayList<String>();
        class Hooked extends State {
            Hooked(int code, String name) {
                super(code, name);
            }
            public void enter() {
                hooks.add("enter " + getName());
            }
            public void exit() {
                hooks.add("exit " + getName());
            }
        }
        State idle = new Hooked(1, "idle");
        State busy = new Hooked(2, "busy");
        idle.setTransition("go", busy);
        busy.setTransition("done", idle);
        StateMachine machine = new StateMachine(idle);
        // idle has no transition for done, so the code stays 1 and no hook runs.
        machine.transition("done");
        assertEquals(1, machine.getStateCode());
        machine.transition("go");
        assertTrue(machine.isState(busy));
        assertEquals(List.of("enter idle", "exit idle", "enter busy"), hooks);
        machine.stop();
        assertEquals(State.UNKNOWN_STATE_CODE, machine.getStateCode());
        assertFalse(machine.isState(idle));
    }
}
