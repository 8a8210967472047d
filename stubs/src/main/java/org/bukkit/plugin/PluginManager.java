// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    void disablePlugin(Plugin plugin);

    void registerEvents(Listener listener, Plugin plugin);
}
