/**
 * Unannotated type uses in the exception package default to non-null under JSpecify.
 */
@NullMarked
package gg.calnetia.sentinel.client.exception;

import org.jspecify.annotations.NullMarked;
