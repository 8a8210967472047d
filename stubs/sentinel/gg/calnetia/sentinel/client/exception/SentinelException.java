// Stand-in: a missing piece of the vendored Sentinel client, written from its callers.
package gg.calnetia.sentinel.client.exception;

/**
 * Base of the Sentinel client's exceptions.
 */
public class SentinelException extends RuntimeException {

    public SentinelException(final String message) {
        super(message);
    }
}
