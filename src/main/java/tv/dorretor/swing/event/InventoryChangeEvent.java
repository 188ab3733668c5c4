/*
 * Carries which kind of inventory change happened and the object it concerns, both set once in the
 * constructor.
 */
package tv.dorretor.swing.event;

public class InventoryChangeEvent {

    public enum Change {ADD_ITEM, REMOVE_ITEM}

    private Change myChange;

    private Object myObject;

    /**
     * Neither argument is checked, so nulls are stored as given.
     */
    public InventoryChangeEvent(Change change, Object object) {
        myChange = change;
        myObject = object;
    }

    public Change getChange() {
        return myChange;
    }

    public Object getObject() {
        return myObject;
    }

}
