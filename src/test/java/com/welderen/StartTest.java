/*
 * Checks what starting and joining leave behind: the config and database files in the plugin
 * folder, and a player row. That row holds the last name used and a zone that starts as
 * America/New_York and is kept when the same uuid rejoins under another name.
 */
package com.welderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welderen.models.PlayerData;

import java.io.File;

import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void joiningPlayerIsStoredWithTheDefaultZone() {
        type("join Alice", "quit Alice");

        assertTrue(new File(root, "plugins/WeldeRen/config.yml").isFile());
        assertTrue(new File(root, "plugins/WeldeRen/data.db").isFile());
        PlayerData alice = plugin.getDatabase().getPlayerData(uuid("Alice"));
        assertEquals("Alice", alice.getLastKnownName());
        assertEquals("America/New_York", alice.getTimezone());
    }

    @Test
    void rejoinUnderANewNameKeepsTheChosenZone() {
        type("join Alice");
        plugin.getPlayerDataManager().setTimezone(uuid("Alice"), "Asia/Tokyo");
        type("quit Alice");

        // Alice's uuid joins under a new name, so the row is matched by uuid and only its name
        // changes.
        server.join("Alicia", uuid("Alice"));

        PlayerData renamed = plugin.getDatabase().getPlayerData(uuid("Alice"));
        assertEquals("Alicia", renamed.getLastKnownName());
        assertEquals("Asia/Tokyo", renamed.getTimezone());
        assertEquals("Asia/Tokyo", plugin.getPlayerDataManager().getTimezone(uuid("Alice")));
    }
}
