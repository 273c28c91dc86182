/*
 * Starts the plugin: it saves the default config, opens the database, builds the player-data cache
 * and the menu builder, then registers both listeners and one shared executor for all eight
 * commands. On shutdown it closes the database. Other classes reach these shared objects through
 * the three getters, so each getter returns null until onEnable has set its field.
 */
package com.welderen;

import com.welderen.commands.CommandHandler;
import com.welderen.database.Database;
import com.welderen.gui.GUIManager;
import com.welderen.listeners.GUIListener;
import com.welderen.listeners.PlayerListener;
import com.welderen.managers.PlayerDataManager;

import org.bukkit.plugin.java.JavaPlugin;

public class WeldeRen extends JavaPlugin {

    private Database database;
    private PlayerDataManager playerDataManager;
    private GUIManager guiManager;

    @Override
    public void onEnable() {
        // config.yml must be in the data folder before GUIManager reads any menu title.
        saveDefaultConfig();
        database = new Database(this);
        // init runs before any listener or command is registered, so no join, death or command
        // reaches the database before it.
        database.init();
        playerDataManager = new PlayerDataManager(this);
        guiManager = new GUIManager(this);

        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new GUIListener(this), this);

        // One executor serves every command and branches on the command's name, not the typed
        // label.
        CommandHandler commands = new CommandHandler(this);
        for (String name : new String[]{"kills", "deaths", "kdr", "topkills", "topdeaths", "settings",
                "resetkills", "resetdeaths"}) {
            // Each of these names must be declared in plugin.yml, because getCommand looks the
            // command up there.
            getCommand(name).setExecutor(commands);
        }
    }

    @Override
    public void onDisable() {
        // onEnable may have failed before the database was created.
        if (database != null) database.close();
    }

    public Database getDatabase() { return database; }
    public PlayerDataManager getPlayerDataManager() { return playerDataManager; }
    public GUIManager getGuiManager() { return guiManager; }
}
