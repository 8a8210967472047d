// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    /** The keys of this section; with deep, also the dotted paths of every nested key. */
    Set<String> getKeys(boolean deep);
}
