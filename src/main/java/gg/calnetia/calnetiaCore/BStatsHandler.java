/*
 * Registers this plugin with bStats metrics under a fixed plugin ID.
 */
package gg.calnetia.calnetiaCore;

import org.bstats.bukkit.Metrics;

public class BStatsHandler {

    private final Metrics metrics;

    public BStatsHandler(CalnetiaCore plugin) {
        int pluginId = 27123;
        metrics = new Metrics(plugin, pluginId);
    }
}
