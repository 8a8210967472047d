// Stand-ins for the plug-ins this project talks to (PlaceholderAPI, Apollo, PluginUpdater,
// AdvancedLinks), none of them served here. The stand-in server installs those that its start
// command names; each does only what this project asks of it.
package standin;

import com.lunarclient.apollo.Apollo;

import java.util.Arrays;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

final class HelperPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        if (getDescription().getName().equals("Apollo")) {
            Apollo.setLogger(getLogger());
        }
    }

    @Override
    public void onDisable() {
        switch (getDescription().getName()) {
            case "Apollo" -> Apollo.setLogger(null);
            case "PlaceholderAPI" -> PlaceholderAPI.getExpansions().clear();
            default -> { }
        }
    }

    /** papi parse &lt;text&gt; (PlaceholderAPI) and updater update &lt;plugin&gt; (PluginUpdater). */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equals("papi") && args.length > 1 && args[0].equals("parse")) {
            sender.sendMessage(PlaceholderAPI.setPlaceholders(null, String.join(" ", Arrays.copyOfRange(args, 1, args.length))));
            return true;
        }
        if (command.getName().equals("updater") && args.length == 2 && args[0].equals("update")) {
            getLogger().info("Updating " + args[1] + " (stand-in: nothing is downloaded)");
            return true;
        }
        return false;
    }
}
