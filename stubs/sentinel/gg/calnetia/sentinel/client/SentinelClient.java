// Stand-in for the Sentinel client's call to the licence server, which can't be reached here: it
// refuses every licence. Nothing in it lets a licence pass.
package gg.calnetia.sentinel.client;

import gg.calnetia.sentinel.client.exception.LicenseValidationException;
import gg.calnetia.sentinel.client.license.validation.ValidationRequest;
import gg.calnetia.sentinel.client.license.validation.ValidationResultType;

/**
 * Validates licences against the licence server.
 */
public final class SentinelClient {

    /**
     * Validates a licence.
     *
     * @param request the licence, product and server to validate
     * @throws LicenseValidationException always: the stand-in licence server refuses every licence
     */
    public void validate(final ValidationRequest request) {
        throw new LicenseValidationException(ValidationResultType.INVALID_LICENSE,
                "The licence server refused the licence for product " + request.getProduct() + ".");
    }
}
