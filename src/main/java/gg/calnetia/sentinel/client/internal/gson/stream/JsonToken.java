package gg.calnetia.sentinel.client.internal.gson.stream;

/**
 * A structure, name or value type in a JSON-encoded string
 * 
 * @see JsonReader
 */
public enum JsonToken {
    /** {@link JsonReader#beginArray()} opening of a JSON array */
    BEGIN_ARRAY,

    /** {@link JsonReader#endArray()} closing of a JSON array */
    END_ARRAY,

    /** {@link JsonReader#beginObject()} opening tag of a JSON object  */
    BEGIN_OBJECT,

    /** {@link JsonReader#endObject()} closing tag of a JSON object  */
    END_OBJECT,

    /** {@link JsonReader#nextName()} the name of a {@code JSON name/value} pair */
    NAME,

    /** {@link JsonReader#nextString()} a JSON string value */
    STRING,

    /** {@link JsonReader#nextDouble()} a JSON number value */
    NUMBER,

    /** {@link JsonReader#nextBoolean()} a JSON {@code true} or {@code false} value */
    BOOLEAN,

    /** {@link JsonReader#nextNull()} a JSON {@code null} value */
    NULL,

    /** The end of the JSON stream */
    END_DOCUMENT
}
