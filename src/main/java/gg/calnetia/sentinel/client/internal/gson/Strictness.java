package gg.calnetia.sentinel.client.internal.gson;

/**
 * The different levels of strictness when reading a syntax of a JSON document
 */
public enum Strictness {
    /**
     * Declared from LENIENT to STRICT; ordinals follow this order.
     */
    LENIENT, LEGACY_STRICT, STRICT;
}
