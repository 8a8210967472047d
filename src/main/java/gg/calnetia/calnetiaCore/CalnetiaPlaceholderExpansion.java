/*
 * Exposes the plugin's custom placeholders to PlaceholderAPI by passing each request to
 * CustomPlaceholdersManager.
 */
package gg.calnetia.calnetiaCore;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class CalnetiaPlaceholderExpansion extends PlaceholderExpansion {

    private final CustomPlaceholdersManager manager;

    public CalnetiaPlaceholderExpansion(CustomPlaceholdersManager manager) {
        this.manager = manager;
    }

    @Override
    public String getIdentifier() {
        // PlaceholderAPI matches placeholders of the form %atomatrixcore_<params>% to this
        // expansion.
        return "atomatrixcore";
    }

    @Override
    public String getAuthor() {
        return "Calnetia";
    }

    @Override
    public String getVersion() {
        return manager.getPluginVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // The player argument is ignored, so each player gets the same value for a given params
        // text.
        return manager.getValue(params);
    }
}
