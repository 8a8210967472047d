/*
 * Pushes server rich presence to players connected through the Apollo API, built from the config
 * keys under lunar-rich-presence. start registers the join listener and a repeating timer, and
 * both lead to applyTo. applyTo reads the config afresh on each call, expands placeholders with
 * format and sends the result. stop removes both the listener and the timer. The Apollo module is
 * looked up once in the constructor, which throws when it is absent, so a constructed bridge
 * always has a module.
 */
package gg.calnetia.calnetiaCore;

import com.lunarclient.apollo.Apollo;
import com.lunarclient.apollo.module.richpresence.RichPresenceModule;
import com.lunarclient.apollo.module.richpresence.ServerRichPresence;
import com.lunarclient.apollo.player.ApolloPlayer;

import java.util.Optional;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class LunarRichPresenceBridge implements Listener {

    private static final String CFG = "lunar-rich-presence.";
    /**
     * 60 ticks, about 3 seconds at 20 ticks per second, between a join and the first send to that
     * player.
     */
    private static final long JOIN_DELAY_TICKS = 60L;

    private final JavaPlugin plugin;
    private final Logger logger;
    private final RichPresenceModule module;
    private BukkitTask refreshTask;

    public LunarRichPresenceBridge(JavaPlugin plugin, Logger logger) {
        this.plugin = plugin;
        this.logger = logger;
        this.module = Apollo.getModuleManager().getModule(RichPresenceModule.class);
        if (this.module == null) {
            throw new IllegalStateException("Apollo RichPresenceModule unavailable");
        }
    }

    public void start() {
        Bukkit.getPluginManager().registerEvents(this, plugin);

        // The interval is in seconds, defaults to 30 and is clamped to at least 1; the default
        // gives 30 * 20 = 600 ticks for both the first delay and the period.
        long intervalSeconds = Math.max(1L, plugin.getConfig().getLong(CFG + "refresh-interval", 30L));
        long ticks = intervalSeconds * 20L;

        refreshTask = Bukkit.getScheduler().runTaskTimer(plugin, this::refreshAll, ticks, ticks);

        // The timer's first run waits a full period, so this call reaches players who are already
        // online straight away.
        refreshAll();
    }

    public void stop() {
        HandlerList.unregisterAll(this);
        // The null check and reset let stop run before start, or twice, without failing.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // If the player is not yet known to Apollo when this runs, applyTo returns quietly and the
        // next timer run covers the player.
        Bukkit.getScheduler().runTaskLater(plugin, () -> applyTo(player), JOIN_DELAY_TICKS);
    }

    private void refreshAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            applyTo(player);
        }
    }

    private void applyTo(Player player) {
        Optional<ApolloPlayer> apollo = Apollo.getPlayerManager().getPlayer(player.getUniqueId());
        if (apollo.isEmpty()) {
            return;
        }

        FileConfiguration cfg = plugin.getConfig();
        ServerRichPresence.ServerRichPresenceBuilder builder = ServerRichPresence.builder();

        // Each text field is left unset when its expanded value is null, empty or whitespace, so a
        // missing config key leaves that field out.
        String gameName = format(cfg.getString(CFG + "game-name", ""), player);
        if (notBlank(gameName)) {
            builder.gameName(gameName);
        }

        String gameVariant = format(cfg.getString(CFG + "game-variant-name", ""), player);
        if (notBlank(gameVariant)) {
            builder.gameVariantName(gameVariant);
        }

        String gameState = format(cfg.getString(CFG + "game-state", ""), player);
        if (notBlank(gameState)) {
            builder.gameState(gameState);
        }

        String playerState = format(cfg.getString(CFG + "player-state", ""), player);
        if (notBlank(playerState)) {
            builder.playerState(playerState);
        }

        String mapName = format(cfg.getString(CFG + "map-name", ""), player);
        if (notBlank(mapName)) {
            builder.mapName(mapName);
        }

        String subServer = format(cfg.getString(CFG + "sub-server-name", ""), player);
        if (notBlank(subServer)) {
            builder.subServerName(subServer);
        }

        // Sizes are used as configured, with no placeholder expansion; zero or a negative number
        // leaves the field unset.
        int teamCurrent = cfg.getInt(CFG + "team-current-size", 0);
        if (teamCurrent > 0) {
            builder.teamCurrentSize(teamCurrent);
        }

        int teamMax = cfg.getInt(CFG + "team-max-size", 0);
        if (teamMax > 0) {
            builder.teamMaxSize(teamMax);
        }

        // Failures are logged per player, so one bad send does not stop refreshAll from reaching
        // the remaining players.
        try {
            module.overrideServerRichPresence(apollo.get(), builder.build());
        } catch (Throwable t) {
            logger.warning("Failed to send rich presence to " + player.getName() + ": " + t.getMessage());
        }
    }

    private static boolean notBlank(String s) {
        return s != null && !s.isBlank();
    }

    private String format(String input, Player player) {
        // Null or empty input is returned unchanged, and notBlank then drops it.
        if (input == null || input.isEmpty()) {
            return input;
        }
        String motd = Bukkit.getMotd();
        // Strips each section sign together with the character after it (legacy colour codes) and
        // turns newlines into spaces, so a two-line MOTD becomes one line.
        String motdClean = motd == null ? "" : motd.replaceAll("§.", "").replace('\n', ' ').trim();
        // Tokens are replaced one after another by literal matching; for example
        // "%online_players%/%max_players%" with 12 of 100 players online gives "12/100".
        return input
                .replace("%online_players%", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("%max_players%", String.valueOf(Bukkit.getMaxPlayers()))
                .replace("%player_name%", player.getName())
                .replace("%world_name%", player.getWorld() != null ? player.getWorld().getName() : "")
                .replace("%server_motd%", motdClean);
    }
}
