// Stand-in for PlaceholderAPI (not served here): only the members that are called.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /** False when an expansion with the same identifier is registered already. */
    public boolean register() {
        return PlaceholderAPI.getExpansions().putIfAbsent(getIdentifier().toLowerCase(), this) == null;
    }
}
