// Stand-in for Apollo (Lunar Client's server API, not served here): only what is called.
package com.lunarclient.apollo.recipients;

/**
 * Whom a module's packet goes to.
 */
public interface Recipients {
}
