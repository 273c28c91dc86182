/*
 * Keeps a player's fixed id plus a last known name and time zone id that can both change.
 */
package com.welderen.models;

import java.util.UUID;

public class PlayerData {
    private final UUID uuid;
    private String lastKnownName;
    private String timezone;

    public PlayerData(UUID uuid, String lastKnownName, String timezone) {
        this.uuid = uuid;
        this.lastKnownName = lastKnownName;
        // A null or empty zone falls back to America/New_York.
        this.timezone = (timezone != null && !timezone.isEmpty()) ? timezone : "America/New_York";
    }

    public UUID getUuid() { return uuid; }
    public String getLastKnownName() { return lastKnownName; }
    public void setLastKnownName(String name) { this.lastKnownName = name; }

    public String getTimezone() { return timezone; }
    /**
     * Unlike the constructor, this applies no fallback, so null or empty can be stored.
     */
    public void setTimezone(String tz) { this.timezone = tz; }
}
