package gg.calnetia.sentinel.client.internal.gson;

/**
 * A strategy that decides which fields and classes are excluded during serialization/deserialization.
 */
public interface ExclusionStrategy {
    /**
     * Decides whether the given field should be skipped.
     * 
     * @param field any field of the object being de/serialized
     * @return {@code true} if the field should be skipped or {@code false} otherwise
     */
    boolean shouldSkipField(final FieldAttributes field);

    /**
     * Decides whether the given class should be skipped.
     * 
     * @param cls the class being checked
     * @return {@code true} if the class should be skipped or {@code false} otherwise
     */
    boolean shouldSkipClass(final Class<?> cls);
}
