// Stand-in for a player on a Paper game server: what Paper's Player interface gives a plug-in,
// with a menu in front of them and an inventory, but no body in any world.
package standin.server;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Keeps what console lines set (name, health, killer) and the last menu opened; messages and menus
 * are printed to the server's output instead of reaching a client.
 */
class StandInPlayer implements Player {
    private record View(Inventory getTopInventory, HumanEntity getPlayer) implements InventoryView {}

    private final StandInServer server;
    private final UUID id;
    final StandInInventory.OfPlayer inventory = new StandInInventory.OfPlayer();
    String name;
    double health = 20;
    StandInPlayer killer;
    private InventoryView view;

    StandInPlayer(StandInServer server, UUID id) {
        this.server = server;
        this.id = id;
    }

    @Override public UUID getUniqueId() { return id; }

    @Override public String getName() { return name; }

    @Override public PlayerInventory getInventory() { return inventory; }

    @Override public double getHealth() { return health; }

    @Override public Player getKiller() { return killer; }

    @Override
    public void sendMessage(Component message) {
        server.out.println("[to " + name + "] " + StandInServer.plain(message));
    }

    /** Shows the menu: its title, then each slot that holds an item. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        StandInInventory menu = (StandInInventory) inventory;
        server.out.println("[" + name + " sees] " + StandInServer.plain(menu.title));
        ItemStack[] items = menu.getContents();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) server.out.println(slot + " " + describe(items[slot]));
        }
        view = new View(inventory, this);
        return view;
    }

    private static String describe(ItemStack item) {
        StringBuilder text = new StringBuilder(item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta.displayName() != null) text.append(" \"").append(StandInServer.plain(meta.displayName())).append('"');
        if (meta instanceof SkullMeta skull && skull.getOwningPlayer() != null) {
            text.append(" (head of ").append(skull.getOwningPlayer().getName()).append(')');
        }
        if (meta.lore() != null) {
            for (Component line : meta.lore()) text.append(" | ").append(StandInServer.plain(line));
        }
        return text.toString();
    }

    /**
     * Fires a click on the last opened menu and reports whether a listener cancelled it; the slot
     * is not checked against the menu's size.
     */
    void click(int slot) {
        if (view == null) throw new IllegalArgumentException(name + " has no menu open");
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        server.callEvent(event);
        server.out.println("[" + name + "'s click on " + slot + (event.isCancelled() ? " was cancelled]" : " went through]"));
    }

    /** After a death: the items are dropped and health is full again. */
    void respawn() {
        inventory.clear();
        health = 20;
        killer = null;
        view = null;
    }
}
