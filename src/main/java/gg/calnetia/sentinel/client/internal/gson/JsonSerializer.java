package gg.calnetia.sentinel.client.internal.gson;

import java.lang.reflect.Type;

/**
 * Interface for implementing custom serializer adapters for Java/Kotlin to JSON object conversions
 * 
 * @param <T> the type serialized into a {@link JsonElement}
 * 
 * @see TypeAdapter
 */
public interface JsonSerializer<T> {

    /**
     * Serializes {@code src} into a {@link JsonElement}
     * 
     * @param src an object of {@code <T>} representation that is being serialized into a {@link JsonElement}
     * @param type the {@link Type} of {@code src}
     * @param context the {@link JsonSerializationContext} for serializing nested values
     * @return a {@link JsonElement} object consisting of the {@code src} object
     */
    public JsonElement serialize(final T src, final Type type, final JsonSerializationContext context);
}
