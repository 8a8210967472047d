package gg.calnetia.sentinel.client.internal.gson;

import java.lang.reflect.Type;

/**
 * Interface of a context used in the {@link JsonSerializer#serialize(Object, Type, JsonSerializationContext)}
 */
public interface JsonSerializationContext {

    /**
     * Serializes the {@code src} source object to its JSON representation
     * 
     * @param src the object to serialize
     * @return a {@link JsonElement} object of the {@code src} object
     */
    public JsonElement serialize(final Object src);

    /**
     * Serializes the {@code src} source object using the provided {@code type} type representation to its JSON representation
     * 
     * @param src the object to serialize
     * @param type the {@link Type} of {@code src} for the {@code src} to be converted
     * @return a {@link JsonElement} object of the {@code src} object
     */
    public JsonElement serialize(final Object src, final Type type);
}
