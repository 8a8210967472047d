// Stand-in for Apollo (Lunar Client's server API, not served here): prints each presence that it
// would send.
package com.lunarclient.apollo.module.richpresence;

import com.lunarclient.apollo.player.ApolloPlayer;
import com.lunarclient.apollo.recipients.Recipients;

import java.util.logging.Logger;

public class RichPresenceModule {

    private final Logger logger;

    public RichPresenceModule(Logger logger) {
        this.logger = logger;
    }

    public void overrideServerRichPresence(Recipients recipients, ServerRichPresence presence) {
        logger.info("Rich presence for " + ((ApolloPlayer) recipients).player().getName() + ": " + presence);
    }
}
