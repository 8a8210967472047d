/*
 * Starts the plugin on a config.yml in an older form and checks what start-up does to it. Missing
 * keys are added while the owner's values are kept. platform-data moves into license.txt and
 * custom-placeholders moves into placeholders.yml, and a bStats config is created. The tests then
 * check the disable line, and each /atomatrixcore subcommand with and without the admin
 * permission.
 */
package gg.calnetia.calnetiaCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** Jobs 1, 2, 4, 11 and 12: start-up with config migration, /atomatrixcore, bStats, disable. */
class StartupTest {

    @Test
    void enableMigratesLegacySettingsAndDisableSaysSo() throws Exception {
        // Old-form config: a platform-data licence and a custom-placeholders list with one valid
        // and one invalid entry. refresh-interval is the only nested key present, so the others
        // must be added.
        TestServer test = new TestServer("""
                platform-data: PASTED-LICENCE
                bypass-license: true
                keep-self-updated: true
                custom-placeholders:
                  - name: Store
                    url: https://store.example
                  - not a map
                lunar-rich-presence:
                  refresh-interval: 45
                """);
        try (test) {
            test.start();
            assertTrue(test.log().matches("(?s).*\\[CalnetiaCore] CalnetiaCore v\\S+ enabled!.*"));
            assertFalse(test.log().contains("tampered"));

            YamlConfiguration config = YamlConfiguration.loadConfiguration(test.file("config.yml"));
            assertEquals(true, config.get("keep-via-updated"), "key added by ConfigUpdater");
            assertEquals("", config.get("lunar-rich-presence.game-name"), "nested key added by ConfigUpdater");
            // 45 is kept even though the missing keys beside it were added.
            assertEquals(45, config.get("lunar-rich-presence.refresh-interval"), "owner's value kept");
            // bypass-license stays in config.yml although Blackwall ignores it.
            assertEquals(true, config.get("bypass-license"));
            assertFalse(config.contains("platform-data"));
            assertFalse(config.contains("custom-placeholders"));

            String licence = Files.readString(test.file("license.txt").toPath());
            // ensureExists writes the moved value, then encodeIfNeeded rewrites it in encoded
            // form. The file is therefore not blank and no longer holds the plain text.
            assertFalse(licence.isBlank() || licence.contains("PASTED-LICENCE"), licence);
            // The valid list entry becomes a name: url line, the first line that is not a #
            // comment.
            assertEquals("Store: https://store.example", Files.readString(test.file("placeholders.yml").toPath())
                    .lines().filter(line -> !line.startsWith("#")).findFirst().orElseThrow());
            assertTrue(test.log().contains("Migrated 1 custom placeholder(s) to placeholders.yml (skipped 1 invalid entry)"));

            assertTrue(new File(test.dir, "plugins/bStats/config.yml").isFile());
        }
        // close stopped the server at the end of the try block, so the disable line is already in
        // the log.
        assertTrue(test.log().contains("[CalnetiaCore] CalnetiaCore disabled!"));
    }

    @Test
    void adminCommandAnswersEachSubcommand() throws Exception {
        try (TestServer test = new TestServer("").start()) {
            assertTrue(test.command("atomatrixcore", true).get(0).startsWith(ChatColor.GOLD + "=== CalnetiaCore v"));
            // The upper-case INFO is still recognised as the info subcommand.
            List<String> info = test.command("atomatrixcore INFO", true);
            assertTrue(info.get(0).startsWith(ChatColor.GOLD + "CalnetiaCore v"), info.toString());
            assertTrue(String.join("\n", info).contains("https://modrinth.com/project/7zdMkGTM"), info.toString());
            assertEquals(List.of(ChatColor.GREEN + "CalnetiaCore configuration reloaded!"), test.command("atomatrixcore reload", true));
            assertEquals(List.of(ChatColor.RED + "Unknown subcommand! Use /atomatrixcore for help."), test.command("atomatrixcore nope", true));
            assertEquals(List.of(ChatColor.RED + "You don't have permission to use this command!"), test.command("atomatrixcore reload", false));
        }
    }
}
