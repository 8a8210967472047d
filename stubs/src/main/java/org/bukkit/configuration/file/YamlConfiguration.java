// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * A configuration read from and saved as YAML.
 */
public class YamlConfiguration extends FileConfiguration {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() {
        return options;
    }

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile()) {
            return new YamlConfiguration();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load " + file, e);
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // A top level that is not a mapping leaves the configuration empty without a log line,
            // unlike Bukkit, which logs it as invalid.
            if (yaml().load(reader) instanceof Map<?, ?> root) {
                config.map = (Map<Object, Object>) root;
            }
        } catch (YAMLException e) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, "Cannot load configuration", e);
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        // Saving copies each missing default leaf into this configuration itself, whereas Bukkit
        // adds defaults only to the written text.
        if (options.copyDefaults && defaults != null) {
            for (String path : defaults.getKeys(true)) {
                if (!(defaults.get(path) instanceof ConfigurationSection) && !isSet(path)) {
                    set(path, defaults.get(path));
                }
            }
        }
        StringBuilder text = new StringBuilder();
        if (options.header != null) {
            for (String line : options.header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        if (!map.isEmpty()) {
            text.append(yaml().dump(map));
        }
        Files.createDirectories(file.getAbsoluteFile().toPath().getParent());
        Files.writeString(file.toPath(), text);
    }

    private static Yaml yaml() {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(new YamlConstructor(), new YamlRepresenter(), dumperOptions);
    }
}
