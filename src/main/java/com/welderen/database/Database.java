/*
 * Stores player profiles, kill records and death records in one SQLite file under the plugin's
 * data folder and answers history, count, favourite-opponent and leaderboard queries over them.
 * init must run before anything else: it opens the connection kept in the connection field,
 * switches the file to WAL journaling and creates the players, kills and deaths tables. Every
 * later method works through prepared statements on that one shared connection. Kills are keyed by
 * killer UUID and deaths by the dead player's UUID. The leaderboards turn stored UUIDs back into
 * names through the players table. close releases the connection.
 */
package com.welderen.database;

import com.welderen.WeldeRen;
import com.welderen.models.DeathEntry;
import com.welderen.models.KillEntry;
import com.welderen.models.PlayerData;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Wraps a single SQLite connection opened by init, which throws when it cannot open it. Every
 * other method logs SQL errors and returns an empty, zero, null or default result instead of
 * throwing.
 */
public class Database {

    /**
     * Supplies the data folder that holds the database file and the logger that every failure
     * message goes to.
     */
    private final WeldeRen plugin;
    /**
     * Stays null until init succeeds, so calling any query method before init throws a
     * NullPointerException, which the SQLException handlers do not catch.
     */
    private Connection connection;

    public Database(WeldeRen plugin) {
        this.plugin = plugin;
    }

    public void init() {
        try {
            File dbFile = new File(plugin.getDataFolder(), "data.db");
            // Creates the plugin data folder on first run, because SQLite can create the file but
            // not its missing parent directories.
            if (!dbFile.getParentFile().exists()) dbFile.getParentFile().mkdirs();
            // Loads the SQLite JDBC driver class so DriverManager can resolve the jdbc:sqlite: URL
            // on the next line.
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
            try (Statement stmt = connection.createStatement()) {
                // In WAL mode readers keep working while a write is in progress, which matters
                // because every query here shares one connection and file.
                stmt.execute("PRAGMA journal_mode=WAL;");
                // IF NOT EXISTS keeps existing data across restarts, but it also means that
                // columns added to these statements later are never applied to a database file
                // that already exists.
                stmt.execute("""
                    CREATE TABLE IF NOT EXISTS players (
                        uuid      TEXT PRIMARY KEY,
                        name      TEXT NOT NULL,
                        timezone  TEXT NOT NULL DEFAULT 'America/New_York'
                    );
                """);
                // Each kill stores the victim's health and totem count beside both names, so
                // history can be shown without looking up the players table.
                stmt.execute("""
                    CREATE TABLE IF NOT EXISTS kills (
                        id              INTEGER PRIMARY KEY AUTOINCREMENT,
                        killer_uuid     TEXT NOT NULL,
                        killer_name     TEXT NOT NULL,
                        victim_uuid     TEXT NOT NULL,
                        victim_name     TEXT NOT NULL,
                        timestamp       INTEGER NOT NULL,
                        victim_health   REAL NOT NULL DEFAULT 0,
                        victim_totems   INTEGER NOT NULL DEFAULT 0
                    );
                """);
                // killer_uuid and killer_name are nullable because a death need not have a player
                // killer, unlike the kills table where both sides are required.
                stmt.execute("""
                    CREATE TABLE IF NOT EXISTS deaths (
                        id              INTEGER PRIMARY KEY AUTOINCREMENT,
                        dead_uuid       TEXT NOT NULL,
                        dead_name       TEXT NOT NULL,
                        killer_uuid     TEXT,
                        killer_name     TEXT,
                        timestamp       INTEGER NOT NULL,
                        health_at_death REAL NOT NULL DEFAULT 0,
                        totems_at_death INTEGER NOT NULL DEFAULT 0
                    );
                """);
            }
        } catch (Exception e) {
            // Rethrown so that enabling fails and the server disables the plugin, instead of
            // every later call failing on a missing connection or table.
            plugin.getLogger().severe("Failed to initialise database: " + e.getMessage());
            e.printStackTrace();
            throw new IllegalStateException("Failed to initialise database", e);
        }
    }

    public void close() {
        // The null check covers a close after init failed before the connection was opened; errors
        // while closing are dropped because nothing more can be done at shutdown.
        try { if (connection != null && !connection.isClosed()) connection.close(); }
        catch (SQLException ignored) {}
    }

    /**
     * Inserts a new player row, or on a matching uuid overwrites both name and timezone, so a
     * returning player who changed name is renamed in place rather than duplicated.
     */
    public void upsertPlayer(UUID uuid, String name, String timezone) {
        String sql = """
            INSERT INTO players (uuid, name, timezone)
            VALUES (?, ?, ?)
            ON CONFLICT(uuid) DO UPDATE SET name=excluded.name, timezone=excluded.timezone;
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, uuid.toString());
            ps.setString(2, name);
            // A null timezone is stored as the same zone as the column default and the getTimezone
            // fallback, so changing that default means changing all three places to keep them
            // consistent.
            ps.setString(3, timezone == null ? "America/New_York" : timezone);
            ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning("upsertPlayer failed: " + e.getMessage());
        }
    }

    public PlayerData getPlayerData(UUID uuid) {
        try (PreparedStatement ps = connection.prepareStatement("SELECT name, timezone FROM players WHERE uuid = ?")) {
            ps.setString(1, uuid.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) return new PlayerData(uuid, rs.getString("name"), rs.getString("timezone"));
        } catch (SQLException e) {
            plugin.getLogger().warning("getPlayerData failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * Matches names case-insensitively, so "steve" finds "Steve". LIMIT 1 with no ORDER BY means
     * that if two rows share a name, which UUID comes back is not defined. Returns null when no
     * row matches or the query fails.
     */
    public UUID getUUIDByName(String name) {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT uuid FROM players WHERE LOWER(name) = LOWER(?) LIMIT 1")) {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) return UUID.fromString(rs.getString("uuid"));
        } catch (SQLException e) {
            plugin.getLogger().warning("getUUIDByName failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * Only changes an existing row; for a player never passed to upsertPlayer the UPDATE touches
     * zero rows and the new zone is silently lost.
     */
    public void updateTimezone(UUID uuid, String timezone) {
        try (PreparedStatement ps = connection.prepareStatement(
                "UPDATE players SET timezone = ? WHERE uuid = ?")) {
            ps.setString(1, timezone);
            ps.setString(2, uuid.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning("updateTimezone failed: " + e.getMessage());
        }
    }

    public String getTimezone(UUID uuid) {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT timezone FROM players WHERE uuid = ?")) {
            ps.setString(1, uuid.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) return rs.getString("timezone");
        } catch (SQLException e) {
            plugin.getLogger().warning("getTimezone failed: " + e.getMessage());
        }
        // Both an unknown player and a failed query fall through to the default zone, so callers
        // always get a non-null zone string.
        return "America/New_York";
    }

    public void recordKill(KillEntry entry) {
        String sql = """
            INSERT INTO kills (killer_uuid,killer_name,victim_uuid,victim_name,timestamp,victim_health,victim_totems)
            VALUES (?,?,?,?,?,?,?);
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, entry.getKillerUUID().toString());
            ps.setString(2, entry.getKillerName());
            ps.setString(3, entry.getVictimUUID().toString());
            ps.setString(4, entry.getVictimName());
            ps.setLong(5, entry.getTimestamp());
            ps.setDouble(6, entry.getVictimHealth());
            ps.setInt(7, entry.getVictimTotems());
            ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning("recordKill failed: " + e.getMessage());
        }
    }

    /**
     * Returns a page of the killer's kills, newest first. offset counts rows skipped, not pages:
     * with limit 10, offset 10 returns the 11th to 20th most recent kills. On error it returns
     * whatever rows had been read, possibly an empty list.
     */
    public List<KillEntry> getKills(UUID killerUUID, int offset, int limit) {
        List<KillEntry> list = new ArrayList<>();
        String sql = """
            SELECT * FROM kills WHERE killer_uuid = ?
            ORDER BY timestamp DESC LIMIT ? OFFSET ?;
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, killerUUID.toString());
            ps.setInt(2, limit);
            ps.setInt(3, offset);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                list.add(new KillEntry(
                        UUID.fromString(rs.getString("killer_uuid")),
                        rs.getString("killer_name"),
                        UUID.fromString(rs.getString("victim_uuid")),
                        rs.getString("victim_name"),
                        rs.getLong("timestamp"),
                        rs.getDouble("victim_health"),
                        rs.getInt("victim_totems")
                ));
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("getKills failed: " + e.getMessage());
        }
        return list;
    }

    public int countKills(UUID killerUUID) {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT COUNT(*) FROM kills WHERE killer_uuid = ?")) {
            ps.setString(1, killerUUID.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) return rs.getInt(1);
        } catch (SQLException e) {
            plugin.getLogger().warning("countKills failed: " + e.getMessage());
        }
        return 0;
    }

    /**
     * MAX over no rows yields SQL NULL, which getLong reads as 0, so a killer with no kills gets
     * 0, while -1 is returned only when the query fails.
     */
    public long latestKillTime(UUID killerUUID) {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT MAX(timestamp) FROM kills WHERE killer_uuid = ?")) {
            ps.setString(1, killerUUID.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) return rs.getLong(1);
        } catch (SQLException e) {
            plugin.getLogger().warning("latestKillTime failed: " + e.getMessage());
        }
        return -1;
    }

    public void recordDeath(DeathEntry entry) {
        String sql = """
            INSERT INTO deaths (dead_uuid,dead_name,killer_uuid,killer_name,timestamp,health_at_death,totems_at_death)
            VALUES (?,?,?,?,?,?,?);
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, entry.getDeadUUID().toString());
            ps.setString(2, entry.getDeadName());
            // A death with no player killer stores SQL NULL in killer_uuid, which getDeaths later
            // turns back into a null UUID.
            if (entry.getKillerUUID() != null) ps.setString(3, entry.getKillerUUID().toString());
            else ps.setNull(3, Types.VARCHAR);
            ps.setString(4, entry.getKillerName());
            ps.setLong(5, entry.getTimestamp());
            ps.setDouble(6, entry.getHealthAtDeath());
            ps.setInt(7, entry.getTotemsAtDeath());
            ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning("recordDeath failed: " + e.getMessage());
        }
    }

    /**
     * Pages through one player's deaths newest first, with the same offset and limit meaning as
     * getKills.
     */
    public List<DeathEntry> getDeaths(UUID deadUUID, int offset, int limit) {
        List<DeathEntry> list = new ArrayList<>();
        String sql = """
            SELECT * FROM deaths WHERE dead_uuid = ?
            ORDER BY timestamp DESC LIMIT ? OFFSET ?;
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, deadUUID.toString());
            ps.setInt(2, limit);
            ps.setInt(3, offset);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Read into a local first so a NULL killer_uuid becomes a null UUID instead of
                // being passed to UUID.fromString.
                String kUUID = rs.getString("killer_uuid");
                list.add(new DeathEntry(
                        UUID.fromString(rs.getString("dead_uuid")),
                        rs.getString("dead_name"),
                        kUUID != null ? UUID.fromString(kUUID) : null,
                        rs.getString("killer_name"),
                        rs.getLong("timestamp"),
                        rs.getDouble("health_at_death"),
                        rs.getInt("totems_at_death")
                ));
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("getDeaths failed: " + e.getMessage());
        }
        return list;
    }

    public int countDeaths(UUID deadUUID) {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT COUNT(*) FROM deaths WHERE dead_uuid = ?")) {
            ps.setString(1, deadUUID.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) return rs.getInt(1);
        } catch (SQLException e) {
            plugin.getLogger().warning("countDeaths failed: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Deletes every kill row for this killer, so countKills, getKills, the favourite-victim query
     * and topKills all stop counting them. The same victims' death rows are left untouched.
     */
    public void resetKills(UUID killerUUID) {
        try (PreparedStatement ps = connection.prepareStatement("DELETE FROM kills WHERE killer_uuid = ?")) {
            ps.setString(1, killerUUID.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning("resetKills failed: " + e.getMessage());
        }
    }

    public void resetDeaths(UUID deadUUID) {
        try (PreparedStatement ps = connection.prepareStatement("DELETE FROM deaths WHERE dead_uuid = ?")) {
            ps.setString(1, deadUUID.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning("resetDeaths failed: " + e.getMessage());
        }
    }

    /**
     * Returns the single most-killed victim for the given killer, or null if no kills.
     * Ties broken by most-recent-kill.
     */
    public String getFavoriteVictim(UUID killerUUID) {
        // Delegates to the detailed query and keeps only the name, so both methods always agree on
        // the tie-break.
        FavoriteEntry fav = getFavoriteVictimDetailed(killerUUID);
        return fav == null ? null : fav.name;
    }

    /**
     * Returns victim name + kill count + timestamp of most recent kill with that victim,
     * for the most-killed victim. Null when no kills. Ties broken by most-recent.
     */
    public FavoriteEntry getFavoriteVictimDetailed(UUID killerUUID) {
        // Groups by victim_uuid, so a renamed victim is still one group. With SQLite's single
        // max() aggregate, the bare victim_name comes from the row holding the latest timestamp.
        // Example: two kills of A at times 1 and 2 and two of B at 3 and 4 tie at cnt 2, and B
        // wins on last_ts 4.
        String sql = """
            SELECT victim_name, COUNT(*) AS cnt, MAX(timestamp) AS last_ts
            FROM kills
            WHERE killer_uuid = ?
            GROUP BY victim_uuid
            ORDER BY cnt DESC, last_ts DESC
            LIMIT 1;
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, killerUUID.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return new FavoriteEntry(
                        rs.getString("victim_name"),
                        rs.getInt("cnt"),
                        rs.getLong("last_ts"));
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("getFavoriteVictimDetailed failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns killer name + killing count + timestamp of most recent death for the most-fatal killer.
     * Null when no deaths with a known killer.
     */
    public FavoriteEntry getFavoriteKillerDetailed(UUID deadUUID) {
        // Unlike the victim query this groups by killer_name, so one killer recorded under two
        // names counts as two entries, and deaths with no killer name are excluded by the WHERE
        // clause.
        String sql = """
            SELECT killer_name, COUNT(*) AS cnt, MAX(timestamp) AS last_ts
            FROM deaths
            WHERE dead_uuid = ? AND killer_name IS NOT NULL
            GROUP BY killer_name
            ORDER BY cnt DESC, last_ts DESC
            LIMIT 1;
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setString(1, deadUUID.toString());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return new FavoriteEntry(
                        rs.getString("killer_name"),
                        rs.getInt("cnt"),
                        rs.getLong("last_ts"));
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("getFavoriteKillerDetailed failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * Immutable result of the favourite-opponent queries: the opponent's name, how many rows
     * matched that opponent, and the newest timestamp among them.
     */
    public static final class FavoriteEntry {
        public final String name;
        public final int count;
        public final long lastTimestamp;

        public FavoriteEntry(String name, int count, long lastTimestamp) {
            this.name = name;
            this.count = count;
            this.lastTimestamp = lastTimestamp;
        }
    }

    /**
     * One leaderboard row; name holds the players-table name, or the raw UUID string when no name
     * is found.
     */
    public static final class LeaderboardEntry {
        public final String name;
        public final int count;
        public LeaderboardEntry(String name, int count) { this.name = name; this.count = count; }
    }

    /**
     * Ranks killers by total kill rows. Ties in cnt have no secondary order, so players with equal
     * counts may come back in any order. Each row runs a separate lookupName query on the same
     * connection.
     */
    public List<LeaderboardEntry> topKills(int limit) {
        List<LeaderboardEntry> list = new ArrayList<>();
        String sql = """
            SELECT killer_uuid, COUNT(*) AS cnt
            FROM kills
            GROUP BY killer_uuid
            ORDER BY cnt DESC
            LIMIT ?;
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, limit);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String uuidStr = rs.getString("killer_uuid");
                int cnt = rs.getInt("cnt");
                String name = lookupName(uuidStr);
                list.add(new LeaderboardEntry(name, cnt));
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("topKills failed: " + e.getMessage());
        }
        return list;
    }

    /**
     * Ranks players by death rows, including deaths with no player killer, with the same tie
     * behaviour and per-row name lookup as topKills.
     */
    public List<LeaderboardEntry> topDeaths(int limit) {
        List<LeaderboardEntry> list = new ArrayList<>();
        String sql = """
            SELECT dead_uuid, COUNT(*) AS cnt
            FROM deaths
            GROUP BY dead_uuid
            ORDER BY cnt DESC
            LIMIT ?;
        """;
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, limit);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String uuidStr = rs.getString("dead_uuid");
                int cnt = rs.getInt("cnt");
                String name = lookupName(uuidStr);
                list.add(new LeaderboardEntry(name, cnt));
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("topDeaths failed: " + e.getMessage());
        }
        return list;
    }

    /**
     * Resolves a stored UUID string to the player's name. Used only by the leaderboards, it never
     * returns null.
     */
    private String lookupName(String uuidStr) {
        try (PreparedStatement ps = connection.prepareStatement("SELECT name FROM players WHERE uuid = ?")) {
            ps.setString(1, uuidStr);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) return rs.getString("name");
        } catch (SQLException ignored) {}
        // Falling back to the UUID text keeps a leaderboard row visible for a player who has no
        // players row, and also when the lookup fails, which is not logged.
        return uuidStr;
    }

    /** Most recent death timestamp for a player; 0 if none, -1 on error. */
    public long latestDeathTime(UUID deadUUID) {
        try (PreparedStatement ps = connection.prepareStatement(
                "SELECT MAX(timestamp) FROM deaths WHERE dead_uuid = ?")) {
            ps.setString(1, deadUUID.toString());
            ResultSet rs = ps.executeQuery();
            // As in latestKillTime, getLong turns the NULL from MAX over no rows into 0.
            if (rs.next()) return rs.getLong(1);
        } catch (SQLException e) {
            plugin.getLogger().warning("latestDeathTime failed: " + e.getMessage());
        }
        return -1;
    }
}
