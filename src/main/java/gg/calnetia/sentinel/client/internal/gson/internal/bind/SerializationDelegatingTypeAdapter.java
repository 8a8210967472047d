package gg.calnetia.sentinel.client.internal.gson.internal.bind;

import gg.calnetia.sentinel.client.internal.gson.TypeAdapter;

/**
 * A type adapter that delegates serialization to another adapter
 * 
 * @param <T> the type which will be de/serialized
 * 
 * @see TypeAdapter
 */
public abstract class SerializationDelegatingTypeAdapter<T> extends TypeAdapter<T> {

    /**
     * Returns the adapter used for serialization
     * @return the {@link TypeAdapter} of {@code <T>} representation used only for serialization
     */
    public abstract TypeAdapter<T> getSerializationDelegate();
}
