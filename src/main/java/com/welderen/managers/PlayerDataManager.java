/*
 * Caches each player's timezone string by UUID, backed by the plugin database. loadPlayer fills
 * the cache and writes the player row back, unloadPlayer drops the entry, setTimezone updates
 * cache and database together, and getTimezone reads from both; countTotems is a separate
 * inventory count.
 */
package com.welderen.managers;

import com.welderen.WeldeRen;
import com.welderen.models.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Manages in-memory cache of player timezones.
 * Loads from DB, saves on change.
 */
public class PlayerDataManager {

    private final WeldeRen plugin;
    private final Map<UUID, String> timezoneCache = new HashMap<>();

    public PlayerDataManager(WeldeRen plugin) {
        this.plugin = plugin;
    }

    public void loadPlayer(Player player) {
        UUID uuid = player.getUniqueId();
        PlayerData data = plugin.getDatabase().getPlayerData(uuid);
        // A player with no stored row starts on America/New_York; the upsert then saves the
        // current name with the chosen timezone.
        String tz = data != null ? data.getTimezone() : "America/New_York";
        plugin.getDatabase().upsertPlayer(uuid, player.getName(), tz);
        timezoneCache.put(uuid, tz);
    }

    public void unloadPlayer(UUID uuid) {
        timezoneCache.remove(uuid);
    }

    public String getTimezone(UUID uuid) {
        // A cached entry wins; otherwise the database value is returned.
        return timezoneCache.getOrDefault(uuid, plugin.getDatabase().getTimezone(uuid));
    }

    public void setTimezone(UUID uuid, String tz) {
        timezoneCache.put(uuid, tz);
        plugin.getDatabase().updateTimezone(uuid, tz);
    }

    /** Count totems of undying in player's inventory, the off hand included */
    public int countTotems(Player player) {
        int count = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            // Null slots are skipped; each matching stack adds its amount.
            if (item != null && item.getType() == Material.TOTEM_OF_UNDYING) {
                count += item.getAmount();
            }
        }
        return count;
    }
}
