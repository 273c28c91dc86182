// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    String getName();
}
