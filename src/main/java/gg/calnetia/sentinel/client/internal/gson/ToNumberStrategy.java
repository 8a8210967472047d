package gg.calnetia.sentinel.client.internal.gson;

import gg.calnetia.sentinel.client.internal.gson.stream.JsonReader;

import java.io.IOException;

/**
 * A strategy for reading a JSON number from a {@link JsonReader} into a {@link Number}
 */
public interface ToNumberStrategy {
    /**
     * Reads one number at the reader's position; read errors surface as IOException.
     */
    public Number readNumber(final JsonReader in) throws IOException;
}
