// Stand-in for Apollo (Lunar Client's server API, not served here): only what is called.
package com.lunarclient.apollo.module.richpresence;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A server's rich presence: the fields that were set, in the order they were set.
 */
public final class ServerRichPresence {

    private final Map<String, Object> fields;

    private ServerRichPresence(Map<String, Object> fields) {
        this.fields = new LinkedHashMap<>(fields);
    }

    public static ServerRichPresenceBuilder builder() {
        return new ServerRichPresenceBuilder();
    }

    @Override
    public String toString() {
        return fields.toString();
    }

    public static final class ServerRichPresenceBuilder {

        private final Map<String, Object> fields = new LinkedHashMap<>();

        private ServerRichPresenceBuilder set(String name, Object value) {
            fields.put(name, value);
            return this;
        }

        public ServerRichPresenceBuilder gameName(String value) {
            return set("gameName", value);
        }

        public ServerRichPresenceBuilder gameVariantName(String value) {
            return set("gameVariantName", value);
        }

        public ServerRichPresenceBuilder gameState(String value) {
            return set("gameState", value);
        }

        public ServerRichPresenceBuilder playerState(String value) {
            return set("playerState", value);
        }

        public ServerRichPresenceBuilder mapName(String value) {
            return set("mapName", value);
        }

        public ServerRichPresenceBuilder subServerName(String value) {
            return set("subServerName", value);
        }

        public ServerRichPresenceBuilder teamCurrentSize(int value) {
            return set("teamCurrentSize", value);
        }

        public ServerRichPresenceBuilder teamMaxSize(int value) {
            return set("teamMaxSize", value);
        }

        public ServerRichPresence build() {
            return new ServerRichPresence(fields);
        }
    }
}
