// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * A command that plugin.yml declares. Its executor is the plug-in until another is set.
 */
public class PluginCommand extends Command {

    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
        this.executor = (CommandExecutor) owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owner.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "' in plugin "
                    + owner.getDescription().getName() + " - plugin is disabled.");
            return true;
        }
        if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage("Usage: /" + getName());
        }
        return true;
    }
}
