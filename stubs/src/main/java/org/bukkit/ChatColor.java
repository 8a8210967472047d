// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit;

/**
 * Legacy colour codes: each renders as the section sign and its code.
 */
public enum ChatColor {
    GREEN('a'), RED('c'), GOLD('6'), YELLOW('e'), WHITE('f'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
