package gg.calnetia.sentinel.client.internal.gson;

import java.lang.reflect.Type;

/**
 * Interface of a custom deserializer adapter for JSON to Java/Kotlin object conversions
 * 
 * @param <T> the type the {@link JsonElement} is converted into
 * 
 * @see TypeAdapter
 */
public interface JsonDeserializer<T> {
    /**
     * Receives the declared target type and a context for deserializing nested elements.
     */
    public T deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) throws JsonParseException;
}
