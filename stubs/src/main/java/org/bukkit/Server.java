// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public interface Server {
    Inventory createInventory(InventoryHolder owner, int size, Component title);

    OfflinePlayer getOfflinePlayer(UUID id);

    PluginManager getPluginManager();
}
