/*
 * Checks the rich presence sent through the Apollo plugin by counting the lines the Apollo helper
 * logs. The tests cover the first send after a join, the timed refresh, an immediate send on
 * reload, and no sends once enabled is false. Without Apollo, only an info line is logged.
 */
package gg.calnetia.calnetiaCore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 8: Lunar Client rich presence through Apollo. */
class RichPresenceTest {

    /**
     * The doubled %% survive formatted() as a single %, so the config holds %player_name% and the
     * other placeholders. The expected map shows that the blank player-state, the empty map-name
     * and team-max-size 0 are left out.
     */
    private static final String CONFIG = """
            lunar-rich-presence:
              enabled: %s
              refresh-interval: 5
              game-name: "%%player_name%% in %%world_name%%"
              game-variant-name: "%%online_players%%/%%max_players%%"
              game-state: "%%server_motd%%"
              player-state: "  "
              map-name: ""
              sub-server-name: lobby
              team-current-size: 2
              team-max-size: 0
            """;

    private static long sent(TestServer test) throws Exception {
        return test.log().lines().filter(line -> line.contains("[Apollo] Rich presence for")).count();
    }

    @Test
    void presenceIsSentOnJoinOnTheTimerAndOnReloadUntilTurnedOff() throws Exception {
        try (TestServer test = new TestServer(CONFIG.formatted(true), "Apollo").start()) {
            test.server.join("Steve");
            // The first line appears on tick 60 after the join and the second on tick 100. That
            // fits refresh-interval 5 at 20 ticks a second.
            test.ticks(59);
            assertEquals(0, sent(test));
            test.ticks(1);
            assertTrue(test.log().contains("[Apollo] Rich presence for Steve: {gameName=Steve in world, gameVariantName=1/20, "
                    + "gameState=A Minecraft Server stand-in, subServerName=lobby, teamCurrentSize=2}"), test.log());
            test.ticks(40);
            assertEquals(2, sent(test), "refresh after 5 s");

            test.command("atomatrixcore reload", true);
            // A reload sends once at once. The next 100 ticks add exactly one more, so the timer
            // is not doubled by the reload.
            assertEquals(3, sent(test), "sent at start");
            test.ticks(100);
            assertEquals(4, sent(test), "one timer after the reload");

            test.write("config.yml", CONFIG.formatted(false));
            test.command("atomatrixcore reload", true);
            test.server.join("Alex");
            test.ticks(200);
            // After the reload with enabled false, neither Alex's join nor 200 ticks send
            // anything.
            assertEquals(4, sent(test), "stopped: no timer, no join listener");
        }
    }

    @Test
    void withoutApolloAnInfoLineSaysSo() throws Exception {
        try (TestServer test = new TestServer(CONFIG.formatted(true)).start()) {
            assertTrue(test.log().contains("Apollo plugin not detected"));
        }
    }
}
