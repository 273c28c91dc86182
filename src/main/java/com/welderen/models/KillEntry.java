/*
 * Records one kill from the killer's side, mirroring the death record with the killer and victim
 * roles, and formats the victim's stored health as a heart count for display.
 */
package com.welderen.models;

import java.util.UUID;

public class KillEntry {
    private final UUID killerUUID;
    private final String killerName;
    private final UUID victimUUID;
    private final String victimName;
    private final long timestamp;
    private final double victimHealth;
    private final int victimTotems;

    public KillEntry(UUID killerUUID, String killerName, UUID victimUUID, String victimName,
                     long timestamp, double victimHealth, int victimTotems) {
        this.killerUUID = killerUUID;
        this.killerName = killerName;
        this.victimUUID = victimUUID;
        this.victimName = victimName;
        this.timestamp = timestamp;
        this.victimHealth = victimHealth;
        this.victimTotems = victimTotems;
    }

    public UUID getKillerUUID() { return killerUUID; }
    public String getKillerName() { return killerName; }
    public UUID getVictimUUID() { return victimUUID; }
    public String getVictimName() { return victimName; }
    public long getTimestamp() { return timestamp; }
    public double getVictimHealth() { return victimHealth; }
    public int getVictimTotems() { return victimTotems; }

    /** Returns hearts as a clean string: whole numbers show no decimal, others show 1 decimal. */
    public String getHeartsString() {
        // Two health points make one heart, so 7.0 gives 3.5 and 8.0 gives 4.0.
        double hearts = victimHealth / 2.0;
        // Whole heart counts take the integer path, so 4.0 prints as 4 rather than 4.0.
        if (hearts == Math.floor(hearts)) {
            return String.valueOf((int) hearts);
        }
        // Uses the default locale, so the decimal separator can be a comma on some systems.
        return String.format("%.1f", hearts);
    }
}
