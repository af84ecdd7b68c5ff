// Stand-in for the Bukkit API: a section of a YAML tree, read by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values;

    /** Copies the tree with every key as a string, so numeric keys read like any other. */
    protected ConfigurationSection(Map<?, ?> values) {
        this.values = new LinkedHashMap<>();
        if (values != null) {
            values.forEach((key, value) -> this.values.put(String.valueOf(key),
                    value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : value));
        }
    }

    private Object get(String path) {
        Object value = this;
        for (String key : path.split("\\.")) {
            value = value instanceof ConfigurationSection ? ((ConfigurationSection) value).values.get(key) : null;
        }
        return value;
    }

    public Set<String> getKeys(boolean deep) {
        // deep is ignored here, whereas Bukkit also lists nested paths when deep is true.
        return new LinkedHashSet<>(values.keySet());
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        // A quoted number gives 0 here; Bukkit parses it.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object values = get(path);
        if (values instanceof List) {
            for (Object value : (List<?>) values) {
                list.add(String.valueOf(value));
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }
}
