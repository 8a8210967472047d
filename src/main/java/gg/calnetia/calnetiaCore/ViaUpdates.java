/*
 * Holds two independent update paths. runUpdates needs the updater plugin and schedules console
 * commands on the main thread: the first after a delay that grows with the number of loaded
 * plugins, the second one second after that. runSelfUpdate runs off the main thread. It asks
 * Modrinth for the project's versions and takes the first entry. When that entry's version string
 * differs from the running one, it downloads the entry's first file to a .part file in the update
 * folder, checks the published hash and moves the file into place. The volatile flag records a
 * finished download for callers of wasUpdateDownloaded.
 */
package gg.calnetia.calnetiaCore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Queues PluginUpdater console commands for ViaVersion and ViaBackwards, and separately downloads
 * new CalnetiaCore builds from Modrinth into the update folder.
 */
public class ViaUpdates {

    private static final String MODRINTH_PROJECT_ID = "7zdMkGTM";
    private static final String MODRINTH_VERSIONS_URL = "https://api.modrinth.com/v2/project/" + MODRINTH_PROJECT_ID + "/version";

    private final JavaPlugin plugin;
    private final Logger logger;
    /**
     * Written by the async self-update task and read from other threads, hence volatile; once set
     * it stays true.
     */
    private volatile boolean updateDownloaded = false;

    public ViaUpdates(JavaPlugin plugin, Logger logger) {
        this.plugin = plugin;
        this.logger = logger;
    }
    
    public boolean wasUpdateDownloaded() {
        return updateDownloaded;
    }
    
    private boolean isPluginUpdaterPresent() {
        return Bukkit.getPluginManager().getPlugin("PluginUpdater") != null;
    }
    
    /**
     * Calculate delay based on number of plugins to ensure all plugins have loaded
     */
    private long calculateDelayInTicks() {
        // For example, 25 loaded plugins give 10 + 25 = 35 seconds, or 700 ticks.
        int pluginCount = Bukkit.getPluginManager().getPlugins().length;
        // Base delay of 10 seconds + 1 second per plugin
        // 20 ticks = 1 second
        long delayInSeconds = 10 + pluginCount;
        return delayInSeconds * 20L;
    }

    public void runUpdates() {
        if (!isPluginUpdaterPresent()) {
            logger.warning("PluginUpdater plugin not found! Cannot auto-update ViaVersion and ViaBackwards.");
            logger.warning("Please install the PluginUpdater plugin (https://modrinth.com/plugin/plugin-updater) or disable 'keep-via-updated' in config.yml");
            return;
        }
        
        long delayInTicks = calculateDelayInTicks();
        // Used only in the log message; the division is exact because the delay is a whole number
        // of seconds.
        long delayInSeconds = delayInTicks / 20L;
        
        logger.info("Scheduling ViaVersion updates to run in " + delayInSeconds + " seconds (after PluginUpdater has checked)");
        
        // Schedule the update commands with a delay to ensure PluginUpdater runs first
        new BukkitRunnable() {
            @Override
            public void run() {
                // The second command is scheduled from inside this try, so if dispatching the
                // first one throws, the second is never queued.
                try {
                    // Run /updater update ViaVersion
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "updater update ViaVersion");
                    logger.info("Executed: /updater update ViaVersion");
                    
                    // Schedule ViaBackwards update 1 second later
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            try {
                                // Run /updater update ViaBackwards
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "updater update ViaBackwards");
                                logger.info("Executed: /updater update ViaBackwards");
                            } catch (Exception e) {
                                logger.severe("Error executing ViaBackwards update command: " + e.getMessage());
                            }
                        }
                    }.runTaskLater(plugin, 20L); // 20 ticks = 1 second
                    
                } catch (Exception e) {
                    logger.severe("Error executing ViaVersion update command: " + e.getMessage());
                }
            }
        }.runTaskLater(plugin, delayInTicks);
    }

    public void runSelfUpdate() {
        runSelfUpdate(null);
    }

    /**
     * The check runs on a Bukkit async thread. onComplete runs in the finally block on that same
     * thread, whether the check downloaded, found nothing new or failed, so any work that needs
     * the main thread has to be scheduled back onto it.
     */
    public void runSelfUpdate(Runnable onComplete) {
        new BukkitRunnable() {
            @Override
            public void run() {
                try {
                    checkAndDownloadUpdate();
                } catch (Exception e) {
                    logger.warning("CalnetiaCore self-update check failed: " + e.getMessage());
                } finally {
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            }
        }.runTaskAsynchronously(plugin);
    }

    private void checkAndDownloadUpdate() throws Exception {
        String currentVersion = plugin.getDescription().getVersion();
        // Gson gives null for an empty response body, and the check below treats that like an
        // empty array.
        JsonArray versions = fetchVersions(currentVersion);

        if (versions == null || versions.size() == 0) {
            logger.warning("CalnetiaCore self-update check: Modrinth returned no versions.");
            return;
        }

        // The first array element is taken as the latest release; no sorting is done here.
        JsonObject latest = versions.get(0).getAsJsonObject();
        String latestVersion = latest.get("version_number").getAsString();

        // Versions are compared by exact string equality with no ordering, so any differing string
        // leads on to a download.
        if (latestVersion.equals(currentVersion)) {
            logger.info("CalnetiaCore is up to date (v" + currentVersion + ").");
            return;
        }

        JsonArray files = latest.getAsJsonArray("files");
        if (files == null || files.size() == 0) {
            logger.warning("CalnetiaCore self-update: latest version v" + latestVersion + " has no downloadable files.");
            return;
        }

        // Only the release's first file is used. Without a filename field, the name is the URL's
        // last path segment: a URL ending in /Core-2.0.jar gives Core-2.0.jar.
        JsonObject primaryFile = files.get(0).getAsJsonObject();
        String downloadUrl = primaryFile.get("url").getAsString();
        String fileName = primaryFile.has("filename") && !primaryFile.get("filename").isJsonNull()
            ? primaryFile.get("filename").getAsString()
            : downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);

        File destination = resolveUpdateDestination(fileName);
        // Downloading to a sibling .part file means the final jar appears only after its hash
        // matches.
        File partial = new File(destination.getParentFile(), destination.getName() + ".part");
        try {
            downloadTo(downloadUrl, partial, currentVersion);
            verifyChecksum(partial, primaryFile);
            // REPLACE_EXISTING overwrites a jar of the same name already waiting in the update
            // folder.
            Files.move(partial.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // After a successful move the .part file no longer exists and this does nothing; on
            // failure it removes the partial download while the exception still reaches
            // runSelfUpdate.
            Files.deleteIfExists(partial.toPath());
        }

        // Reached only when the download, the hash check and the move all succeeded.
        updateDownloaded = true;
        logger.info("CalnetiaCore has been updated from v" + currentVersion + " to v" + latestVersion
            + ". The update will take effect after the next restart.");
    }

    private JsonArray fetchVersions(String currentVersion) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(MODRINTH_VERSIONS_URL).openConnection();
        connection.setRequestMethod("GET");
        connection.setRequestProperty("User-Agent", "CalnetiaCore/" + currentVersion + " (self-updater)");
        // 10-second connect and read limits; an HTTP error status makes getInputStream throw an
        // IOException, which ends the check.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            return new Gson().fromJson(reader, JsonArray.class);
        }
    }

    private File resolveUpdateDestination(String fileName) throws IOException {
        // The update folder sits beside the data folder, inside the plugins directory.
        File updateFolder = new File(plugin.getDataFolder().getParentFile(), "update");
        if (!updateFolder.exists() && !updateFolder.mkdirs()) {
            throw new IOException("Could not create update folder: " + updateFolder.getAbsolutePath());
        }
        File destination = new File(updateFolder, fileName);
        // Comparing canonical parents rejects names with path separators or .. segments. For
        // example, ../x.jar resolves to a file directly in the plugins directory, whose parent is
        // not the update folder, so it fails.
        File destinationParent = destination.getCanonicalFile().getParentFile();
        if (destinationParent == null || !destinationParent.equals(updateFolder.getCanonicalFile())) {
            throw new IOException("Invalid update file name: " + fileName);
        }
        return destination;
    }

    private static void verifyChecksum(File file, JsonObject fileInfo) throws IOException {
        JsonObject hashes = fileInfo.has("hashes") && fileInfo.get("hashes").isJsonObject()
            ? fileInfo.getAsJsonObject("hashes")
            : null;
        String algorithm;
        String expected;
        // SHA-512 is preferred and SHA-1 is the fallback; a file with neither is refused, which
        // cancels the update.
        if (hashes != null && hashes.has("sha512") && !hashes.get("sha512").isJsonNull()) {
            algorithm = "SHA-512";
            expected = hashes.get("sha512").getAsString();
        } else if (hashes != null && hashes.has("sha1") && !hashes.get("sha1").isJsonNull()) {
            algorithm = "SHA-1";
            expected = hashes.get("sha1").getAsString();
        } else {
            throw new IOException("No checksum provided for " + file.getName());
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so that callers deal with a single IOException type.
            throw new IOException(e);
        }
        try (InputStream in = Files.newInputStream(file.toPath())) {
            // Reads in 8 KB chunks, so the whole jar is never held in memory at once.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        String actual = HexFormat.of().formatHex(digest.digest());
        // HexFormat produces lower-case hex; the comparison ignores case and any whitespace around
        // the published value.
        if (!actual.equalsIgnoreCase(expected.trim())) {
            throw new IOException("Checksum mismatch for downloaded file " + file.getName());
        }
    }

    private void downloadTo(String url, File destination, String currentVersion) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setRequestProperty("User-Agent", "CalnetiaCore/" + currentVersion + " (self-updater)");
        connection.setConnectTimeout(10000);
        // The read limit is longer than for the version query because this transfers the whole
        // jar; redirects are followed.
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(true);

        try (InputStream in = connection.getInputStream()) {
            // REPLACE_EXISTING lets a leftover .part file be overwritten.
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
