// Stand-in for Apollo (Lunar Client's server API, not served here): only what is called.
package com.lunarclient.apollo.player;

import com.lunarclient.apollo.recipients.Recipients;

import org.bukkit.entity.Player;

/**
 * A player that Apollo knows.
 */
public record ApolloPlayer(Player player) implements Recipients {
}
