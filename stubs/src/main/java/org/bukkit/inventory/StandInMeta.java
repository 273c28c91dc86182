// Stand-in for the server's own item meta behind Paper's ItemMeta and SkullMeta (not an API class).
package org.bukkit.inventory;

import java.util.List;

import net.kyori.adventure.text.Component;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Holds a display name, lore and, for heads, an owner; clone copies fields shallowly, so clones
 * share the owner object.
 */
class StandInMeta implements ItemMeta {
    private Component displayName;
    private List<Component> lore;

    @Override public Component displayName() { return displayName; }

    @Override public void displayName(Component displayName) { this.displayName = displayName; }

    @Override public List<Component> lore() { return lore; }

    @Override public void lore(List<? extends Component> lore) { this.lore = lore == null ? null : List.copyOf(lore); }

    @Override
    public StandInMeta clone() {
        try {
            return (StandInMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    static class Skull extends StandInMeta implements SkullMeta {
        private OfflinePlayer owner;

        @Override public OfflinePlayer getOwningPlayer() { return owner; }

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }
    }
}
