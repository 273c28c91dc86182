/*
 * Builds the chest menus of a kill and death tracker: paged kill and death lists, a KDR summary,
 * top kills and top deaths leaderboards, and a two-step timezone picker (region first, then zone).
 * Each public build method reads counts and entries from the plugin's database and the viewer's
 * timezone. It then creates a KdtHolder wrapping a GUISession that records the menu type, subject,
 * name and page, creates the inventory with that holder, and passes the inventory back to the
 * holder before filling any slots. Shared private builders make the panes, page arrows, page book
 * and stat items. Titles and the leaderboard icons can be overridden in the config under "menus",
 * and every call queries the database again.
 */
package com.welderen.gui;

import com.welderen.WeldeRen;
import com.welderen.database.Database;
import com.welderen.managers.TimeUtil;
import com.welderen.models.DeathEntry;
import com.welderen.models.KillEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class GUIManager {

    //Each tracker menu uses a 54-slot chest: top 4 rows for player heads,
    //bottom row for stats and page controls.
    public static final int INV_SIZE          = 54;
    public static final int ENTRIES_PER_PAGE  = 36; //4 rows * 9

    public static final int SLOT_DEATHS_STAT = 45; //stat items live along the bottom row
    public static final int SLOT_PREV_PAGE   = 48;
    public static final int SLOT_BOOK        = 49; //current/total pages indicator
    public static final int SLOT_NEXT_PAGE   = 50;
    public static final int SLOT_KILLS_STAT  = 53;

    //Top Kills / Top Deaths slot map (0-indexed):
    public static final int TOP_LEADERBOARD_ICON_SLOT = 4; //top center: Kills/Deaths leaderboard icon
    public static final int TOP_RANK_1_SLOT           = 13; //second row center: rank 1

    /**
     * Rank r goes to slot 27 + (r - 2), so rank 2 lands in 27, rank 10 in 35 and rank 28 in 53,
     * the last slot of the 54-slot chest.
     */
    public static final int TOP_RANKS_2_TO_28_START = 27; //ranks 2..28 fill slots 27-53
    //rows 3, 4, 5 contain all remaining ranks for 28 total players
    public static final int ZONE_SLOTS_PER_PAGE = 45;
    /**
     * Shares slot 45 with SLOT_DEATHS_STAT, which works only because the zone menu and the kill
     * and death menus are separate inventories.
     */
    public static final int SLOT_BACK = 45; //zone menu: back to the regions

    /**
     * Single source of the database, the per-player data manager and the config used by every
     * builder below.
     */
    private final WeldeRen plugin;

    public GUIManager(WeldeRen plugin) {
        this.plugin = plugin;
    }

    // KILLS MENU

    /**
     * Builds the Kills menu for {@code victimUUID}, paginated by {@code page}.
     * Each slot shows a skull of the player they killed and the time of the kill.
     */
    public Inventory buildKillsGUI(Player viewer, UUID victimUUID, String victimName,
                                   int page) {
        // The count fixes the page total before any rows are fetched, so the requested page can be
        // clamped first.
        int total      = plugin.getDatabase().countKills(victimUUID);
        // Ceiling division with a floor of one page: 0 kills gives 1 page, 36 give 1, and 37 give
        // ceil(37/36) = 2.
        int totalPages = Math.max(1, (int) Math.ceil((double) total / ENTRIES_PER_PAGE));
        // Clamps the page into 0..totalPages-1, so a request for page 5 with 2 pages shows page
        // index 1, and a negative page shows index 0; the clamped value is what the session and
        // title record.
        page           = Math.max(0, Math.min(page, totalPages - 1));

        // The offset is the zero-based page times 36, so page index 1 asks for rows starting at
        // 36, at most 36 of them.
        var kills    = plugin.getDatabase().getKills(victimUUID, page * ENTRIES_PER_PAGE, ENTRIES_PER_PAGE);
        // The viewer's timezone, not the listed player's, formats every date and time in this
        // menu.
        String tz    = plugin.getPlayerDataManager().getTimezone(viewer.getUniqueId());

        // The holder must exist before the inventory because createInventory takes it, and the
        // session stores the clamped page, not the requested one.
        KdtHolder holder = new KdtHolder(new GUISession(GUISession.Type.KILLS, victimUUID, victimName, page));
        // Map.of rejects null values, so victimName must be non-null here; a configured title
        // receives {name}, {page} (one-based) and {pages}.
        String kTitle = configTitle("kills", "⚔ " + victimName + "'s Kills  |  Page " + (page + 1) + "/" + totalPages,
                Map.of("name", victimName, "page", String.valueOf(page + 1), "pages", String.valueOf(totalPages)));
        Inventory inv = Bukkit.createInventory(holder, INV_SIZE,
                Component.text(kTitle, NamedTextColor.GOLD));
        // Links the holder back to the inventory it owns, which createInventory does not do on its
        // own.
        holder.setInventory(inv);

        // All 36 list slots are written on every page, with gray panes after the last entry, so a
        // short last page never shows gaps.
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            inv.setItem(i, i < kills.size() ? buildKillHead(kills.get(i), tz) : buildGrayPane());
        }

        // Must run before the stats, book and arrows are placed, because it overwrites all of
        // slots 45-53 and would hide them; only 46, 47, 51 and 52 stay black.
        fillBottomBar(inv);

        // The kills menu also shows the same player's death total and latest death time in the
        // bottom-left slot.
        int deathsCount  = plugin.getDatabase().countDeaths(victimUUID);
        long latestDeath = plugin.getDatabase().latestDeathTime(victimUUID);
        inv.setItem(SLOT_DEATHS_STAT, buildDeathsStat(victimName, deathsCount, latestDeath, tz));
        // The kill total reuses the count fetched for paging, so the stat and the page count
        // agree.
        inv.setItem(SLOT_KILLS_STAT,  buildKillsStat(victimName, total, plugin.getDatabase().latestKillTime(victimUUID), tz));

        inv.setItem(SLOT_BOOK,      buildPageBook(page, totalPages));
        inv.setItem(SLOT_PREV_PAGE, buildPrevArrow(page));
        inv.setItem(SLOT_NEXT_PAGE, buildNextArrow(page, totalPages));

        return inv;
    }

    /**
     * Renders one kill as a head of the player who was killed, with the date and time in the
     * viewer's timezone and that player's hearts and totems.
     */
    private ItemStack buildKillHead(KillEntry k, String tz) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta sm   = (SkullMeta) head.getItemMeta();

        // The skull owner is the killed player, while the display name below uses the stored
        // victim name.
        sm.setOwningPlayer(Bukkit.getOfflinePlayer(k.getVictimUUID()));

        sm.displayName(Component.text("⚔ Kill: " + k.getVictimName(), NamedTextColor.GOLD)
                .decoration(TextDecoration.ITALIC, false));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreGray("Date: ").append(Component.text(TimeUtil.formatDate(k.getTimestamp(), tz), NamedTextColor.WHITE)));
        lore.add(loreGray("Time: ").append(Component.text(TimeUtil.formatTime(k.getTimestamp(), tz), NamedTextColor.WHITE)));
        lore.add(Component.empty());
        lore.add(Component.text("❤ Enemy Hearts: ", NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false)
                .append(Component.text(k.getHeartsString() + " ♥", NamedTextColor.DARK_RED)));
        lore.add(Component.text("🛡 Enemy Totems: ", NamedTextColor.AQUA)
                .decoration(TextDecoration.ITALIC, false)
                .append(Component.text(String.valueOf(k.getVictimTotems()), NamedTextColor.WHITE)));

        sm.lore(lore);
        head.setItemMeta(sm);
        return head;
    }

    // DEATHS MENU

    /**
     * Builds the Deaths menu for {@code deadUUID}, paginated by {@code page}.
     * Each slot shows a player head when killed by a player, otherwise a skeleton skull.
     */
    public Inventory buildDeathsGUI(Player viewer, UUID deadUUID, String deadName,
                                    int page) {
        // Same paging rules as the kills menu: ceiling division over 36, at least one page, and
        // the requested page clamped into range.
        int total      = plugin.getDatabase().countDeaths(deadUUID);
        int totalPages = Math.max(1, (int) Math.ceil((double) total / ENTRIES_PER_PAGE));
        page           = Math.max(0, Math.min(page, totalPages - 1));

        var deaths = plugin.getDatabase().getDeaths(deadUUID, page * ENTRIES_PER_PAGE, ENTRIES_PER_PAGE);
        String tz  = plugin.getPlayerDataManager().getTimezone(viewer.getUniqueId());

        KdtHolder holder = new KdtHolder(new GUISession(GUISession.Type.DEATHS, deadUUID, deadName, page));
        String dTitle = configTitle("deaths", "☠ " + deadName + "'s Deaths  |  Page " + (page + 1) + "/" + totalPages,
                Map.of("name", deadName, "page", String.valueOf(page + 1), "pages", String.valueOf(totalPages)));
        Inventory inv = Bukkit.createInventory(holder, INV_SIZE,
                Component.text(dTitle, NamedTextColor.RED));
        holder.setInventory(inv);

        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            inv.setItem(i, i < deaths.size() ? buildDeathHead(deaths.get(i), tz) : buildGrayPane());
        }

        fillBottomBar(inv);

        int killsCount  = plugin.getDatabase().countKills(deadUUID);
        long latestKill = plugin.getDatabase().latestKillTime(deadUUID);
        // The death total reuses the count from paging, while the kill total and both latest
        // timestamps are queried separately.
        inv.setItem(SLOT_DEATHS_STAT, buildDeathsStat(deadName, total, plugin.getDatabase().latestDeathTime(deadUUID), tz));
        inv.setItem(SLOT_KILLS_STAT,  buildKillsStat(deadName, killsCount, latestKill, tz));

        inv.setItem(SLOT_BOOK,      buildPageBook(page, totalPages));
        inv.setItem(SLOT_PREV_PAGE, buildPrevArrow(page));
        inv.setItem(SLOT_NEXT_PAGE, buildNextArrow(page, totalPages));

        return inv;
    }

    /**
     * Player-caused deaths show the killer's head; every other death shows an unowned skeleton
     * skull.
     */
    private ItemStack buildDeathHead(DeathEntry d, String tz) {
        ItemStack head;

        // Only deaths caused by a player get a player head, the killer's. Every other death shows
        // a skeleton skull with no owner.
        if (d.wasKilledByPlayer()) {
            head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta sm = (SkullMeta) head.getItemMeta();
            sm.setOwningPlayer(Bukkit.getOfflinePlayer(d.getKillerUUID()));
            head.setItemMeta(sm);
        } else {
            head = new ItemStack(Material.SKELETON_SKULL);
        }

        // Fetches the meta after the skull branch so the player-head case keeps the owner just
        // written, and both branches then share the name and lore code.
        ItemMeta im = head.getItemMeta();
        im.displayName(Component.text("☠ Death: " + d.getDeadName(), NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreGray("Date: ").append(Component.text(TimeUtil.formatDate(d.getTimestamp(), tz), NamedTextColor.WHITE)));
        lore.add(loreGray("Time: ").append(Component.text(TimeUtil.formatTime(d.getTimestamp(), tz), NamedTextColor.WHITE)));
        lore.add(Component.empty());
        // A null or empty killer name is shown as "Unknown", which covers deaths with no player
        // killer.
        String killerDisplay = (d.getKillerName() != null && !d.getKillerName().isEmpty())
                ? d.getKillerName() : "Unknown";
        lore.add(Component.text("⚔ Killed By: ", NamedTextColor.GOLD)
                .decoration(TextDecoration.ITALIC, false)
                .append(Component.text(killerDisplay, NamedTextColor.YELLOW)));
        lore.add(Component.text("🛡 Totems Held: ", NamedTextColor.AQUA)
                .decoration(TextDecoration.ITALIC, false)
                .append(Component.text(String.valueOf(d.getTotemsAtDeath()), NamedTextColor.WHITE)));

        im.lore(lore);
        head.setItemMeta(im);
        return head;
    }

    // KDR MENU

    /**
     * Builds the KDR overview menu (54-slot chest) for {@code targetUUID}.
     *
     * <pre>
     *  0  1  2  3  4  5  6  7  8
     *  9  10 11 12 13 14 15 16 17
     * 18  19 20 21 22 23 24 25 26
     * 27  28 29 30 31 32 33 34 35
     * 36  37 38 39 40 41 42 43 44
     * 45  46 47 48 49 50 51 52 53
     *
     * Slot  4 : Player head (avatar)
     * Slot 22 : KDR stats nether star
     * Slot 20 : Favourite victim (most killed)
     * Slot 24 : Favourite killer (most died to)
     * Slot 38 : Kills latest timestamp
     * Slot 42 : Deaths latest timestamp
     * Remaining slots: light gray panes, purple centre column
     * </pre>
     */
    public Inventory buildKDRGUI(Player viewer, UUID targetUUID, String targetName) {
        // One database handle serves every query in this menu; kills and deaths are counted once
        // and reused by the head, the KDR star and both stat items.
        var db    = plugin.getDatabase();
        int kills  = db.countKills(targetUUID);
        int deaths = db.countDeaths(targetUUID);
        // Timestamps in the favourite and latest-time items use the viewer's timezone.
        String tz  = plugin.getPlayerDataManager().getTimezone(viewer.getUniqueId());

        KdtHolder holder = new KdtHolder(new GUISession(GUISession.Type.KDR, targetUUID, targetName, 0));
        String kdrTitle = configTitle("kdr", "📊 " + targetName + "'s KDR", Map.of("name", targetName));
        // The slot numbers in the layout above assume six rows.
        Inventory inv    = Bukkit.createInventory(holder, INV_SIZE, Component.text(kdrTitle, NamedTextColor.AQUA));
        holder.setInventory(inv);

        // Every slot is filled with light gray first, so later writes only replace the slots named
        // in the layout.
        ItemStack grayPane = buildBorderPane();
        for (int i = 0; i < INV_SIZE; i++) inv.setItem(i, grayPane);

        //Purple centre column
        ItemStack midPane = buildPurplePane();
        // The purple column is slots 4, 13, 22, 31, 40 and 49; slots 4 and 22 are overwritten next
        // by the head and the KDR star, so purple stays visible at 13, 31, 40 and 49.
        for (int midSlot : new int[]{4, 13, 22, 31, 40, 49}) inv.setItem(midSlot, midPane);

        //Player head
        inv.setItem(4, buildPlayerHead(targetUUID, targetName, kills, deaths));

        //Main KDR stats nether star
        inv.setItem(22, buildKDRSummary(targetName, kills, deaths));

        //Favourite victim
        var favVictim = db.getFavoriteVictimDetailed(targetUUID);
        inv.setItem(20, buildFavouriteVictim(favVictim, tz));

        //Favourite killer
        var favKiller = db.getFavoriteKillerDetailed(targetUUID);
        inv.setItem(24, buildFavouriteKiller(favKiller, tz));

        //Kills latest timestamp
        inv.setItem(38, buildKillsStat(targetName, kills, db.latestKillTime(targetUUID), tz));

        //Deaths latest timestamp
        inv.setItem(42, buildDeathsStat(targetName, deaths, db.latestDeathTime(targetUUID), tz));

        return inv;
    }

    /**
     * The head shows the target's skin, their name in bold yellow, and the raw kill and death
     * counts as lore.
     */
    private ItemStack buildPlayerHead(UUID uuid, String name, int kills, int deaths) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta sm   = (SkullMeta) head.getItemMeta();
        sm.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
        sm.displayName(Component.text(name, NamedTextColor.YELLOW)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreGray("Kills:  ").append(Component.text(String.valueOf(kills), NamedTextColor.GOLD)));
        lore.add(loreGray("Deaths: ").append(Component.text(String.valueOf(deaths), NamedTextColor.RED)));
        sm.lore(lore);
        head.setItemMeta(sm);
        return head;
    }

    private ItemStack buildKDRSummary(String name, int kills, int deaths) {
        ItemStack star = new ItemStack(Material.NETHER_STAR);
        ItemMeta im    = star.getItemMeta();
        im.displayName(Component.text("📊 KDR Ratio", NamedTextColor.LIGHT_PURPLE)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true));
        // With zero deaths the ratio falls back to the kill count: 7 kills and 0 deaths give 7.00,
        // while 10 kills and 4 deaths give 2.50.
        double ratio = deaths == 0 ? kills : (double) kills / deaths;
        // Two decimal places using the JVM default locale, so the decimal separator follows that
        // locale.
        String ratioStr = String.format("%.2f", ratio);
        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreGray("Player:  ").append(Component.text(name, NamedTextColor.YELLOW)));
        lore.add(loreGray("Kills:   ").append(Component.text(String.valueOf(kills), NamedTextColor.GOLD)));
        lore.add(loreGray("Deaths:  ").append(Component.text(String.valueOf(deaths), NamedTextColor.RED)));
        lore.add(Component.empty());
        lore.add(loreGray("KDR:     ")
                .append(Component.text(ratioStr, NamedTextColor.LIGHT_PURPLE).decoration(TextDecoration.BOLD, true)));
        // The note appears only when the ratio came from the zero-death fallback and is not itself
        // zero; 0 kills and 0 deaths show 0.00 with no note.
        if (deaths == 0 && kills > 0) {
            lore.add(Component.text("(no deaths recorded yet)", NamedTextColor.DARK_GRAY)
                    .decoration(TextDecoration.ITALIC, true));
        }
        im.lore(lore);
        star.setItemMeta(im);
        return star;
    }

    /**
     * A null entry means no favourite was found, which turns the item into a gray pane reading "No
     * kills yet."; otherwise it shows an iron sword with name, count and last kill time.
     */
    private ItemStack buildFavouriteVictim(Database.FavoriteEntry fav, String tz) {
        ItemStack item = new ItemStack(fav == null ? Material.GRAY_STAINED_GLASS_PANE : Material.IRON_SWORD);
        ItemMeta im    = item.getItemMeta();
        im.displayName(Component.text("⚔ Favourite Victim", NamedTextColor.GOLD)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        if (fav == null) {
            lore.add(Component.text("No kills yet.", NamedTextColor.DARK_GRAY).decoration(TextDecoration.ITALIC, true));
        } else {
            lore.add(loreGray("Player:    ").append(Component.text(fav.name, NamedTextColor.YELLOW)));
            // Singular for exactly one ("1 time") and plural otherwise ("3 times").
            lore.add(loreGray("Killed:    ").append(Component.text(fav.count + " time" + (fav.count == 1 ? "" : "s"), NamedTextColor.GOLD)));
            lore.add(Component.empty());
            lore.add(loreGray("Last kill:"));
            lore.add(Component.text("  " + TimeUtil.formatFull(fav.lastTimestamp, tz), NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        }
        im.lore(lore);
        item.setItemMeta(im);
        return item;
    }

    /**
     * Mirrors the favourite-victim item for the player who killed the target most, with a wither
     * skeleton skull and "No deaths yet." when null.
     */
    private ItemStack buildFavouriteKiller(Database.FavoriteEntry fav, String tz) {
        ItemStack item = new ItemStack(fav == null ? Material.GRAY_STAINED_GLASS_PANE : Material.WITHER_SKELETON_SKULL);
        ItemMeta im    = item.getItemMeta();
        im.displayName(Component.text("☠ Favourite Killer", NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        if (fav == null) {
            lore.add(Component.text("No deaths yet.", NamedTextColor.DARK_GRAY).decoration(TextDecoration.ITALIC, true));
        } else {
            lore.add(loreGray("Killer:    ").append(Component.text(fav.name, NamedTextColor.YELLOW)));
            lore.add(loreGray("Killed by: ").append(Component.text(fav.count + " time" + (fav.count == 1 ? "" : "s"), NamedTextColor.RED)));
            lore.add(Component.empty());
            lore.add(loreGray("Last death:"));
            lore.add(Component.text("  " + TimeUtil.formatFull(fav.lastTimestamp, tz), NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        }
        im.lore(lore);
        item.setItemMeta(im);
        return item;
    }

    // TOP KILLS / TOP DEATHS MENU

    /**
     * Builds the Top Kills or Top Deaths menu (54-slot chest).
     *
     * <pre>
     * Row 0: 9 yellow glass panes (slots  0-8)
     * Row 1: red panes, yellow at 12 & 14
     * Row 2: red glass panes (slots 18-26), yellow at 22
     *
     * Slot 4  : leaderboard icon
     * Slot 13 : #1  ← 2nd row, center
     * Slots 27-35 : #2-#10
     * Slots 36-44 : #11-#19
     * Slots 45-53 : #20-#28
     * </pre>
     */
    public Inventory buildTopGUI(Player viewer, GUISession.Type type) {
        // Any type other than TOP_KILLS is built as the deaths leaderboard, so the caller must
        // pass one of the two top types.
        boolean isKills = (type == GUISession.Type.TOP_KILLS);
        var db          = plugin.getDatabase();
        // Asks for at most 28 rows, matching slot 13 plus the 27 slots from 27 to 53.
        var entries     = isKills ? db.topKills(28) : db.topDeaths(28);

        String title = isKills
            ? configTitle("top_kills", "⚔ Top Kills", Map.of())
            : configTitle("top_deaths", "☠ Top Deaths", Map.of());
        // The session subject is the viewer, since the leaderboard belongs to no single player,
        // and the page is always 0.
        KdtHolder holder = new KdtHolder(
                new GUISession(type, viewer.getUniqueId(), viewer.getName(), 0));
        Inventory inv = Bukkit.createInventory(holder, INV_SIZE,
                Component.text(title, isKills ? NamedTextColor.GOLD : NamedTextColor.RED));
        holder.setInventory(inv);

        ItemStack yellow = buildPane(Material.YELLOW_STAINED_GLASS_PANE);
        ItemStack red    = buildPane(Material.RED_STAINED_GLASS_PANE);

        // Row 0: all yellow
        for (int i = 0; i < 9; i++) inv.setItem(i, yellow);
        // Row 1: red edges, yellow accents
        for (int i = 9; i < 18; i++) inv.setItem(i, red);
        // Slots 12 and 14 flank the rank-1 slot 13, which stays red only when there are no
        // entries.
        inv.setItem(12, yellow);
        inv.setItem(14, yellow);
        // Row 2: all red
        for (int i = 18; i < 27; i++) inv.setItem(i, red);
        // Row 2 center
        inv.setItem(22, yellow);

        // Top center: Kills/Deaths leaderboard icon (slot 4)
        Material iconMat = isKills
            ? configMaterial("top.kills_icon", Material.SKELETON_SKULL)
            : configMaterial("top.deaths_icon", Material.WITHER_SKELETON_SKULL);
        // The icon material comes from menus.top.kills_icon or menus.top.deaths_icon, falling back
        // to a skeleton or wither skeleton skull.
        inv.setItem(TOP_LEADERBOARD_ICON_SLOT,
                    buildLeaderboardIcon(iconMat, isKills, entries.size()));

        // Rank 1 sits apart in slot 13 and is placed only when at least one entry exists.
        if (!entries.isEmpty()) {
            inv.setItem(TOP_RANK_1_SLOT, buildLeaderboardHead(1, entries.get(0), isKills));
        }

        // Ranks with no entry leave their slot empty, so with 10 entries ranks 2-10 fill slots
        // 27-35 and slots 36-53 stay blank.
        for (int rank = 2; rank <= 28; rank++) {
            int slot = TOP_RANKS_2_TO_28_START + (rank - 2);
            if (rank - 1 < entries.size()) {
                inv.setItem(slot, buildLeaderboardHead(rank, entries.get(rank - 1), isKills));
            }
        }

        return inv;
    }

    /**
     * The count passed in is the number of rows actually returned, so "Tracked players" can be
     * below 28 while "Showing top" always reads 28.
     */
    private ItemStack buildLeaderboardIcon(Material mat, boolean isKills, int shownEntries) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(isKills ? "⚔ Top Kills Leaderboard" : "☠ Top Deaths Leaderboard",
                isKills ? NamedTextColor.GOLD : NamedTextColor.RED)
            .decoration(TextDecoration.ITALIC, false)
            .decoration(TextDecoration.BOLD, true));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreGray("Showing top ").append(Component.text("28", NamedTextColor.WHITE)).append(loreGray(" players")));
        lore.add(loreGray("Tracked players: ").append(Component.text(String.valueOf(shownEntries), NamedTextColor.WHITE)));
        meta.lore(lore);

        item.setItemMeta(meta);
        return item;
    }

    /**
     * Builds one leaderboard head with the rank, name and count, colouring ranks 1, 2 and 3 gold,
     * gray and yellow and all others light purple.
     */
    private ItemStack buildLeaderboardHead(int rank, Database.LeaderboardEntry entry, boolean isKills) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta sm   = (SkullMeta) head.getItemMeta();

        // Only a name is stored on the leaderboard entry, so the UUID is looked up by name; when
        // none is found the skull keeps no owner and shows the default head.
        UUID uuid = plugin.getDatabase().getUUIDByName(entry.name);
        if (uuid != null) sm.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));

        NamedTextColor rc = switch (rank) {
            case 1 -> NamedTextColor.GOLD;
            case 2 -> NamedTextColor.GRAY;
            case 3 -> NamedTextColor.YELLOW;
            default -> NamedTextColor.LIGHT_PURPLE;
        };

        sm.displayName(Component.text("#" + rank + "  ", rc)
                .decoration(TextDecoration.ITALIC, false)
                .append(Component.text(entry.name, NamedTextColor.WHITE)
                        .decoration(TextDecoration.BOLD, true)));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreGray(isKills ? "Total Kills:  " : "Total Deaths: ")
                .append(Component.text(String.valueOf(entry.count),
                        isKills ? NamedTextColor.GOLD : NamedTextColor.RED)
                        .decoration(TextDecoration.BOLD, true)));
        lore.add(loreGray("Rank:         ").append(Component.text("#" + rank, rc)));
        sm.lore(lore);
        head.setItemMeta(sm);
        return head;
    }

    // SETTINGS  MENU 1 — CONTINENT SELECTION

    /**
     * Builds the continent-selection menu (45-slot chest, 5 rows).
     *
     * <pre>
     * All slots: black glass pane fillers
     *
     * Slot 10 : North America
     * Slot 12 : South America
     * Slot 14 : Europe
     * Slot 19 : Middle East
     * Slot 21 : Africa
     * Slot 23 : Asia
     * Slot 25 : Oceania
     * </pre>
     */
    public Inventory buildContinentGUI(Player viewer) {
        // The viewer's current timezone decides which region is highlighted.
        String tz                          = plugin.getPlayerDataManager().getTimezone(viewer.getUniqueId());
        // Falls back to North America for a zone that no region lists.
        TimeUtil.Continent playerContinent = continentForZone(tz);

        KdtHolder holder = new KdtHolder(
            new GUISession(GUISession.Type.SETTINGS_CONTINENTS, viewer.getUniqueId(), viewer.getName(), 0));
        String sTitle = configTitle("settings_continents", "⚙ Settings — Select Region", Map.of());
        // This menu uses 45 slots (five rows), unlike the 54-slot menus, and every slot gets a
        // black pane before the region items.
        Inventory inv = Bukkit.createInventory(holder, 45,
            Component.text(sTitle, NamedTextColor.AQUA));
        holder.setInventory(inv);

        ItemStack black = buildBlackPane();
        for (int i = 0; i < 45; i++) inv.setItem(i, black);

        // Regions sit at 10, 12, 14 on the second row and 19, 21, 23, 25 on the third.
        placeContinent(inv, 10, TimeUtil.Continent.NORTH_AMERICA, playerContinent, tz);
        placeContinent(inv, 12, TimeUtil.Continent.SOUTH_AMERICA, playerContinent, tz);
        placeContinent(inv, 14, TimeUtil.Continent.EUROPE,        playerContinent, tz);
        placeContinent(inv, 19, TimeUtil.Continent.MIDDLE_EAST,   playerContinent, tz);
        placeContinent(inv, 21, TimeUtil.Continent.AFRICA,        playerContinent, tz);
        placeContinent(inv, 23, TimeUtil.Continent.ASIA,          playerContinent, tz);
        placeContinent(inv, 25, TimeUtil.Continent.OCEANIA,       playerContinent, tz);

        return inv;
    }

    /**
     * Writes one region item; the current region uses its block material, green name and a line
     * showing the current zone label, the others use the plain material and yellow.
     */
    private void placeContinent(Inventory inv, int slot, TimeUtil.Continent continent,
                                 TimeUtil.Continent current, String currentTz) {
        boolean isCurrent     = (continent == current);
        Material mat          = continentMaterial(continent, isCurrent);
        ItemStack item        = new ItemStack(mat);
        ItemMeta im           = item.getItemMeta();

        NamedTextColor color = isCurrent ? NamedTextColor.GREEN : NamedTextColor.YELLOW;
        im.displayName(Component.text(continent.label, color)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        // TIMEZONES must hold an entry for every region placed, since the size is read without a
        // null check.
        var zones = TimeUtil.TIMEZONES.get(continent);
        lore.add(loreGray("Timezones: ").append(
                Component.text(zones.size() + " available", NamedTextColor.WHITE)));
        if (isCurrent) {
            lore.add(Component.empty());
            lore.add(Component.text("✔ Current: " + TimeUtil.labelForZone(currentTz), NamedTextColor.GREEN)
                    .decoration(TextDecoration.ITALIC, false));
        }
        lore.add(Component.empty());
        lore.add(Component.text("Click to browse timezones", NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false));

        im.lore(lore);
        item.setItemMeta(im);
        inv.setItem(slot, item);
    }

    // SETTINGS — MENU 2 — ZONE SELECTION


    public Inventory buildZoneGUI(Player viewer, TimeUtil.Continent continent, int page) {
        // Zones are compared to this ID by exact string equality to mark the selected one.
        String currentTz = plugin.getPlayerDataManager().getTimezone(viewer.getUniqueId());
        var zones        = TimeUtil.TIMEZONES.get(continent);
        // Copies the entries into a list so pages can be cut by index; the order follows the map's
        // iteration order, with keys as display labels and values as zone IDs.
        List<Map.Entry<String, String>> zoneList = new ArrayList<>(zones.entrySet());
        int total = zoneList.size();

        // Ceiling division by 45 with a floor of one page: 50 zones give 2 pages, and page index 1
        // starts at entry 45 and shows 5 zones.
        int totalPages = Math.max(1, (int) Math.ceil((double) total / ZONE_SLOTS_PER_PAGE));
        int curPage    = Math.max(0, Math.min(page, totalPages - 1));
        int start      = curPage * ZONE_SLOTS_PER_PAGE;

        // The session keeps the clamped page and, below, the region, so the next page or back
        // action can rebuild the same region.
        GUISession sess   = new GUISession(GUISession.Type.SETTINGS_ZONES, viewer.getUniqueId(), viewer.getName(), curPage);
        sess.setSelectedContinent(continent);

        // The page suffix appears only when there is more than one page, and only in the fallback
        // title, since a configured title receives just {region}.
        String pageSuffix = totalPages > 1 ? "  |  Page " + (curPage + 1) + "/" + totalPages : "";
        String zoneTitle = configTitle("settings_zones", "⚙ " + continent.label + " — Pick Timezone" + pageSuffix,
            Map.of("region", continent.label));
        KdtHolder holder = new KdtHolder(sess);
        Inventory inv    = Bukkit.createInventory(holder, INV_SIZE, Component.text(zoneTitle, NamedTextColor.AQUA));
        holder.setInventory(inv);

        ItemStack black = buildBlackPane();
        for (int i = 0; i < INV_SIZE; i++) inv.setItem(i, black);

        // Stops at the last zone, leaving the remaining slots of a short page as black panes.
        for (int i = 0; i < ZONE_SLOTS_PER_PAGE; i++) {
            int idx = start + i;
            if (idx >= total) break;
            String label    = zoneList.get(idx).getKey();
            String zoneId   = zoneList.get(idx).getValue();
            // The matching zone becomes a bold green lime pane marked as selected; all others are
            // cyan panes inviting a click.
            boolean isCurrent = zoneId.equals(currentTz);

            Material mat = isCurrent ? Material.LIME_STAINED_GLASS_PANE : Material.CYAN_STAINED_GLASS_PANE;
            ItemStack item = new ItemStack(mat);
            ItemMeta im    = item.getItemMeta();

            im.displayName(Component.text(label, isCurrent ? NamedTextColor.GREEN : NamedTextColor.WHITE)
                    .decoration(TextDecoration.ITALIC, false)
                    .decoration(TextDecoration.BOLD, isCurrent));

            List<Component> lore = new ArrayList<>();
            lore.add(Component.empty());
            lore.add(loreGray("Zone ID: ").append(Component.text(zoneId, NamedTextColor.WHITE)));
            if (isCurrent) {
                lore.add(Component.empty());
                lore.add(Component.text("✔ Currently Selected", NamedTextColor.GREEN)
                        .decoration(TextDecoration.ITALIC, false));
            } else {
                lore.add(Component.empty());
                lore.add(Component.text("Click to select", NamedTextColor.YELLOW)
                        .decoration(TextDecoration.ITALIC, false));
            }

            im.lore(lore);
            item.setItemMeta(im);
            inv.setItem(i, item);
        }

        // Back button — bottom-left corner
        ItemStack back = new ItemStack(Material.ARROW);
        // The back arrow sits at slot 45 in the bottom-left corner, left of the page controls at
        // 48-50.
        ItemMeta bm    = back.getItemMeta();
        bm.displayName(Component.text("← Back to Regions", NamedTextColor.YELLOW)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true));
        back.setItemMeta(bm);
        inv.setItem(SLOT_BACK, back);

        // Reuses the same arrow and book builders as the kill and death lists, so paging slots are
        // identical across those menus.
        inv.setItem(SLOT_PREV_PAGE, buildPrevArrow(curPage));
        inv.setItem(SLOT_BOOK,      buildPageBook(curPage, totalPages));
        inv.setItem(SLOT_NEXT_PAGE, buildNextArrow(curPage, totalPages));

        return inv;
    }

    /** Opens the zone menu at page 0. */
    public Inventory buildZoneGUI(Player viewer, TimeUtil.Continent continent) {
        // Always starts at page index 0.
        return buildZoneGUI(viewer, continent, 0);
    }

    // HELPERS — ITEM BUILDERS

    private void fillBottomBar(Inventory inv) {
        // Covers slots 45 through 53; callers then overwrite the slots they use.
        ItemStack pane = buildBlackPane();
        for (int i = 45; i < INV_SIZE; i++) inv.setItem(i, pane);
    }

    /**
     * Each call builds a fresh pane through buildPane, so callers own the returned stack.
     */
    public ItemStack buildBlackPane()  { return buildPane(Material.BLACK_STAINED_GLASS_PANE); }
    public ItemStack buildGrayPane()   { return buildPane(Material.GRAY_STAINED_GLASS_PANE); }
    public ItemStack buildPurplePane() { return buildPane(Material.PURPLE_STAINED_GLASS_PANE); }
    public ItemStack buildBorderPane() { return buildPane(Material.LIGHT_GRAY_STAINED_GLASS_PANE); }

    /**
     * Gives a pane a blank display name so hovering it shows no item name.
     */
    private ItemStack buildPane(Material mat) {
        ItemStack pane = new ItemStack(mat);
        ItemMeta m     = pane.getItemMeta();
        // A single space rather than an empty name, with italics off because custom item names
        // otherwise render in italics.
        m.displayName(Component.text(" ").decoration(TextDecoration.ITALIC, false));
        pane.setItemMeta(m);
        return pane;
    }

    /**
     * Shows the one-based current page and the page total, e.g. index 0 of 3 reads "1" and "3".
     */
    private ItemStack buildPageBook(int page, int totalPages) {
        ItemStack book = new ItemStack(Material.BOOK);
        ItemMeta m     = book.getItemMeta();
        m.displayName(Component.text("📖 Pages", NamedTextColor.WHITE)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreGray("Current Page: ").append(Component.text(String.valueOf(page  + 1), NamedTextColor.YELLOW)));
        lore.add(loreGray("Total Pages:  ").append(Component.text(String.valueOf(totalPages), NamedTextColor.YELLOW)));
        m.lore(lore);
        book.setItemMeta(m);
        return book;
    }

    private ItemStack buildNextArrow(int page, int totalPages) {
        // There is a next page only when the zero-based page is below the last index: page 0 of 2
        // has one, page 1 of 2 does not.
        boolean hasNext = page < totalPages - 1;
        ItemStack item  = new ItemStack(hasNext ? Material.ARROW : Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta m      = item.getItemMeta();
        if (hasNext) {
            m.displayName(Component.text("→ Next Page", NamedTextColor.GREEN)
                    .decoration(TextDecoration.ITALIC, false)
                    .decoration(TextDecoration.BOLD, true));
            // page + 2 converts the zero-based current page to the one-based number of the next
            // page: index 0 points to "page 2".
            m.lore(List.of(loreGray("Go to page " + (page + 2))));
        } else {
            m.displayName(Component.text("No Next Page", NamedTextColor.DARK_GRAY)
                    .decoration(TextDecoration.ITALIC, false));
        }
        item.setItemMeta(m);
        return item;
    }

    /**
     * With no previous page the slot shows a gray pane named "No Previous Page" instead of an
     * arrow, keeping the slot filled.
     */
    private ItemStack buildPrevArrow(int page) {
        boolean hasPrev = page > 0;
        ItemStack item  = new ItemStack(hasPrev ? Material.ARROW : Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta m      = item.getItemMeta();
        if (hasPrev) {
            m.displayName(Component.text("← Previous Page", NamedTextColor.GREEN)
                    .decoration(TextDecoration.ITALIC, false)
                    .decoration(TextDecoration.BOLD, true));
            // The zero-based page equals the one-based number of the previous page: index 2 (shown
            // as page 3) points to "page 2".
            m.lore(List.of(loreGray("Go to page " + page)));
        } else {
            m.displayName(Component.text("No Previous Page", NamedTextColor.DARK_GRAY)
                    .decoration(TextDecoration.ITALIC, false));
        }
        item.setItemMeta(m);
        return item;
    }

    /**
     * Builds the skeleton-skull death summary used in the kill and death lists and the KDR menu,
     * with the total and the latest death time.
     */
    private ItemStack buildDeathsStat(String name, int total, long latest, String tz) {
        ItemStack item = new ItemStack(Material.SKELETON_SKULL);
        ItemMeta m     = item.getItemMeta();
        m.displayName(Component.text("☠ Deaths: " + name, NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreGray("Total Deaths: ").append(Component.text(String.valueOf(total), NamedTextColor.RED)));
        lore.add(Component.empty());
        // A timestamp of zero or below is treated as no recorded death and shows a gray note
        // instead of a date.
        if (latest > 0) {
            lore.add(loreGray("Latest Death:"));
            lore.add(Component.text("  " + TimeUtil.formatFull(latest, tz), NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        } else {
            lore.add(Component.text("No deaths recorded.", NamedTextColor.DARK_GRAY).decoration(TextDecoration.ITALIC, false));
        }
        m.lore(lore);
        item.setItemMeta(m);
        return item;
    }

    /**
     * Golden-sword counterpart of the death summary; a latest time of zero or below likewise shows
     * "No kills recorded."
     */
    private ItemStack buildKillsStat(String name, int total, long latest, String tz) {
        ItemStack item = new ItemStack(Material.GOLDEN_SWORD);
        ItemMeta m     = item.getItemMeta();
        m.displayName(Component.text("⚔ Kills: " + name, NamedTextColor.GOLD)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.empty());
        lore.add(loreGray("Total Kills: ").append(Component.text(String.valueOf(total), NamedTextColor.GOLD)));
        lore.add(Component.empty());
        if (latest > 0) {
            lore.add(loreGray("Latest Kill:"));
            lore.add(Component.text("  " + TimeUtil.formatFull(latest, tz), NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        } else {
            lore.add(Component.text("No kills recorded.", NamedTextColor.DARK_GRAY).decoration(TextDecoration.ITALIC, false));
        }
        m.lore(lore);
        item.setItemMeta(m);
        return item;
    }

    /**
     * Gray non-italic label that callers append a coloured value to, so every lore row shares one
     * label style.
     */
    private Component loreGray(String label) {
        return Component.text(label, NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false);
    }

    // UTILITY

    /** Finds the Continent that owns {@code zoneId}, or NORTH_AMERICA as default. */
    public static TimeUtil.Continent continentForZone(String zoneId) {
        // Returns the first region whose zone map contains the ID as a value; if several list it,
        // the map's iteration order decides.
        for (var entry : TimeUtil.TIMEZONES.entrySet()) {
            if (entry.getValue().containsValue(zoneId)) return entry.getKey();
        }
        // Default for any zone not listed under a region.
        return TimeUtil.Continent.NORTH_AMERICA;
    }

    /**
     * Reads menus.<key>.title from the config or uses the prebuilt fallback, then swaps each {key}
     * for its value: "{name} - {page}/{pages}" with Steve, 1 and 3 gives "Steve - 1/3".
     */
    private String configTitle(String menuKey, String fallback, Map<String, String> placeholders) {
        String template = plugin.getConfig().getString("menus." + menuKey + ".title", fallback);
        for (var e : placeholders.entrySet()) {
            // The fallback already has its values built in, so these replacements only change
            // configured templates.
            template = template.replace("{" + e.getKey() + "}", e.getValue());
        }
        return template;
    }

    /**
     * Reads menus.<path> and returns the fallback when it is missing, empty or not a material name
     * matchMaterial recognises.
     */
    private Material configMaterial(String path, Material fallback) {
        String raw = plugin.getConfig().getString("menus." + path, null);
        if (raw == null || raw.isEmpty()) return fallback;
        Material parsed = Material.matchMaterial(raw);
        return parsed != null ? parsed : fallback;
    }

    /**
     * Each region has a block material for the selected state and a smaller item for the rest.
     */
    private Material continentMaterial(TimeUtil.Continent continent, boolean active) {
        // The switch expression has no default, so every Continent constant needs a case here; a
        // new constant must be added before this compiles.
        return switch (continent) {
            case NORTH_AMERICA -> active ? Material.DIAMOND_BLOCK : Material.DIAMOND;
            case SOUTH_AMERICA -> active ? Material.EMERALD_BLOCK : Material.EMERALD;
            case ASIA          -> active ? Material.AMETHYST_BLOCK : Material.AMETHYST_SHARD;
            case EUROPE        -> active ? Material.GOLD_BLOCK : Material.GOLD_INGOT;
            case MIDDLE_EAST   -> active ? Material.COPPER_BLOCK : Material.COPPER_INGOT;
            case AFRICA        -> active ? Material.ORANGE_TERRACOTTA : Material.ORANGE_STAINED_GLASS_PANE;
            case OCEANIA       -> active ? Material.PRISMARINE : Material.PRISMARINE_SHARD;
        };
    }
}
