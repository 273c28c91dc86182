package com.welderen.listeners;

import com.welderen.WeldeRen;
import com.welderen.models.DeathEntry;
import com.welderen.models.KillEntry;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps the players table and the timezone cache in step with who is online, and records every
 * player death and every kill by a player.
 */
public class PlayerListener implements Listener {

    private final WeldeRen plugin;

    public PlayerListener(WeldeRen plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.getPlayerDataManager().loadPlayer(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getPlayerDataManager().unloadPlayer(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();
        // The death row and the kill row share one time, health and totem count.
        long now      = System.currentTimeMillis();
        double health = victim.getHealth();
        int totems    = plugin.getPlayerDataManager().countTotems(victim);

        plugin.getDatabase().recordDeath(new DeathEntry(victim.getUniqueId(), victim.getName(),
                killer != null ? killer.getUniqueId() : null, killer != null ? killer.getName() : null,
                now, health, totems));
        if (killer != null) {
            plugin.getDatabase().recordKill(new KillEntry(killer.getUniqueId(), killer.getName(),
                    victim.getUniqueId(), victim.getName(), now, health, totems));
        }
    }
}
