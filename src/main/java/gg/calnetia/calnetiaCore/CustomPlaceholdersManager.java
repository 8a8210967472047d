package gg.calnetia.calnetiaCore;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the placeholders of placeholders.yml and registers the PlaceholderAPI expansion that
 * serves them as %atomatrixcore_<name>%.
 */
public class CustomPlaceholdersManager {

    private final JavaPlugin plugin;
    private final PlaceholdersFile placeholdersFile;
    private final Logger logger;
    private volatile Map<String, String> placeholders = Map.of();

    public CustomPlaceholdersManager(JavaPlugin plugin, PlaceholdersFile placeholdersFile, Logger logger) {
        this.plugin = plugin;
        this.placeholdersFile = placeholdersFile;
        this.logger = logger;
    }

    /**
     * Reads placeholders.yml and, with PlaceholderAPI installed, registers the expansion.
     */
    public void loadPlaceholders() {
        reload();
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
            logger.info("PlaceholderAPI not found - custom placeholders are unavailable.");
            return;
        }
        new CalnetiaPlaceholderExpansion(this).register();
    }

    /**
     * Reads placeholders.yml again. The expansion stays registered once.
     */
    public void reload() {
        placeholders = placeholdersFile.load();
        logger.info("Loaded " + placeholders.size() + " custom placeholder(s).");
    }

    /**
     * The value of a placeholder, ignoring case, or null for an unknown name.
     */
    public String getValue(String params) {
        return placeholders.get(params.toLowerCase(Locale.ROOT));
    }

    public String getPluginVersion() {
        return plugin.getDescription().getVersion();
    }
}
