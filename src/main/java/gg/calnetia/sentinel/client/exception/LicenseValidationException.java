package gg.calnetia.sentinel.client.exception;

import gg.calnetia.sentinel.client.license.validation.ValidationResultType;

/**
 * Thrown when license validation fails.
 *
 * <p>Thread safety: This class is thread-safe.
 */
public final class LicenseValidationException extends SentinelException {

    /**
     * Set once by the constructor and never changed; under the package's null-marking callers are
     * expected to pass a non-null type.
     */
    private final ValidationResultType type;

    /**
     * Creates a new validation exception.
     *
     * @param type    the type of validation failure
     * @param message a human-readable description
     */
    public LicenseValidationException(final ValidationResultType type, final String message) {
        super(message);
        this.type = type;
    }

    /**
     * Returns the type of validation failure.
     *
     * @return the validation result type
     */
    public ValidationResultType getType() {
        return this.type;
    }
}
