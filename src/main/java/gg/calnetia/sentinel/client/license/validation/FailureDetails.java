package gg.calnetia.sentinel.client.license.validation;

import java.time.Instant;

import org.jspecify.annotations.Nullable;

/**
 * Sealed hierarchy of failure details.
 *
 * <p>This sealed interface enables exhaustive pattern matching
 * on failure details while providing type-safe access to context-specific data.
 */
public sealed interface FailureDetails
		permits FailureDetails.BlacklistDetails,
		FailureDetails.ExcessiveServersDetails,
		FailureDetails.ExcessiveIpsDetails {

	/**
	 * Details for a blacklisted license.
	 *
	 * @param timestamp when the license was blacklisted
	 * @param reason    optional reason for blacklisting
	 */
	record BlacklistDetails(
			Instant timestamp,
			@Nullable String reason
	) implements FailureDetails {
	}

	/**
	 * Details for exceeded server limit.
	 *
	 * @param maxServers the maximum number of unique servers allowed
	 */
	record ExcessiveServersDetails(int maxServers) implements FailureDetails {
	}

	/**
	 * Details for exceeded IP limit.
	 *
	 * @param maxIps the maximum number of unique IPs allowed
	 */
	record ExcessiveIpsDetails(int maxIps) implements FailureDetails {
	}
}
