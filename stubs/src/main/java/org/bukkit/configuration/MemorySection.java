// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A section of a configuration, over nested maps, addressed by dotted paths. A value missing
 * here is looked up in the defaults, unless the getter is handed its own default.
 */
@SuppressWarnings("unchecked")
public class MemorySection implements ConfigurationSection {

    protected Map<Object, Object> map;
    protected MemorySection defaults;

    protected MemorySection(Map<Object, Object> map) {
        this.map = map;
    }

    public void setDefaults(MemorySection defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new MemorySection(new LinkedHashMap<>());
        }
        defaults.set(path, value);
    }

    public Object get(String path) {
        return get(path, defaults == null ? null : defaults.get(path));
    }

    /** A nested map comes back as a section; lists hold their maps as they are. */
    public Object get(String path, Object def) {
        Object node = map;
        for (String key : path.split("\\.")) {
            node = node instanceof Map<?, ?> section ? section.get(key) : null;
            if (node == null) {
                return def;
            }
        }
        // The section made here shares the map but has no defaults, unlike Bukkit, whose sections
        // look defaults up by their full path.
        return node instanceof Map ? new MemorySection((Map<Object, Object>) node) : node;
    }

    /** A null value removes the path. */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<Object, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<>();
                section.put(keys[i], child);
            }
            section = (Map<Object, Object>) child;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            section.remove(last);
        } else {
            section.put(last, value instanceof MemorySection nested ? nested.map : value);
        }
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collectKeys(map, "", deep, keys);
        return keys;
    }

    private static void collectKeys(Map<?, ?> section, String prefix, boolean deep, Set<String> keys) {
        section.forEach((key, value) -> {
            keys.add(prefix + key);
            if (deep && value instanceof Map<?, ?> child) {
                collectKeys(child, prefix + key + ".", true, keys);
            }
        });
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        // Defaults never count here, even when copyDefaults is on, unlike Bukkit, whose isSet then
        // counts them.
        return get(path, null) != null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        // A path found only in the defaults gives a view of the defaults' own map, whereas Bukkit
        // creates an empty section at that path here.
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean value ? value : def;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number value ? value.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path, def) instanceof Number value ? value.longValue() : def;
    }

    public List<?> getList(String path) {
        return get(path) instanceof List<?> value ? value : null;
    }
}
