/*
 * Bootstraps the plugin on server start and routes its admin command. onEnable runs in a fixed
 * order: it checks that the Blackwall class can be loaded, then moves legacy config keys into
 * license.txt and placeholders.yml, then rewrites config.yml from the bundled default and restores
 * the bypass flag, and only then builds the managers. ViaUpdates is created before Blackwall
 * because Blackwall polls it for a pending update. The cached config field is shared with
 * onCommand and is replaced on reload.
 */
package gg.calnetia.calnetiaCore;

import com.tchristofferson.configupdater.ConfigUpdater;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class CalnetiaCore extends JavaPlugin {

    /**
     * Cached result of getConfig(), refreshed after the startup rewrite and on every reload so the
     * update toggles read current values.
     */
    private FileConfiguration config;
    private LicenseFile licenseFile;
    private PlaceholdersFile placeholdersFile;
    private Blackwall blackwall;
    private ViaUpdates viaUpdates;
    private BStatsHandler bStatsHandler;
    private CreateLogsCommand createLogsCommand;
    private ServerLinksManager serverLinksManager;
    private CustomPlaceholdersManager customPlaceholdersManager;
    private LunarRichPresenceManager lunarRichPresenceManager;

    @Override
    public void onEnable() {
        try {
            // If the class cannot be loaded, the plugin logs, disables itself and returns before
            // any field is set, so every manager stays null.
            Class.forName("gg.calnetia.calnetiaCore.Blackwall");
        } catch (ClassNotFoundException e) {
            getLogger().severe("The plugin has been tampered with or is corrupted!");
            getLogger().severe("Please re-download from Modrinth: https://modrinth.com/project/7zdMkGTM");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        saveDefaultConfig();

        // Read bypass flag from the config before the config is migrated and updated
        Boolean bypassLicense = null;
        if (getConfig().contains("bypass-license")) {
            bypassLicense = getConfig().getBoolean("bypass-license");
        }

        licenseFile = new LicenseFile(this, getLogger());
        try {
            // getString with a null default yields null when the key is missing, so ensureExists
            // receives null on installs that have no legacy data.
            String legacyPlatformData = getConfig().getString("platform-data", null);
            boolean hadLegacyKey = getConfig().contains("platform-data");
            licenseFile.ensureExists(legacyPlatformData);
            // The legacy key is removed only after ensureExists returns normally; if it throws,
            // the key stays in config.yml and is offered again on the next start.
            if (hadLegacyKey) {
                getConfig().set("platform-data", null);
                saveConfig();
            }
        } catch (IOException e) {
            getLogger().severe("Failed to set up license.txt: " + e.getMessage());
        }

        placeholdersFile = new PlaceholdersFile(this, getLogger());
        try {
            // getList returns null when the key is missing or is not a list, which is why the
            // branch below treats null like an empty list.
            List<?> legacyPlaceholders = getConfig().getList("custom-placeholders");
            boolean migrated = placeholdersFile.ensureExists(legacyPlaceholders);
            // When the data was migrated the key is dropped; a non-empty list that was not
            // migrated is kept in config.yml.
            if (migrated) {
                getConfig().set("custom-placeholders", null);
                saveConfig();
            } else if (getConfig().contains("custom-placeholders")
                    && (legacyPlaceholders == null || legacyPlaceholders.isEmpty())) {
                // Key present but empty or not a list - remove it
                getConfig().set("custom-placeholders", null);
                saveConfig();
            }
        } catch (IOException e) {
            getLogger().severe("Failed to set up placeholders.yml: " + e.getMessage());
        }

        try {
            File configFile = new File(getDataFolder(), "config.yml");
            // Rewrites config.yml from the bundled default; a failure is only logged and startup
            // continues with the file as it is.
            ConfigUpdater.update(this, "config.yml", configFile);
        } catch (IOException e) {
            getLogger().warning("Failed to update config: " + e.getMessage());
        }

        // Reload is needed because the in-memory config still reflects the file from before the
        // migrations and the ConfigUpdater rewrite.
        reloadConfig();
        config = getConfig();

        // Write bypass-license back after ConfigUpdater
        if (bypassLicense != null) {
            config.set("bypass-license", bypassLicense);
            saveConfig();
        }

        // Runs only after all config.yml changes are saved, so it sees the final license setup.
        licenseFile.encodeIfNeeded();

        bStatsHandler = new BStatsHandler(this);
        getLogger().info("CalnetiaCore v" + getDescription().getVersion() + " enabled!");

        viaUpdates = new ViaUpdates(this, getLogger());
        blackwall = new Blackwall(config, licenseFile, getLogger());
        // Blackwall queries ViaUpdates through this method reference, which is why ViaUpdates must
        // be built first.
        blackwall.setUpdatePendingSupplier(viaUpdates::wasUpdateDownloaded);

        if (config.getBoolean("keep-via-updated", true)) {
            viaUpdates.runUpdates();
        }

        // Authentication must run before periodic validation starts; both are wrapped so the order
        // holds whichever path below runs them.
        Runnable licenseCheck = () -> {
            blackwall.authenticate();
            blackwall.startPeriodicValidation();
        };

        if (config.getBoolean("keep-self-updated", true)) {
            // With self-update on, the license check is handed to runSelfUpdate instead of running
            // here; with it off, it runs immediately.
            viaUpdates.runSelfUpdate(licenseCheck);
        } else {
            licenseCheck.run();
        }

        createLogsCommand = new CreateLogsCommand(this, getLogger());
        getCommand("createlogs").setExecutor(createLogsCommand);

        serverLinksManager = new ServerLinksManager(this, getLogger());
        serverLinksManager.loadServerLinks();

        customPlaceholdersManager = new CustomPlaceholdersManager(this, placeholdersFile, getLogger());
        customPlaceholdersManager.loadPlaceholders();

        lunarRichPresenceManager = new LunarRichPresenceManager(this, getLogger());
        lunarRichPresenceManager.start();
    }

    @Override
    public void onDisable() {
        // The null check covers an early return from onEnable, in which case no manager was ever
        // created.
        if (lunarRichPresenceManager != null) {
            lunarRichPresenceManager.stop();
        }
        getLogger().info("CalnetiaCore disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only the atomatrixcore command is handled here; returning false for any other command
        // lets Bukkit treat it as unhandled.
        if (command.getName().equalsIgnoreCase("atomatrixcore")) {
            if (!sender.hasPermission("atomatrixcore.admin")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                // Returning true after the denial message keeps Bukkit from also printing the
                // command's usage text.
                return true;
            }

            if (args.length == 0) {
                sender.sendMessage(ChatColor.GOLD + "=== CalnetiaCore v" + getDescription().getVersion() + " ===");
                sender.sendMessage(ChatColor.YELLOW + "Website: " + ChatColor.WHITE + getDescription().getWebsite());
                sender.sendMessage(ChatColor.YELLOW + "Commands:");
                sender.sendMessage(ChatColor.GRAY + "- /atomatrixcore reload" + ChatColor.WHITE + " - Reload configuration");
                sender.sendMessage(ChatColor.GRAY + "- /atomatrixcore info" + ChatColor.WHITE + " - Show plugin information");
                sender.sendMessage(ChatColor.GRAY + "- /atomatrixcore updatevia" + ChatColor.WHITE + " - Manually run Via updates");
                sender.sendMessage(ChatColor.GRAY + "- /atomatrixcore updateself" + ChatColor.WHITE + " - Manually run CalnetiaCore self-update");
                return true;
            }

            // Lowercasing makes subcommands case-insensitive, so "Reload" and "RELOAD" both match.
            switch (args[0].toLowerCase()) {
                case "reload":
                    // Reload only re-reads config.yml and refreshes the three managers; it does
                    // not rerun the migrations or ConfigUpdater.
                    reloadConfig();
                    config = getConfig();
                    serverLinksManager.reloadLinks();
                    customPlaceholdersManager.reload();
                    lunarRichPresenceManager.reload();
                    sender.sendMessage(ChatColor.GREEN + "CalnetiaCore configuration reloaded!");
                    break;

                case "info":
                    sender.sendMessage(ChatColor.GOLD + getDescription().getName() + " v" + getDescription().getVersion());
                    sender.sendMessage(ChatColor.YELLOW + "Description: " + ChatColor.WHITE + getDescription().getDescription());
                    sender.sendMessage(ChatColor.YELLOW + "Website: " + ChatColor.WHITE + getDescription().getWebsite());
                    break;

                case "updatevia":
                    // Reads the cached config, so a toggle changed on disk takes effect only after
                    // a reload.
                    if (config.getBoolean("keep-via-updated", true)) {
                        sender.sendMessage(ChatColor.YELLOW + "Running Via update commands...");
                        viaUpdates.runUpdates();
                        sender.sendMessage(ChatColor.GREEN + "Via update commands executed! Check console for details.");
                    } else {
                        sender.sendMessage(ChatColor.RED + "Via auto-updater is disabled in config.yml!");
                    }
                    break;

                case "updateself":
                    if (config.getBoolean("keep-self-updated", true)) {
                        sender.sendMessage(ChatColor.YELLOW + "Running CalnetiaCore self-update command...");
                        // The no-argument overload is used here, so no license check is chained to
                        // a manual self-update.
                        viaUpdates.runSelfUpdate();
                        sender.sendMessage(ChatColor.GREEN + "Self-update command executed! Check console for details.");
                    } else {
                        sender.sendMessage(ChatColor.RED + "Self auto-updater is disabled in config.yml!");
                    }
                    break;

                default:
                    sender.sendMessage(ChatColor.RED + "Unknown subcommand! Use /atomatrixcore for help.");
                    break;
            }
            // Every subcommand path, including unknown ones, returns true because the sender has
            // already been sent a message.
            return true;
        }
        return false;
    }
}
