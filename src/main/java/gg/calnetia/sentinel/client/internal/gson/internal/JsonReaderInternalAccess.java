package gg.calnetia.sentinel.client.internal.gson.internal;

import gg.calnetia.sentinel.client.internal.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Gives internal access to the {@link JsonReader}'s {@link #promoteNameToValue(JsonReader)}
 * 
 * @see JsonReader
 */
public abstract class JsonReaderInternalAccess {
    /**
     * Null until an implementation assigns it; volatile makes that assignment visible to every
     * thread without locking.
     */
    public static volatile JsonReaderInternalAccess INSTANCE;

    /**
     * Changes the type of the current property name token to a string value
     * @param reader the targeted {@link JsonReader}
     * @throws IOException if reading fails
     */
    public abstract void promoteNameToValue(final JsonReader reader) throws IOException;
}
