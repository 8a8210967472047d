/*
 * Checks server links read from config.yml. Valid name and url entries become links with their
 * colour markup removed. Each bad entry is logged by its index and skipped. A reload does not add
 * the links a second time. With AdvancedLinks installed, nothing is added.
 */
package gg.calnetia.calnetiaCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ServerLinks;
import org.junit.jupiter.api.Test;

/** Job 6: server links from config.yml. */
class ServerLinksTest {

    /**
     * Indexes 0 to 2 are valid. Index 3 is a bare string, index 4 has no url, and index 5 has a
     * space in its URL. Both the <red> tag and the &a code are stripped from the expected names.
     */
    private static final String LINKS = """
            server-links:
              - name: "<red>Store</red>"
                url: https://store.example
              - name: "&aVote"
                url: https://vote.example
              - name: Wiki
                url: https://wiki.example
              - just text
              - name: No url
              - name: Bad url
                url: "https://bad example"
            """;

    private static List<String> links() {
        return Bukkit.getServerLinks().getLinks().stream().map(ServerLinks.ServerLink::toString).toList();
    }

    @Test
    void validEntriesAreAddedOnceAndBadOnesSkipped() throws Exception {
        try (TestServer test = new TestServer(LINKS).start()) {
            List<String> expected = List.of("Store -> https://store.example", "Vote -> https://vote.example", "Wiki -> https://wiki.example");
            assertEquals(expected, links());
            assertTrue(test.log().contains("Server link at index 3 is not a valid map/configuration!"));
            assertTrue(test.log().contains("Server link at index 4 is missing 'url' field!"));
            assertTrue(test.log().contains("Server link at index 5 has invalid URL: https://bad example"));

            test.command("atomatrixcore reload", true);
            // The same three links after the reload show that entries are not added twice.
            assertEquals(expected, links());
        }
    }

    @Test
    void nothingIsAddedWhileAdvancedLinksIsInstalled() throws Exception {
        try (TestServer test = new TestServer(LINKS, "AdvancedLinks").start()) {
            assertEquals(List.of(), links());
            assertTrue(test.log().contains("AdvancedLinks detected on the server."));
        }
    }
}
