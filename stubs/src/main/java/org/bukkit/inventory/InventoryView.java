// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** An inventory a player has open. */
public interface InventoryView {
    Inventory getTopInventory();

    HumanEntity getPlayer();
}
