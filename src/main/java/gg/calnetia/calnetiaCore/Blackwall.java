package gg.calnetia.calnetiaCore;

import gg.calnetia.sentinel.client.SentinelClient;
import gg.calnetia.sentinel.client.exception.LicenseValidationException;
import gg.calnetia.sentinel.client.exception.ReplayDetectedException;
import gg.calnetia.sentinel.client.license.validation.ValidationRequest;

import java.util.function.BooleanSupplier;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Licence check: validates the licence in license.txt through the Sentinel client and disables
 * CalnetiaCore when it is refused. No setting skips it.
 */
public class Blackwall {

    private static final String PRODUCT_ID = "CalnetiaCore";
    /**
     * Six hours, in ticks.
     */
    private static final long VALIDATION_INTERVAL_TICKS = 6L * 60 * 60 * 20;

    private final LicenseFile licenseFile;
    private final Logger logger;
    private final SentinelClient client = new SentinelClient();
    private BooleanSupplier updatePendingSupplier = () -> false;

    /**
     * The config is the one onEnable holds; none of its keys, bypass-license included, changes the
     * check.
     */
    public Blackwall(FileConfiguration config, LicenseFile licenseFile, Logger logger) {
        this.licenseFile = licenseFile;
        this.logger = logger;
    }

    public void setUpdatePendingSupplier(BooleanSupplier updatePendingSupplier) {
        this.updatePendingSupplier = updatePendingSupplier;
    }

    public void authenticate() {
        String licence = licenseFile.read();
        if (licence.isEmpty()) {
            logger.severe("No licence found: paste your licence into plugins/CalnetiaCore/license.txt and restart the server.");
            refuse();
            return;
        }
        try {
            client.validate(ValidationRequest.builder().key(licence).product(PRODUCT_ID).build());
            logger.info("Licence validated.");
        } catch (LicenseValidationException e) {
            logger.severe("Licence refused (" + e.getType() + "): " + e.getMessage());
            refuse();
        } catch (ReplayDetectedException e) {
            logger.severe("Licence refused (replay detected): " + e.getMessage());
            refuse();
        }
    }

    /**
     * Runs authenticate again at a fixed interval, until the plugin is disabled.
     */
    public void startPeriodicValidation() {
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin(), this::authenticate,
                VALIDATION_INTERVAL_TICKS, VALIDATION_INTERVAL_TICKS);
    }

    /**
     * Disables CalnetiaCore on the main thread, as onEnable does when Blackwall is missing.
     */
    private void refuse() {
        if (updatePendingSupplier.getAsBoolean()) {
            logger.info("The downloaded CalnetiaCore update will take effect after the next restart.");
        }
        Plugin plugin = plugin();
        Bukkit.getScheduler().runTask(plugin, () -> Bukkit.getPluginManager().disablePlugin(plugin));
    }

    private static Plugin plugin() {
        return Bukkit.getPluginManager().getPlugin("CalnetiaCore");
    }
}
