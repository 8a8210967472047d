// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit.plugin;

import java.util.Map;

/**
 * A plug-in's plugin.yml.
 */
public final class PluginDescriptionFile {

    private final Map<?, ?> yaml;

    /** @param yaml plugin.yml as snakeyaml reads it */
    public PluginDescriptionFile(Map<?, ?> yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getWebsite() {
        return (String) yaml.get("website");
    }

    public String getDescription() {
        return (String) yaml.get("description");
    }

    /** The names of the commands it declares. */
    public Iterable<?> getCommands() {
        Object commands = yaml.get("commands");
        return commands instanceof Map<?, ?> map ? map.keySet() : java.util.List.of();
    }
}
