package gg.calnetia.sentinel.client.exception;

/**
 * Thrown when a replay attack is detected.
 *
 * <p>Thread safety: This class is thread-safe.
 */
public final class ReplayDetectedException extends SentinelException {

    /**
     * Creates a new replay detection exception.
     *
     * @param message a human-readable warning message
     */
    public ReplayDetectedException(final String message) {
        // Carries only the message; no extra context is attached to this exception.
        super(message);
    }
}
