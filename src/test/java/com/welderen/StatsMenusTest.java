/*
 * Checks what the kills, deaths, KDR and leaderboard menus show after scripted deaths, by matching
 * the server's printout of each slot: the slot, material, amount, quoted name and lore lines
 * joined by " | ". It covers health and totems stored with a kill, a death with no killer, lookup
 * by name, favourite victim and killer, ranking, paging, and config edits read after a restart.
 */
package com.welderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StatsMenusTest extends PluginTest {

    @Test
    void deathByAPlayerRecordsTheKillWithHealthAndTotems() {
        type("join Alice", "join Bob", "give Alice totem_of_undying 2", "health Alice 7", "die Alice Bob");

        String kills = type("Bob /kills");
        assertTrue(kills.contains("[Bob sees] ⚔ Bob's Kills  |  Page 1/1"));
        assertTrue(kills.contains("\n0 PLAYER_HEAD x1 \"⚔ Kill: Alice\" (head of Alice)"));
        // A health of 7 shows as 3.5 hearts, the stored health halved.
        assertTrue(kills.contains("❤ Enemy Hearts: 3.5 ♥ | 🛡 Enemy Totems: 2"));

        String deaths = type("Alice /deaths");
        assertTrue(deaths.contains("[Alice sees] ☠ Alice's Deaths  |  Page 1/1"));
        // A death shows the killer's head.
        assertTrue(deaths.contains("\n0 PLAYER_HEAD x1 \"☠ Death: Alice\" (head of Bob)"));
        assertTrue(deaths.contains("⚔ Killed By: Bob | 🛡 Totems Held: 2"));
    }

    @Test
    void deathWithNoKillerShowsASkullAndRecordsNoKill() {
        type("join Alice", "die Alice");

        String deaths = type("Alice /deaths");
        assertTrue(deaths.contains("\n0 SKELETON_SKULL x1 \"☠ Death: Alice\" |  | Date: "));
        assertTrue(deaths.contains("⚔ Killed By: Unknown"));
        // A death with no killer adds no kill, so the kills leaderboard is empty.
        assertEquals(0, plugin.getDatabase().topKills(28).size());
    }

    @Test
    void namedPlayerIsLookedUpAndShownUnderTheStoredName() {
        type("join Alice", "join Bob", "die Alice Bob");

        // The lowercase "bob" is found, and the title uses the stored name Bob.
        String kdr = type("Alice /kdr bob");
        assertTrue(kdr.contains("[Alice sees] 📊 Bob's KDR"));
        // With no deaths the ratio is the kill count.
        assertTrue(kdr.contains("KDR:     1.00 | (no deaths recorded yet)"));

        String unknown = type("Alice /kills nobody");
        assertTrue(unknown.contains("[to Alice] No player named nobody has been seen here."));
        // An unknown name opens no menu.
        assertFalse(unknown.contains("sees]"));
        assertTrue(type("/kills").contains("[to console] Only a player can open this menu."));
    }

    @Test
    void kdrShowsFavouriteVictimAndKiller() {
        type("join Alice", "join Bob", "join Carol", "die Alice Bob", "die Carol Bob", "die Alice Bob", "die Bob Alice");

        String kdr = type("Carol /kdr Bob");
        // Bob killed Alice twice and Carol once, and Alice is his only killer, so 3 kills over 1
        // death gives 3.00.
        assertTrue(kdr.contains("20 IRON_SWORD x1 \"⚔ Favourite Victim\" |  | Player:    Alice | Killed:    2 times"));
        assertTrue(kdr.contains("24 WITHER_SKELETON_SKULL x1 \"☠ Favourite Killer\" |  | Killer:    Alice | Killed by: 1 time"));
        assertTrue(kdr.contains("KDR:     3.00"));
    }

    @Test
    void leaderboardsRankByCount() {
        type("join Alice", "join Bob", "join Carol", "die Alice Bob", "die Alice Bob", "die Carol Bob", "die Bob Carol");

        String top = type("Alice /topkills");
        assertTrue(top.contains("[Alice sees] ⚔ Top Kills"));
        // Only players with a kill are counted: Bob with 3 and Carol with 1, but not Alice.
        assertTrue(top.contains("\n4 SKELETON_SKULL x1 \"⚔ Top Kills Leaderboard\" |  | Showing top 28 players | Tracked players: 2"));
        assertTrue(top.contains("\n13 PLAYER_HEAD x1 \"#1  Bob\" (head of Bob) |  | Total Kills:  3"));
        assertTrue(top.contains("\n27 PLAYER_HEAD x1 \"#2  Carol\" (head of Carol) |  | Total Kills:  1"));
        // Clicking a leaderboard head does nothing beyond cancelling the click.
        assertTrue(type("click Alice 13").contains("[Alice's click on 13 was cancelled]"));

        String deaths = type("Alice /topdeaths");
        assertTrue(deaths.contains("[Alice sees] ☠ Top Deaths"));
        // Alice died twice, while Bob and Carol died once each.
        assertTrue(deaths.contains("\n13 PLAYER_HEAD x1 \"#1  Alice\" (head of Alice) |  | Total Deaths: 2"));
    }

    @Test
    void killsAndDeathsMenusPageThroughMoreThan36Entries() {
        type("join Alice", "join Bob");
        for (int i = 0; i < 37; i++) type("die Alice Bob");

        // 37 kills make two pages, and page 2 holds only the 37th kill, at slot 0.
        assertTrue(type("Bob /kills").contains("Page 1/2"));
        // Slot 50 turns to the next page and slot 48 to the previous one.
        String next = type("click Bob 50");
        assertTrue(next.contains("[Bob sees] ⚔ Bob's Kills  |  Page 2/2"));
        assertTrue(next.contains("\n0 PLAYER_HEAD x1 \"⚔ Kill: Alice\""));
        // Slot 1, after the only entry, holds a gray pane.
        assertTrue(next.contains("\n1 GRAY_STAINED_GLASS_PANE"));
        assertTrue(next.contains("[Bob's click on 50 was cancelled]"));
        // Past the last page the page is clamped.
        assertTrue(type("click Bob 50").contains("Page 2/2"));
        assertTrue(type("click Bob 48").contains("[Bob sees] ⚔ Bob's Kills  |  Page 1/2"));

        type("Alice /deaths");
        assertTrue(type("click Alice 50").contains("[Alice sees] ☠ Alice's Deaths  |  Page 2/2"));
    }

    @Test
    void editedTitleAndIconShowAfterARestart() throws Exception {
        Path config = root.toPath().resolve("plugins/WeldeRen/config.yml");
        // Edits the saved config in place: a new kills title with the same placeholders, a
        // lowercase material name, and a name that matches no material.
        Files.writeString(config, Files.readString(config)
                .replace("\"⚔ {name}'s Kills  |  Page {page}/{pages}\"", "\"Kills of {name} ({page}/{pages})\"")
                .replace("kills_icon: SKELETON_SKULL", "kills_icon: diamond")
                .replace("deaths_icon: WITHER_SKELETON_SKULL", "deaths_icon: no_such_block"));
        // The config is read when the plugin starts, so the server is stopped and the plugin is
        // loaded again from the same folder; saveDefaultConfig leaves the edited file as it is.
        server.stop();
        start();
        type("join Alice");

        assertTrue(type("Alice /kills").contains("[Alice sees] Kills of Alice (1/1)"));
        // Material matching ignores case, so "diamond" becomes DIAMOND.
        assertTrue(type("Alice /topkills").contains("\n4 DIAMOND x1 \"⚔ Top Kills Leaderboard\""));
        // A name that is no material keeps the built-in icon.
        assertTrue(type("Alice /topdeaths").contains("\n4 WITHER_SKELETON_SKULL x1 \"☠ Top Deaths Leaderboard\""));
    }
}
