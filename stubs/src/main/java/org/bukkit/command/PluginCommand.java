// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.command;

/** A command declared in a plug-in's plugin.yml. */
public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) { super(name); }

    public CommandExecutor getExecutor() { return executor; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
