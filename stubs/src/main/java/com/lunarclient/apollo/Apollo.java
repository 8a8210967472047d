// Stand-in for Apollo (Lunar Client's server API, not served here): only what is called. The
// stand-in Apollo plug-in turns it on; it then knows each online player.
package com.lunarclient.apollo;

import com.lunarclient.apollo.module.richpresence.RichPresenceModule;
import com.lunarclient.apollo.player.ApolloPlayer;

import java.util.Optional;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public final class Apollo {

    private static volatile RichPresenceModule richPresence;

    private Apollo() {
    }

    /** Called by the stand-in Apollo plug-in as it is enabled (a logger) and disabled (null). */
    public static void setLogger(Logger logger) {
        richPresence = logger == null ? null : new RichPresenceModule(logger);
    }

    public static ModuleManager getModuleManager() {
        return new ModuleManager();
    }

    public static PlayerManager getPlayerManager() {
        return new PlayerManager();
    }

    public static final class ModuleManager {
        /** Null while Apollo isn't running. */
        public <T> T getModule(Class<T> type) {
            return type.isInstance(richPresence) ? type.cast(richPresence) : null;
        }
    }

    public static final class PlayerManager {
        public Optional<ApolloPlayer> getPlayer(UUID id) {
            return Bukkit.getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id))
                    .findFirst().map(ApolloPlayer::new);
        }
    }
}
