package gg.calnetia.sentinel.client.license;

/**
 * Information about who issued the license.
 *
 * @param type        the issuer type
 * @param id          the issuer identifier
 * @param displayName the display name
 */
public record LicenseIssuer(
		String type,
		String id,
		String displayName
) {
}
