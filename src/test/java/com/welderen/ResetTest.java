/*
 * Runs both reset commands after a fixed fight. Each reset deletes only the target's own kills or
 * deaths, so rows that other players hold against the target still count. It also checks the usage
 * message, an unknown name, and a non-operator being refused.
 */
package com.welderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ResetTest extends PluginTest {

    @BeforeEach
    void fight() {
        // Bob kills Alice twice and Alice kills Bob once.
        type("join Alice", "join Bob", "die Alice Bob", "die Alice Bob", "die Bob Alice");
    }

    @Test
    void resetKillsLeavesDeathsAndKillsScoredOnThePlayer() {
        // The lowercase "bob" still finds Bob, and the message uses the stored name.
        assertTrue(type("/resetkills bob").contains("[to console] Reset the kills of Bob."));

        assertEquals(0, plugin.getDatabase().countKills(uuid("Bob")));
        assertEquals(1, plugin.getDatabase().countDeaths(uuid("Bob")));
        assertEquals(1, plugin.getDatabase().countKills(uuid("Alice")));
        // Without exactly one name, reset returns false, so the server prints the usage from
        // plugin.yml.
        assertTrue(type("/resetkills").contains("[to console] /resetkills <player>"));
        assertTrue(type("/resetkills nobody").contains("[to console] No player named nobody has been seen here."));
    }

    @Test
    void resetDeathsLeavesKillsAndDeathsCausedToOthers() {
        type("op Alice");
        assertTrue(type("Alice /resetdeaths Alice").contains("[to Alice] Reset the deaths of Alice."));

        assertEquals(0, plugin.getDatabase().countDeaths(uuid("Alice")));
        assertEquals(1, plugin.getDatabase().countKills(uuid("Alice")));
        assertEquals(1, plugin.getDatabase().countDeaths(uuid("Bob")));
    }

    @Test
    void playerWhoIsNotAnOperatorChangesNothing() {
        // The permission check stops both commands before they run, so Bob keeps the fight's 2
        // kills and 1 death.
        assertTrue(type("Alice /resetkills Bob", "Alice /resetdeaths Bob").contains("[to Alice] You do not have permission"));

        assertEquals(2, plugin.getDatabase().countKills(uuid("Bob")));
        assertEquals(1, plugin.getDatabase().countDeaths(uuid("Bob")));
    }
}
