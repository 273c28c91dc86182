// Stand-in for the inventories of a Paper game server: a chest menu with its title, and a
// player's own inventory.
package standin.server;

import java.util.Arrays;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInInventory implements Inventory {
    final Component title;
    private final InventoryHolder holder;
    private final ItemStack[] items;

    StandInInventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override public void setItem(int index, ItemStack item) { items[index] = item; }

    @Override public ItemStack[] getContents() { return items.clone(); }

    @Override public InventoryHolder getHolder() { return holder; }

    void clear() { Arrays.fill(items, null); }

    /** 36 storage slots, 4 armour slots, then the off hand in slot 40. */
    static class OfPlayer extends StandInInventory implements PlayerInventory {
        OfPlayer() { super(null, 41, Component.empty()); }

        /** Puts the stack into the first empty storage slot. */
        void add(ItemStack item) {
            ItemStack[] contents = getContents();
            for (int slot = 0; slot < 36; slot++) {
                if (contents[slot] == null) {
                    setItem(slot, item);
                    return;
                }
            }
            throw new IllegalArgumentException("the inventory is full");
        }
    }
}
