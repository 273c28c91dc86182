// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.command;

public interface CommandExecutor {
    /** Returning false makes the server send the command's usage from plugin.yml. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
