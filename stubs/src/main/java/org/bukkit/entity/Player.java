// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

/** getHealth and getKiller sit on Damageable and LivingEntity in Paper; callers see no difference. */
public interface Player extends HumanEntity, OfflinePlayer {
    double getHealth();

    /** The player who killed this one, or null when no player did. */
    Player getKiller();
}
