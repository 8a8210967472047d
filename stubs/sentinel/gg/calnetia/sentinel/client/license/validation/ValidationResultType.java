// Stand-in: a missing piece of the vendored Sentinel client, with only the constants that are used.
package gg.calnetia.sentinel.client.license.validation;

/**
 * Why a licence validation failed.
 */
public enum ValidationResultType {
    INVALID_LICENSE
}
