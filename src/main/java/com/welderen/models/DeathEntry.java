/*
 * Holds one death as an immutable snapshot: the dead player's id and name, the killer's id and
 * name, when it happened, and the health and totem count recorded for it. All fields are set once
 * in the constructor and only read afterwards.
 */
package com.welderen.models;

import java.util.UUID;

public class DeathEntry {
    private final UUID deadUUID;
    private final String deadName;
    /**
     * May be null; wasKilledByPlayer tests only this field, not killerName.
     */
    private final UUID killerUUID;
    private final String killerName;
    private final long timestamp;
    private final double healthAtDeath;
    private final int totemsAtDeath;

    public DeathEntry(UUID deadUUID, String deadName, UUID killerUUID, String killerName,
                      long timestamp, double healthAtDeath, int totemsAtDeath) {
        this.deadUUID = deadUUID;
        this.deadName = deadName;
        this.killerUUID = killerUUID;
        this.killerName = killerName;
        this.timestamp = timestamp;
        this.healthAtDeath = healthAtDeath;
        this.totemsAtDeath = totemsAtDeath;
    }

    public UUID getDeadUUID() { return deadUUID; }
    public String getDeadName() { return deadName; }
    public UUID getKillerUUID() { return killerUUID; }
    public String getKillerName() { return killerName; }
    public long getTimestamp() { return timestamp; }
    public double getHealthAtDeath() { return healthAtDeath; }
    public int getTotemsAtDeath() { return totemsAtDeath; }

    /** True if this death was caused by a player (killer is not null). */
    public boolean wasKilledByPlayer() { return killerUUID != null; }
}
