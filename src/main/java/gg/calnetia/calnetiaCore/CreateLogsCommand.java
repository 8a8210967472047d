/*
 * Builds a support bundle on command. It writes a zip named with the current second into the
 * plugin's data folder. The zip holds the server's latest.log and the plugin's config.yml and
 * placeholders.yml. Senders without atomatrixcore.admin get a red refusal and no file is written.
 * A file that is absent is skipped and named afterwards in a yellow line. An I/O failure is logged
 * and reported in place of the green success line. Every path returns true, so Bukkit never prints
 * the command's usage text.
 */
package gg.calnetia.calnetiaCore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * /createlogs: bundles the server's latest.log with config.yml and placeholders.yml into one zip
 * in the data folder, for support. license.txt is never included.
 */
public class CreateLogsCommand implements CommandExecutor {

    /**
     * The pattern has no colons, so the names stay valid file names. Two bundles made in the same
     * second get the same name, and the later one overwrites the earlier.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    private final JavaPlugin plugin;
    private final Logger logger;

    public CreateLogsCommand(JavaPlugin plugin, Logger logger) {
        this.plugin = plugin;
        this.logger = logger;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("atomatrixcore.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }
        File dataFolder = plugin.getDataFolder();
        // The server's folder holds plugins/, and the data folder is plugins/<name>.
        File serverLog = new File(dataFolder.getParentFile().getParentFile(), "logs/latest.log");
        // The order of this list is the order of the entries in the zip; CreateLogsTest expects
        // latest.log, config.yml, placeholders.yml.
        List<File> files = List.of(serverLog, new File(dataFolder, "config.yml"), new File(dataFolder, "placeholders.yml"));
        File zip = new File(dataFolder, "logs-" + LocalDateTime.now().format(TIME) + ".zip");
        List<String> missing = new ArrayList<>();
        // The zip is opened before any file is checked, so a zip is still written and success
        // reported when all three files are missing. Closing zipOut at the end of the try block
        // writes the zip's central directory.
        try (OutputStream out = Files.newOutputStream(zip.toPath()); ZipOutputStream zipOut = new ZipOutputStream(out)) {
            for (File file : files) {
                // isFile is false both for a missing path and for a directory. The name is
                // recorded and the loop goes on, so one absent file does not stop the bundle.
                if (!file.isFile()) {
                    missing.add(file.getName());
                    continue;
                }
                // Entries use the bare file name with no folder. The three names differ, so no
                // entry name repeats.
                zipOut.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zipOut);
                zipOut.closeEntry();
            }
        } catch (IOException e) {
            logger.severe("Failed to create the logs bundle: " + e.getMessage());
            // The sender sees the exception message and the success line is skipped.
            sender.sendMessage(ChatColor.RED + "Failed to create the logs bundle: " + e.getMessage());
            return true;
        }
        // The absolute path is printed so the bundle can be found, and CreateLogsTest opens the
        // zip from exactly this text.
        sender.sendMessage(ChatColor.GREEN + "Logs bundle created: " + zip.getAbsolutePath());
        if (!missing.isEmpty()) {
            sender.sendMessage(ChatColor.YELLOW + "Not found, left out: " + String.join(", ", missing));
        }
        return true;
    }
}
