package gg.calnetia.sentinel.client.license;

import java.time.Instant;

import org.jspecify.annotations.Nullable;

/**
 * Information about a blacklist entry.
 *
 * @param timestamp the timestamp when blacklisted
 * @param reason    optional reason for the blacklist entry
 */
public record BlacklistInfo(
		Instant timestamp,
		@Nullable String reason
) {
}
