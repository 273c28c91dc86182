// Stand-in for Paper's server API (not served by any registry here): only the members this plug-in calls.
package org.bukkit.configuration.file;

import java.util.Map;

/** A YAML settings file read into nested maps, looked up by dotted path. */
public class FileConfiguration {
    private final Map<?, ?> root;

    public FileConfiguration(Map<?, ?> root) { this.root = root == null ? Map.of() : root; }

    /** The value at path as text, or def when the path holds nothing. */
    public String getString(String path, String def) {
        Object node = root;
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return node != null ? node.toString() : def;
    }
}
