// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/**
 * The links the server sends to its players. Each change is printed on the console.
 */
public class ServerLinks {

    private final List<ServerLink> links = new CopyOnWriteArrayList<>();
    private final Logger logger;

    public ServerLinks(Logger logger) {
        this.logger = logger;
    }

    public ServerLink addLink(Component displayName, URI url) {
        ServerLink link = new ServerLink(displayName, url);
        links.add(link);
        logger.info("Server link added: " + link);
        return link;
    }

    public boolean removeLink(ServerLink link) {
        boolean removed = links.remove(link);
        if (removed) {
            logger.info("Server link removed: " + link);
        }
        return removed;
    }

    public List<ServerLink> getLinks() {
        return List.copyOf(links);
    }

    public record ServerLink(Component displayName, URI url) {
        @Override
        public String toString() {
            return PlainTextComponentSerializer.plainText().serialize(displayName) + " -> " + url;
        }
    }
}
