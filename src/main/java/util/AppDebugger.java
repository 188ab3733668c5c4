package util;

/**
 * Receives a component's debug output, handed in by the component's caller.
 */
public interface AppDebugger {

    /**
     * @return true if messages of this level are wanted
     */
    boolean debugging(int level);

    /**
     * Take one debug message.
     */
    void debug(int level, Class cls, String method, String msg);
}
