package gg.calnetia.sentinel.client.internal.gson;

import java.lang.reflect.Field;

/**
 * A strategy for converting Java/Kotlin field names to JSON member/key names
 */
public interface FieldNamingStrategy {

    /**
     * Translates a field to its JSON member name
     * 
     * @param field the Java/Kotlin {@link Field} that is being translated
     * @return the JSON member name from a specified {@code field} object
     * 
     * @see Field
     */
    String translateName(final Field field);
}
