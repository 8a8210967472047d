/*
 * Runs /createlogs on a fresh server, first as a sender without the admin permission and then as
 * one with it. It opens the zip at the path printed after the green prefix and checks its entries
 * and their order. It then deletes placeholders.yml and checks for the yellow left-out line and
 * for a bundle without that entry.
 */
package gg.calnetia.calnetiaCore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

/** Job 5: /createlogs. */
class CreateLogsTest {

    @Test
    void bundlesTheServerLogAndSettingsForAnAdminOnly() throws Exception {
        try (TestServer test = new TestServer("").start()) {
            assertEquals(List.of(ChatColor.RED + "You don't have permission to use this command!"), test.command("createlogs", false));
            // A refused command must leave no zip behind; file("") is the data folder, filtered to
            // names ending in .zip.
            assertEquals(0, test.file("").list((dir, name) -> name.endsWith(".zip")).length);

            List<String> told = test.command("createlogs", true);
            String prefix = ChatColor.GREEN + "Logs bundle created: ";
            assertTrue(told.get(0).startsWith(prefix), told.toString());
            // The path is everything after the prefix, because onCommand appends getAbsolutePath
            // to the green text.
            try (ZipFile zip = new ZipFile(told.get(0).substring(prefix.length()))) {
                List<String> names = new ArrayList<>();
                zip.stream().map(ZipEntry::getName).forEach(names::add);
                assertEquals(List.of("latest.log", "config.yml", "placeholders.yml"), names);
                // latest.log keeps growing while the server runs, so it is checked only for the
                // enable line's text. The settings files are compared byte for byte.
                assertTrue(new String(zip.getInputStream(zip.getEntry("latest.log")).readAllBytes()).contains("CalnetiaCore v"));
                for (String name : List.of("config.yml", "placeholders.yml")) {
                    assertArrayEquals(Files.readAllBytes(new File(test.file(""), name).toPath()),
                            zip.getInputStream(zip.getEntry(name)).readAllBytes(), name);
                }
            }

            Files.delete(test.file("placeholders.yml").toPath());
            told = test.command("createlogs", true);
            // The yellow line is the second message, sent after the green success line.
            assertEquals(ChatColor.YELLOW + "Not found, left out: placeholders.yml", told.get(1));
            try (ZipFile zip = new ZipFile(told.get(0).substring(prefix.length()))) {
                assertEquals(null, zip.getEntry("placeholders.yml"));
            }
        }
    }
}
