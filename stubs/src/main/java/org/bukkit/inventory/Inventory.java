// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.inventory;

public interface Inventory {
    void setItem(int index, ItemStack item);

    /** Every slot in order; an empty slot is null. */
    ItemStack[] getContents();

    InventoryHolder getHolder();
}
