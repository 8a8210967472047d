/*
 * Turns the Apollo rich-presence bridge on and off according to config. start does nothing unless
 * lunar-rich-presence.enabled is true and the Apollo plugin is installed. It then builds the
 * bridge and calls its start through reflection. The bridge is named only as a string, so loading
 * this class needs no Apollo classes. Any failure is logged and leaves bridge null, which stop
 * treats as nothing to undo.
 */
package gg.calnetia.calnetiaCore;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class LunarRichPresenceManager {

    private static final String BRIDGE_CLASS = "gg.calnetia.calnetiaCore.LunarRichPresenceBridge";

    private final JavaPlugin plugin;
    private final Logger logger;
    /**
     * Held as Object and reached reflectively; it is null whenever no bridge is running.
     */
    private Object bridge;

    public LunarRichPresenceManager(JavaPlugin plugin, Logger logger) {
        this.plugin = plugin;
        this.logger = logger;
    }

    public void start() {
        if (!plugin.getConfig().getBoolean("lunar-rich-presence.enabled", false)) {
            return;
        }
        if (Bukkit.getPluginManager().getPlugin("Apollo") == null) {
            logger.info("Apollo plugin not detected — LunarClient Rich Presence disabled. "
                    + "Install Apollo (https://lunarclient.dev/apollo) and ensure your server is in "
                    + "ServerMappings (https://lunarclient.dev/server-mappings/introduction).");
            return;
        }
        try {
            Class<?> bridgeCls = Class.forName(BRIDGE_CLASS);
            bridge = bridgeCls.getConstructor(JavaPlugin.class, Logger.class).newInstance(plugin, logger);
            bridgeCls.getMethod("start").invoke(bridge);
            logger.info("LunarClient Rich Presence enabled.");
        } catch (Throwable t) {
            logger.warning("Failed to enable LunarClient Rich Presence: " + t.getMessage());
            bridge = null;
        }
    }

    public void stop() {
        if (bridge == null) return;
        try {
            bridge.getClass().getMethod("stop").invoke(bridge);
        } catch (Throwable t) {
            logger.warning("Failed to stop LunarClient Rich Presence cleanly: " + t.getMessage());
        }
        // Cleared even when the bridge's stop threw, so the next start builds a fresh bridge.
        bridge = null;
    }

    public void reload() {
        // Stopping first means a reload that turns the setting off leaves no bridge running.
        stop();
        start();
    }
}
