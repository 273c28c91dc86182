// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    /** The last name known for this player, or null when the server never saw them. */
    String getName();
}
