// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();
}
