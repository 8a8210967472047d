package gg.calnetia.calnetiaCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Manages placeholders.yml — a dedicated config where users define custom PlaceholderAPI
 * placeholders. Keys are placeholder names; values are the placeholder values.
 *
 * Resolved as: %atomatrixcore_<name>%
 */
public class PlaceholdersFile {

    private static final String RESOURCE_NAME = "placeholders.yml";

    private final JavaPlugin plugin;
    private final Logger logger;
    private final File file;

    public PlaceholdersFile(JavaPlugin plugin, Logger logger) {
        this.plugin = plugin;
        this.logger = logger;
        this.file = new File(plugin.getDataFolder(), RESOURCE_NAME);
    }

    public File getFile() {
        return file;
    }

    /**
     * Ensures placeholders.yml exists in the data folder.
     * - If it already exists, does nothing.
     * - If absent, writes the bundled jar resource.
     * - If a legacy list is provided, converts it into named-map format instead of using the defaults.
     *
     * @param legacyList optional list of legacy entries from config.yml (each with name/url keys);
     *                   may be null. When non-null and non-empty, it overrides the bundled defaults.
     * @return true if the legacy list is non-null and non-empty (migrated, or left over when the file
     *         already existed), false otherwise
     */
    public boolean ensureExists(List<?> legacyList) throws IOException {
        // An existing file is never overwritten. True here still reports a leftover legacy list.
        if (file.exists()) {
            return legacyList != null && !legacyList.isEmpty();
        }

        File parent = file.getParentFile();
        // A failed mkdirs surfaces as an IOException before anything is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Failed to create directory: " + parent.getAbsolutePath());
        }

        // Migration path: convert legacy custom-placeholders list into named-map format.
        if (legacyList != null && !legacyList.isEmpty()) {
            // Legacy entries replace the bundled defaults entirely, and nothing is copied from the
            // jar.
            writeMigrated(legacyList);
            return true;
        }

        // Default path: copy bundled resource.
        try (InputStream in = plugin.getResource(RESOURCE_NAME)) {
            if (in == null) {
                throw new IOException("Bundled resource " + RESOURCE_NAME + " not found in jar");
            }
            // REPLACE_EXISTING covers a file appearing between the exists check and this copy.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return false;
    }

    private void writeMigrated(List<?> legacyList) throws IOException {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.options().setHeader(List.of(
            "CalnetiaCore Custom Placeholders",
            "Migrated from config.yml's custom-placeholders list.",
            "Define your own PlaceholderAPI placeholders. They will be available as %atomatrixcore_<name>%.",
            "Format: <name>: \"<value>\""
        ));

        int skipped = 0;
        for (int i = 0; i < legacyList.size(); i++) {
            Object entry = legacyList.get(i);
            // Non-map entries, missing name or url, and blank names are counted as skipped rather
            // than aborting the migration.
            if (!(entry instanceof Map<?, ?> entryMap)) {
                skipped++;
                continue;
            }
            Object nameObj = entryMap.get("name");
            // The legacy "url" field becomes the placeholder value.
            Object valueObj = entryMap.get("url");
            if (nameObj == null || valueObj == null) {
                skipped++;
                continue;
            }
            String name = nameObj.toString().trim();
            if (name.isEmpty()) {
                skipped++;
                continue;
            }
            // A repeated name overwrites the earlier value, so the last entry wins.
            yaml.set(name, valueObj.toString());
        }
        yaml.save(file);
        // The count is entries minus skipped, e.g. 5 entries with 2 skipped logs "Migrated 3 ...
        // (skipped 2 invalid entries)".
        logger.info("Migrated " + (legacyList.size() - skipped) + " custom placeholder(s) to " + RESOURCE_NAME
            + (skipped > 0 ? " (skipped " + skipped + " invalid entr" + (skipped == 1 ? "y" : "ies") + ")" : ""));
    }

    public Map<String, String> load() {
        Map<String, String> placeholders = new LinkedHashMap<>();
        // A missing file yields an empty map, not an error.
        if (!file.exists()) {
            return placeholders;
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        // Only top-level keys are read.
        for (String key : yaml.getKeys(false)) {
            Object value = yaml.get(key);
            if (value == null) continue;
            // Keys are lowercased so lookups ignore case. Names differing only in case collapse
            // into one entry, and the later value wins.
            placeholders.put(key.toLowerCase(Locale.ROOT), value.toString());
        }
        return placeholders;
    }
}
