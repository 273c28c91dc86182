package com.welderen.listeners;

import com.welderen.WeldeRen;
import com.welderen.gui.GUIManager;
import com.welderen.gui.GUISession;
import com.welderen.gui.KdtHolder;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Handles clicks in the plugin's menus. Every such click is cancelled, so no item can be taken.
 */
public class GUIListener implements Listener {

    private final WeldeRen plugin;

    public GUIListener(WeldeRen plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof KdtHolder holder)) return;
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) return;

        GUISession session = holder.getSession();
        GUIManager gui     = plugin.getGuiManager();
        int slot           = event.getRawSlot();
        // The page builders clamp the page, so a click past the first or last page reopens it.
        int turn = slot == GUIManager.SLOT_PREV_PAGE ? -1 : slot == GUIManager.SLOT_NEXT_PAGE ? 1 : 0;

        switch (session.getType()) {
            case KILLS -> {
                if (turn != 0) player.openInventory(gui.buildKillsGUI(player, session.getTargetUUID(),
                        session.getTargetName(), session.getPage() + turn));
            }
            case DEATHS -> {
                if (turn != 0) player.openInventory(gui.buildDeathsGUI(player, session.getTargetUUID(),
                        session.getTargetName(), session.getPage() + turn));
            }
            default -> { }
        }
    }
}
