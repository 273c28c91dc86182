package com.welderen.commands;

import com.welderen.WeldeRen;
import com.welderen.gui.GUIManager;
import com.welderen.gui.GUISession;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs every command in plugin.yml. The menu commands need a player to show the menu to.
 */
public class CommandHandler implements CommandExecutor {

    private final WeldeRen plugin;

    public CommandHandler(WeldeRen plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The reset commands work from the console too; plugin.yml limits them to operators.
        boolean resetKills = command.getName().equals("resetkills");
        if (resetKills || command.getName().equals("resetdeaths")) return reset(sender, resetKills, args);

        if (!(sender instanceof Player viewer)) {
            sender.sendMessage(Component.text("Only a player can open this menu.", NamedTextColor.RED));
            return true;
        }
        GUIManager gui = plugin.getGuiManager();
        switch (command.getName()) {
            case "topkills"  -> viewer.openInventory(gui.buildTopGUI(viewer, GUISession.Type.TOP_KILLS));
            case "topdeaths" -> viewer.openInventory(gui.buildTopGUI(viewer, GUISession.Type.TOP_DEATHS));
            case "settings"  -> viewer.openInventory(gui.buildContinentGUI(viewer));
            default -> {
                // Without a name the menu shows the viewer's own stats.
                UUID targetUUID   = viewer.getUniqueId();
                String targetName = viewer.getName();
                if (args.length > 0) {
                    targetUUID = findPlayer(sender, args[0]);
                    if (targetUUID == null) return true;
                    targetName = plugin.getDatabase().getPlayerData(targetUUID).getLastKnownName();
                }
                switch (command.getName()) {
                    case "kills"  -> viewer.openInventory(gui.buildKillsGUI(viewer, targetUUID, targetName, 0));
                    case "deaths" -> viewer.openInventory(gui.buildDeathsGUI(viewer, targetUUID, targetName, 0));
                    case "kdr"    -> viewer.openInventory(gui.buildKDRGUI(viewer, targetUUID, targetName));
                }
            }
        }
        return true;
    }

    /** Deletes the named player's kills or deaths. Without exactly one name the usage is shown. */
    private boolean reset(CommandSender sender, boolean kills, String[] args) {
        if (args.length != 1) return false;
        UUID uuid = findPlayer(sender, args[0]);
        if (uuid == null) return true;
        String name = plugin.getDatabase().getPlayerData(uuid).getLastKnownName();
        if (kills) plugin.getDatabase().resetKills(uuid);
        else plugin.getDatabase().resetDeaths(uuid);
        sender.sendMessage(Component.text("Reset the " + (kills ? "kills" : "deaths") + " of " + name + ".",
                NamedTextColor.GREEN));
        return true;
    }

    /** The stored player of that name, or null after telling the sender that none is known. */
    private UUID findPlayer(CommandSender sender, String name) {
        UUID uuid = plugin.getDatabase().getUUIDByName(name);
        if (uuid == null) {
            sender.sendMessage(Component.text("No player named " + name + " has been seen here.", NamedTextColor.RED));
        }
        return uuid;
    }
}
