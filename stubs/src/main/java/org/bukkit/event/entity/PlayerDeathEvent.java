// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDeathEvent extends Event {
    private final Player player;

    public PlayerDeathEvent(Player player) { this.player = player; }

    /** The player who died. */
    public Player getEntity() { return player; }
}
