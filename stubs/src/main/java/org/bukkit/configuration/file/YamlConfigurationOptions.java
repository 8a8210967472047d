// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit.configuration.file;

import java.util.List;

public class YamlConfigurationOptions {

    String header;
    boolean copyDefaults;

    /** Lines written as comments at the top of the saved file. */
    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public YamlConfigurationOptions setHeader(List<String> lines) {
        return header(String.join("\n", lines));
    }

    /** With true, saving writes each default that has no value of its own. */
    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
