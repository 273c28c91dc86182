/*
 * Handles clicks in the plugin's menus, which it recognises by the KdtHolder on the menu's
 * inventory. It reads the holder's session and opens the next menu through GUIManager. The kills
 * and deaths menus only turn pages, and the region menu opens the zone list for the clicked
 * region. The zone menu goes back, turns pages or stores the clicked zone through
 * PlayerDataManager. In the top-list and KDR menus a click is only cancelled.
 */
package com.welderen.listeners;

import com.welderen.WeldeRen;
import com.welderen.gui.GUIManager;
import com.welderen.gui.GUISession;
import com.welderen.gui.KdtHolder;
import com.welderen.managers.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Handles clicks in the plugin's menus. Every such click is cancelled, so no item can be taken.
 */
public class GUIListener implements Listener {

    /** The region slots of buildContinentGUI, in the declaration order of TimeUtil.Continent. */
    private static final List<Integer> REGION_SLOTS = List.of(10, 12, 14, 19, 21, 23, 25);

    private final WeldeRen plugin;

    public GUIListener(WeldeRen plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // A click in any other inventory is left alone and is not cancelled.
        if (!(event.getInventory().getHolder() instanceof KdtHolder holder)) return;
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) return;

        GUISession session = holder.getSession();
        GUIManager gui     = plugin.getGuiManager();
        // Raw slots count from the first slot of the top menu, so they match the slots the
        // builders place items in.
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
            case SETTINGS_CONTINENTS -> {
                // indexOf gives -1 for a slot that holds no region, so a click on the frame does
                // nothing; slot 23 gives index 5, the sixth Continent constant.
                int region = REGION_SLOTS.indexOf(slot);
                if (region >= 0) player.openInventory(gui.buildZoneGUI(player, TimeUtil.Continent.values()[region]));
            }
            case SETTINGS_ZONES -> {
                TimeUtil.Continent continent = session.getSelectedContinent();
                List<String> zoneIds = new ArrayList<>(TimeUtil.TIMEZONES.get(continent).values());
                // This is the zone's position across pages: on page index 1, slot 3 gives
                // ZONE_SLOTS_PER_PAGE + 3. It is computed for every click but used only after the
                // slot is known to be a zone slot.
                int index = session.getPage() * GUIManager.ZONE_SLOTS_PER_PAGE + slot;
                if (slot == GUIManager.SLOT_BACK) {
                    player.openInventory(gui.buildContinentGUI(player));
                } else if (turn != 0) {
                    player.openInventory(gui.buildZoneGUI(player, continent, session.getPage() + turn));
                } else if (slot >= 0 && slot < GUIManager.ZONE_SLOTS_PER_PAGE && index < zoneIds.size()) {
                    String zoneId = zoneIds.get(index);
                    // The zone id is what gets stored; the label is used only in the message.
                    plugin.getPlayerDataManager().setTimezone(player.getUniqueId(), zoneId);
                    player.sendMessage(Component.text("Timezone set to " + TimeUtil.labelForZone(zoneId), NamedTextColor.GREEN));
                    // Reopened so the chosen zone shows as selected.
                    player.openInventory(gui.buildZoneGUI(player, continent, session.getPage()));
                }
            }
            default -> { }
        }
    }
}
