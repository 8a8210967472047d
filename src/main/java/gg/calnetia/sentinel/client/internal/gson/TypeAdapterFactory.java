package gg.calnetia.sentinel.client.internal.gson;

import gg.calnetia.sentinel.client.internal.gson.reflect.TypeToken;

/**
 * A factory for {@link TypeAdapter} instances
 */
public interface TypeAdapterFactory {

    /**
     * Returns a type adapter for the given {@code type}
     * 
     * @param gson the {@link Gson} instance requesting the adapter
     * @param type the {@link TypeToken} of the requested type
     * 
     * @return a {@code TypeAdapter<T>} for {@code type}
     * 
     * @see TypeToken
     * @see TypeAdapter
     */
    public<T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type);
}
