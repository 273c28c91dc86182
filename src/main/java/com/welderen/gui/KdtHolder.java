package com.welderen.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks an inventory as one of this plugin's menus and carries its session, so a click in it can
 * be recognised and handled.
 */
public class KdtHolder implements InventoryHolder {

    private final GUISession session;
    private Inventory inventory;

    public KdtHolder(GUISession session) {
        this.session = session;
    }

    public GUISession getSession() { return session; }

    public void setInventory(Inventory inventory) { this.inventory = inventory; }

    @Override
    public Inventory getInventory() { return inventory; }
}
