/*
 * Drives the settings menus through slot clicks. Picking a zone changes the time suffix shown in
 * the kills menu, and the pick survives a quit and rejoin. A zone outside every region is still
 * shown on North America, and a click on an empty zone slot changes nothing.
 */
package com.welderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SettingsTest extends PluginTest {

    @Test
    void pickedZoneIsUsedForTimesInTheMenusAndKeptAcrossRejoins() {
        type("join Alice", "join Bob", "die Bob Alice");
        // Before any pick, the default zone gives the kill's time no JST suffix.
        assertFalse(type("Alice /kills").contains(" JST\n"));

        assertTrue(type("Alice /settings").contains("[Alice sees] ⚙ Settings — Select Region"));
        // Slot 23 holds the Asia region.
        assertTrue(type("click Alice 23").contains("[Alice sees] ⚙ Asia — Pick Timezone"));
        // Slot 29 on Asia's first page holds Asia/Tokyo.
        String picked = type("click Alice 29");
        assertTrue(picked.contains("[to Alice] Timezone set to JST (UTC+9) Japan"));
        assertTrue(picked.contains("\n29 LIME_STAINED_GLASS_PANE x1 \"JST (UTC+9) Japan\" |  | Zone ID: Asia/Tokyo |  | ✔ Currently Selected"));

        assertTrue(type("Alice /kills").contains(" JST\n"));
        type("quit Alice", "join Alice");
        assertTrue(type("Alice /kills").contains(" JST\n"));
        assertTrue(type("Alice /settings").contains("\n23 AMETHYST_BLOCK x1 \"Asia\" |  | Timezones: 30 available |  | ✔ Current: JST (UTC+9) Japan"));
        // Slot 45 of the zone menu leads back to the region list.
        assertTrue(type("click Alice 23", "click Alice 45").contains("[Alice sees] ⚙ Settings — Select Region"));
        assertTrue(type("/settings").contains("[to console] Only a player can open this menu."));
    }

    @Test
    void unlistedZoneMarksNorthAmericaAsCurrent() {
        type("join Alice");
        plugin.getPlayerDataManager().setTimezone(uuid("Alice"), "Etc/UTC");

        assertTrue(type("Alice /settings").contains("\n10 DIAMOND_BLOCK x1 \"North America\" |  | Timezones: 30 available |  | ✔ Current: Etc/UTC"));
    }

    @Test
    void clickPastTheLastZoneOfAPageChangesNothing() {
        type("join Alice", "Alice /settings", "click Alice 23");

        String filler = type("click Alice 30");
        // Asia lists 30 zones, so slot 30 gives index 30, one past the last. The click is only
        // cancelled, and the default zone stays.
        assertEquals("[Alice's click on 30 was cancelled]\n", filler);
        assertEquals("America/New_York", plugin.getDatabase().getTimezone(uuid("Alice")));
    }
}
