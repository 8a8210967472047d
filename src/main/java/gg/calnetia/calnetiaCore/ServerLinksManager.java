/*
 * Reads the server-links list from config.yml and registers each valid entry with the server's
 * links, turning the name into a text component and the url into a URI. Entries that are not maps,
 * whose name or url is missing or empty, or whose url fails URI parsing are logged by index and
 * skipped, and the remaining entries still load. Each added link is remembered so reloadLinks can
 * remove exactly those before loading again. Nothing loads while the plugin checked at the top of
 * loadServerLinks is installed.
 */
package gg.calnetia.calnetiaCore;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ServerLinks;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerLinksManager {
    
    private final JavaPlugin plugin;
    private final Logger logger;
    private final MiniMessage miniMessage;
    private final LegacyComponentSerializer legacySerializer;
    /** The links this manager added, which a reload removes before adding the config's again. */
    private final List<ServerLinks.ServerLink> links = new ArrayList<>();
    
    public ServerLinksManager(JavaPlugin plugin, Logger logger) {
        this.plugin = plugin;
        this.logger = logger;
        this.miniMessage = MiniMessage.miniMessage();
        this.legacySerializer = LegacyComponentSerializer.legacyAmpersand();
    }
    
    /**
     * Load server links from config.yml and add them to the server's server links
     */
    public void loadServerLinks() {
        // This check also runs on reload after the earlier links have been removed, so while that
        // plugin is installed no links from here remain.
        if (Bukkit.getPluginManager().getPlugin("AdvancedLinks") != null) {
            logger.warning("AdvancedLinks detected on the server. Remove this plugin to use links from CalnetiaCore");
            return;
        }

        // A missing key gives null here; a missing or empty list only logs a message and returns.
        List<?> linksList = plugin.getConfig().getList("server-links");
        
        if (linksList == null || linksList.isEmpty()) {
            logger.info("No server links configured.");
            return;
        }
        
        int addedLinks = 0;
        
        // The index is kept so that each warning can point at the offending list entry, counting
        // from 0.
        for (int i = 0; i < linksList.size(); i++) {
            Object linkObj = linksList.get(i);
            
            if (!(linkObj instanceof Map<?, ?> linkMap)) {
                logger.warning("Server link at index " + i + " is not a valid map/configuration!");
                continue;
            }
            
            Object nameObj = linkMap.get("name");
            Object urlObj = linkMap.get("url");
            
            if (nameObj == null) {
                logger.warning("Server link at index " + i + " is missing 'name' field!");
                continue;
            }
            
            if (urlObj == null) {
                logger.warning("Server link at index " + i + " is missing 'url' field!");
                continue;
            }
            
            // Values are converted with toString, so a number written in YAML still counts as a
            // name or url.
            String displayName = nameObj.toString();
            String url = urlObj.toString();
            
            if (displayName.isEmpty()) {
                logger.warning("Server link at index " + i + " has empty 'name' field!");
                continue;
            }
            
            if (url.isEmpty()) {
                logger.warning("Server link at index " + i + " has empty 'url' field!");
                continue;
            }
            
            // Validate URL
            URI uri;
            try {
                // Only URI syntax is checked, so any syntactically valid string passes.
                uri = new URI(url);
            } catch (URISyntaxException e) {
                logger.warning("Server link at index " + i + " has invalid URL: " + url);
                continue;
            }
            
            // Parse the display name (supports both MiniMessage and legacy format)
            Component displayComponent = parseDisplayName(displayName);
            
            // Add the server link
            try {
                // addLink returns the registered link, and storing it lets reloadLinks remove it
                // later; only successful adds are counted.
                links.add(Bukkit.getServerLinks().addLink(displayComponent, uri));
                addedLinks++;
                logger.info("Added server link: " + displayName + " -> " + url);
            } catch (Exception e) {
                logger.warning("Failed to add server link at index " + i + ": " + e.getMessage());
            }
        }
        
        logger.info("Loaded " + addedLinks + " server link(s).");
    }
    
    /**
     * Parse the display name string to a Component
     * Supports both MiniMessage format (<red>Text</red>) and legacy color codes (&cText)
     */
    private Component parseDisplayName(String displayName) {
        // Check if it contains MiniMessage tags (< >)
        if (displayName.contains("<") && displayName.contains(">")) {
            // MiniMessage is tried only when both angle brackets appear; if parsing throws, the
            // text falls through to the ampersand and plain-text checks below.
            try {
                return miniMessage.deserialize(displayName);
            } catch (Exception e) {
                logger.warning("Failed to parse MiniMessage format, trying legacy: " + e.getMessage());
            }
        }
        
        // Check if it contains legacy color codes
        if (displayName.contains("&")) {
            // Ampersand colour codes, for example "&cShop" becomes the word Shop in red.
            return legacySerializer.deserialize(displayName);
        }
        
        // Plain text without any formatting
        return Component.text(displayName);
    }
    
    /**
     * Reload server links from config
     */
    public void reloadLinks() {
        logger.info("Reloading server links...");
        // Removes only the links this manager added, leaving links from other sources in place,
        // before the list is rebuilt from config.
        links.forEach(Bukkit.getServerLinks()::removeLink);
        links.clear();
        loadServerLinks();
    }
}
