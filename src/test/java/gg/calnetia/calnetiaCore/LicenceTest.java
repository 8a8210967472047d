/*
 * Tests the licence path on a server whose licence endpoint refuses every key. A pasted licence is
 * stored encoded, refused with INVALID_LICENSE, and the plugin is disabled one tick later, even
 * with bypass-license set. A second start on the same folder shows that the encoding is done only
 * once. An empty license.txt is refused with its own log line.
 */
package gg.calnetia.calnetiaCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 3: the licence check, which the stand-in licence server always refuses. */
class LicenceTest {

    /**
     * This is the file content the test expects: the marker followed by the Base64 of
     * "MY-LICENCE". The spaces and newline written around the licence are trimmed before it is
     * encoded.
     */
    private static final String ENCODED = "CALNETIA-ENCODED:"
            + Base64.getEncoder().encodeToString("MY-LICENCE".getBytes(StandardCharsets.UTF_8));

    @Test
    void pastedLicenceIsEncodedOnceThenRefusedAndThePluginDisabled() throws Exception {
        TestServer test = new TestServer("bypass-license: true\n");
        test.write("license.txt", "  MY-LICENCE\n");
        try (test) {
            test.start();
            assertEquals(ENCODED, Files.readString(test.file("license.txt").toPath()));
            assertTrue(test.plugin().isEnabled());

            // The empty answer makes the held version-list request return 404. The self-update
            // check then fails, and the licence check that waits behind it can run.
            TestServer.MODRINTH.add("");
            test.await("self-update check failed");
            test.await("Licence refused (INVALID_LICENSE)");
            // refuse hands disablePlugin to runTask, so the plugin is still enabled until one more
            // tick has run.
            test.ticks(1);
            assertFalse(test.plugin().isEnabled());
            assertTrue(test.log().contains("[CalnetiaCore] CalnetiaCore disabled!"));
            // No update was downloaded, so refuse logs no restart line.
            assertFalse(test.log().contains("update will take effect after the next restart"));
            assertEquals(List.of("Cannot execute command 'atomatrixcore' in plugin CalnetiaCore - plugin is disabled."),
                    test.command("atomatrixcore", true));
        }
        // Passing the same folder uses the File constructor, which writes no config.yml and keeps
        // the encoded license.txt from the first run.
        try (TestServer again = new TestServer(test.dir).start()) {
            assertEquals(ENCODED, Files.readString(again.file("license.txt").toPath()), "encoded once");
        }
    }

    @Test
    void emptyLicenceIsRefusedWithItsOwnLine() throws Exception {
        // No Modrinth answer is queued here, yet the refusal line is already in the log right
        // after start.
        try (TestServer test = new TestServer("keep-self-updated: false\n").start()) {
            assertEquals("", Files.readString(test.file("license.txt").toPath()));
            assertTrue(test.log().contains("No licence found: paste your licence into plugins/CalnetiaCore/license.txt"));
            test.ticks(1);
            assertFalse(test.plugin().isEnabled());
        }
    }
}
