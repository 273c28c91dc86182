// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.inventory;

/** getContents holds the off hand too. */
public interface PlayerInventory extends Inventory {
}
