package gg.calnetia.sentinel.client.internal.gson;

import java.lang.reflect.Type;

/**
 * A deserialization context passed to the {@link JsonDeserializer#deserialize(JsonElement, Type, JsonDeserializationContext)} method
 * 
 * @see JsonElement
 */
public interface JsonDeserializationContext {

    /**
     * Deserializes the {@code json} JSON element into an object of the specified {@code type} representation
     * 
     * @param json the {@link JsonElement} to be deserialized
     * @param type the {@link Type} of {@code <T>} used to convert to
     * @return deserialized object of {@code <T>}
     * 
     * @throws JsonParseException if {@code json} is not in the expected format of {@code type}
     */
    public<T> T deserialize(final JsonElement json, final Type type) throws JsonParseException;
}
