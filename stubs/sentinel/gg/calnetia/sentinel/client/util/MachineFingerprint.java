// Stand-in: a missing piece of the vendored Sentinel client, written from its callers.
package gg.calnetia.sentinel.client.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HexFormat;

/**
 * A stable identifier of this machine: a SHA-256 of its OS, host name and first hardware address.
 */
public final class MachineFingerprint {

    private MachineFingerprint() {
    }

    public static String generate() {
        StringBuilder seed = new StringBuilder(System.getProperty("os.name")).append(System.getProperty("os.arch"));
        try {
            seed.append(InetAddress.getLocalHost().getHostName());
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = nic.getHardwareAddress();
                if (address != null && address.length > 0) {
                    seed.append(HexFormat.of().formatHex(address));
                    break;
                }
            }
        } catch (IOException e) {
            // What could be read still identifies the machine.
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.toString().getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
