// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit;

import java.util.Locale;

/** Only the materials the plug-in names. */
public enum Material {
    AMETHYST_BLOCK, AMETHYST_SHARD, ARROW, BLACK_STAINED_GLASS_PANE, BOOK, COPPER_BLOCK,
    COPPER_INGOT, CYAN_STAINED_GLASS_PANE, DIAMOND, DIAMOND_BLOCK, EMERALD, EMERALD_BLOCK,
    GOLD_BLOCK, GOLD_INGOT, GOLDEN_SWORD, GRAY_STAINED_GLASS_PANE, IRON_SWORD,
    LIGHT_GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, NETHER_STAR, ORANGE_STAINED_GLASS_PANE,
    ORANGE_TERRACOTTA, PLAYER_HEAD, PRISMARINE, PRISMARINE_SHARD, PURPLE_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE, SKELETON_SKULL, TOTEM_OF_UNDYING, WITHER_SKELETON_SKULL,
    YELLOW_STAINED_GLASS_PANE;

    /** Matches a name in any case, with or without the minecraft: prefix; null when none does. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("[ -]", "_");
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
