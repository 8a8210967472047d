package gg.calnetia.calnetiaCore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * license.txt in the data folder, where the owner pastes the licence. encodeIfNeeded stores pasted
 * text in encoded form, once; read gives the licence back either way.
 */
public class LicenseFile {

    private static final String FILE_NAME = "license.txt";
    /**
     * Starts an encoded license.txt. What follows it is the licence in Base64.
     */
    private static final String ENCODED_MARKER = "CALNETIA-ENCODED:";

    private final File file;
    private final Logger logger;

    public LicenseFile(JavaPlugin plugin, Logger logger) {
        this.file = new File(plugin.getDataFolder(), FILE_NAME);
        this.logger = logger;
    }

    /**
     * Creates license.txt when it is missing, holding the legacy platform data when there is some.
     * An existing file is never touched.
     */
    public void ensureExists(String legacyPlatformData) throws IOException {
        if (file.exists()) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Failed to create directory: " + parent.getAbsolutePath());
        }
        Files.writeString(file.toPath(), legacyPlatformData == null ? "" : legacyPlatformData, StandardCharsets.UTF_8);
        if (legacyPlatformData != null) {
            logger.info("Moved platform-data from config.yml to " + FILE_NAME + ".");
        }
    }

    /**
     * Stores pasted plain text in encoded form. An empty or already encoded file is left as it is.
     */
    public void encodeIfNeeded() {
        try {
            String text = Files.readString(file.toPath(), StandardCharsets.UTF_8).trim();
            if (text.isEmpty() || text.startsWith(ENCODED_MARKER)) {
                return;
            }
            Files.writeString(file.toPath(),
                    ENCODED_MARKER + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.warning("Failed to encode " + FILE_NAME + ": " + e.getMessage());
        }
    }

    /**
     * The licence, or "" when the file is empty or can't be read.
     */
    public String read() {
        try {
            String text = Files.readString(file.toPath(), StandardCharsets.UTF_8).trim();
            if (text.startsWith(ENCODED_MARKER)) {
                return new String(Base64.getDecoder().decode(text.substring(ENCODED_MARKER.length())), StandardCharsets.UTF_8);
            }
            return text;
        } catch (IOException e) {
            logger.warning("Failed to read " + FILE_NAME + ": " + e.getMessage());
            return "";
        }
    }
}
