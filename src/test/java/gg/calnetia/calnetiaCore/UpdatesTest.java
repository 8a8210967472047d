/*
 * Checks both update paths. Via updates go to the PluginUpdater helper after a start-up delay,
 * only when that plugin is present and the setting is on. The self-update reads a version list
 * from TestServer.MODRINTH and fetches the file from TestServer.FILES over the local HTTP server.
 * A checksum mismatch, a missing checksum, a file name with a path in it, or the current version
 * all leave plugins/update empty. A matching SHA-512, or a matching SHA-1 when there is no
 * SHA-512, saves the jar there under the given file name.
 */
package gg.calnetia.calnetiaCore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;

/** Jobs 9 and 10: Via updates through PluginUpdater, and the self-update from Modrinth. */
class UpdatesTest {

    /**
     * The bytes served as the downloaded jar; the hashes below are computed from them.
     */
    private static final byte[] JAR = "the new jar".getBytes(StandardCharsets.UTF_8);

    /**
     * Builds a one-version list in JSON. It has version_number and one file whose url points at
     * /files/new.jar on the local port, with its filename and a hashes object. The hashes text is
     * inserted as given, so "" yields an empty hashes object.
     */
    private static String versionList(String version, String fileName, String hashes) {
        return "[{\"version_number\": \"" + version + "\", \"files\": [{\"url\": \"http://127.0.0.1:" + TestServer.PORT
                + "/files/new.jar\", \"filename\": \"" + fileName + "\", \"hashes\": {" + hashes + "}}]}]";
    }

    /**
     * Lower-case hex digest of JAR for the given algorithm, the form written into the hashes
     * object.
     */
    private static String hash(String algorithm) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(JAR));
    }

    @Test
    void viaUpdatesAreDispatchedAfterTheStartupDelay() throws Exception {
        try (TestServer test = new TestServer("", "PluginUpdater").start()) {
            // 10 s and 1 s for each of the two plug-ins, at 20 ticks a second.
            test.ticks(239);
            assertFalse(test.log().contains("Updating ViaVersion"));
            test.ticks(1);
            assertTrue(test.log().contains("[PluginUpdater] Updating ViaVersion"));
            // ViaBackwards follows 20 ticks after ViaVersion, on tick 260.
            test.ticks(19);
            assertFalse(test.log().contains("Updating ViaBackwards"));
            test.ticks(1);
            assertTrue(test.log().contains("[PluginUpdater] Updating ViaBackwards"));
        }
    }

    @Test
    void viaUpdatesNeedPluginUpdaterAndTheSetting() throws Exception {
        try (TestServer test = new TestServer("").start()) {
            // Without PluginUpdater there is a warning, and no /updater command is run even after
            // 400 ticks.
            assertTrue(test.log().contains("PluginUpdater plugin not found! Cannot auto-update ViaVersion and ViaBackwards."));
            test.ticks(400);
            assertFalse(test.log().contains("Executed: /updater"));

            test.write("config.yml", "keep-via-updated: false\n");
            test.command("atomatrixcore reload", true);
            // Once reload reads keep-via-updated false, updatevia answers with a red line.
            assertEquals(ChatColor.RED + "Via auto-updater is disabled in config.yml!", test.command("atomatrixcore updatevia", true).get(0));
        }
    }

    @Test
    void selfUpdateKeepsNothingThatFailsItsChecks() throws Exception {
        try (TestServer test = new TestServer("").start()) {
            String version = test.plugin().getDescription().getVersion();
            TestServer.FILES.put("new.jar", JAR);
            // This answer serves the start-up check. Its sha512 is not the digest of JAR, so the
            // download is refused. The licence check then runs on the empty license.txt and logs
            // "No licence found".
            TestServer.MODRINTH.add(versionList("9.9.9", "CalnetiaCore-9.9.9.jar", "\"sha512\": \"" + "0".repeat(128) + "\""));
            test.await("Checksum mismatch");
            test.await("No licence found");
            assertFalse(test.log().contains("update will take effect after the next restart"), "no update was downloaded");

            // Each case queues one answer, triggers a check with updateself, and waits for its
            // line. The last case offers the running version, so no download is made.
            List<String[]> cases = List.of(
                    new String[] {versionList("9.9.9", "CalnetiaCore-9.9.9.jar", ""), "No checksum provided"},
                    new String[] {versionList("9.9.9", "../CalnetiaCore-9.9.9.jar", "\"sha512\": \"" + hash("SHA-512") + "\""),
                            "Invalid update file name: ../CalnetiaCore-9.9.9.jar"},
                    new String[] {versionList(version, "CalnetiaCore.jar", ""), "CalnetiaCore is up to date (v" + version + ")."});
            for (String[] check : cases) {
                TestServer.MODRINTH.add(check[0]);
                test.command("atomatrixcore updateself", true);
                test.await(check[1]);
            }
            // plugins/update exists but is empty, so list() returns an empty array rather than
            // null.
            assertArrayEquals(new String[0], new File(test.dir, "plugins/update").list());
            assertFalse(new File(test.dir, "plugins/CalnetiaCore-9.9.9.jar").exists());
        }
    }

    @Test
    void selfUpdateDownloadsAVerifiedNewerVersion() throws Exception {
        try (TestServer test = new TestServer("").start()) {
            TestServer.FILES.put("new.jar", JAR);
            TestServer.MODRINTH.add(versionList("9.9.9", "CalnetiaCore-9.9.9.jar", "\"sha512\": \"" + hash("SHA-512") + "\""));
            test.await("has been updated from v");
            File update = new File(test.dir, "plugins/update");
            assertArrayEquals(JAR, Files.readAllBytes(new File(update, "CalnetiaCore-9.9.9.jar").toPath()));
            // The restart line comes from refuse: the licence check that follows the update
            // refuses the empty licence while an update is pending.
            test.await("The downloaded CalnetiaCore update will take effect after the next restart.");

            // Without a SHA-512, the SHA-1 is checked.
            TestServer.MODRINTH.add(versionList("9.9.10", "CalnetiaCore-9.9.10.jar", "\"sha1\": \"" + hash("SHA-1") + "\""));
            test.command("atomatrixcore updateself", true);
            test.await("to v9.9.10");
            // The second download is added next to the first; the names are sorted because list()
            // has no fixed order.
            assertEquals(List.of("CalnetiaCore-9.9.10.jar", "CalnetiaCore-9.9.9.jar"), List.of(update.list()).stream().sorted().toList());
        }
    }
}
