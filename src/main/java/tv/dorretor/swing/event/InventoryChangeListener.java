/*
 * Callback interface that is handed an InventoryChangeEvent describing an item change.
 */
package tv.dorretor.swing.event;

public interface InventoryChangeListener {

    void inventoryChanged(InventoryChangeEvent event);

}
