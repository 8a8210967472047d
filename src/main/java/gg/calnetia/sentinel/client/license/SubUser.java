package gg.calnetia.sentinel.client.license;

/**
 * A sub-user attached to a license, identified by platform and value.
 *
 * @param platform the sub-user platform
 * @param value    the sub-user value identifying it on said platform
 */
public record SubUser(
		String platform,
		String value
) {
}
