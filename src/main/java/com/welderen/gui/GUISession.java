package com.welderen.gui;

import com.welderen.managers.TimeUtil;

import java.util.UUID;

/**
 * What one open menu shows: its kind, whose stats, and which page. The click handler reads it
 * back to know what a click means.
 */
public class GUISession {

    public enum Type { KILLS, DEATHS, KDR, TOP_KILLS, TOP_DEATHS, SETTINGS_CONTINENTS, SETTINGS_ZONES }

    private final Type type;
    private final UUID targetUUID;
    private final String targetName;
    private final int page;
    /** Set only for the zone menu, where it names the region whose zones are listed. */
    private TimeUtil.Continent selectedContinent;

    public GUISession(Type type, UUID targetUUID, String targetName, int page) {
        this.type = type;
        this.targetUUID = targetUUID;
        this.targetName = targetName;
        this.page = page;
    }

    public Type getType() { return type; }
    public UUID getTargetUUID() { return targetUUID; }
    public String getTargetName() { return targetName; }
    public int getPage() { return page; }

    public TimeUtil.Continent getSelectedContinent() { return selectedContinent; }
    public void setSelectedContinent(TimeUtil.Continent continent) { this.selectedContinent = continent; }
}
