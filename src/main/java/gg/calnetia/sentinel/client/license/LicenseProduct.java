package gg.calnetia.sentinel.client.license;

import org.jspecify.annotations.Nullable;

/**
 * Information about the product this license authenticates.
 *
 * @param id          the product unique identifier
 * @param name        the product display name
 * @param description the optional product description
 * @param logoUrl     the optional product logo URL
 */
public record LicenseProduct(
		String id, String name, @Nullable String description, @Nullable String logoUrl
) {
}
