/*
 * Checks that values from placeholders.yml resolve through PlaceholderAPI's parse command ignoring
 * case, and that they change after a reload. Only one expansion is ever registered, and none is
 * registered when PlaceholderAPI is absent.
 */
package gg.calnetia.calnetiaCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.junit.jupiter.api.Test;

/** Job 7: placeholders.yml served through PlaceholderAPI. */
class PlaceholdersTest {

    /**
     * "discord" matches the key written as Discord and "SHOP" matches shop, both through the
     * lower-cased lookup in getValue. "none" has no value, and PlaceholderAPI leaves that token in
     * the text as it is.
     */
    private static final String TEXT = "papi parse %atomatrixcore_discord% %atomatrixcore_SHOP% %atomatrixcore_none%";

    @Test
    void placeholdersResolveIgnoringCaseAndFollowAReload() throws Exception {
        TestServer test = new TestServer("", "PlaceholderAPI");
        test.write("placeholders.yml", "Discord: https://discord.example\nshop: https://shop.example\n");
        try (test) {
            test.start();
            assertEquals(List.of("https://discord.example https://shop.example %atomatrixcore_none%"), test.command(TEXT, true));

            // The reload replaces the whole map, so the new shop value is served.
            test.write("placeholders.yml", "discord: https://discord.example\nshop: https://new-shop.example\n");
            test.command("atomatrixcore reload", true);
            assertEquals(List.of("https://discord.example https://new-shop.example %atomatrixcore_none%"), test.command(TEXT, true));
            // A reload only re-reads the file and does not register again, so one expansion
            // remains.
            assertEquals(1, PlaceholderAPI.getExpansions().size());
        }
    }

    @Test
    void nothingIsRegisteredWithoutPlaceholderApi() throws Exception {
        try (TestServer test = new TestServer("").start()) {
            assertTrue(PlaceholderAPI.getExpansions().isEmpty());
            assertTrue(test.log().contains("PlaceholderAPI not found - custom placeholders are unavailable."));
        }
    }
}
