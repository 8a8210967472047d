// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit.event;

public interface Listener {
}
