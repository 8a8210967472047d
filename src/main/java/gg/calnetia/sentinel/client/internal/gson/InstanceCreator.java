package gg.calnetia.sentinel.client.internal.gson;

import java.lang.reflect.Type;

/**
 * Interface representing a single method that creates an instance of a type.
 *
 * @param <T> the type of object for which instances are created by the {@link #createInstance(Type)} method
 */
public interface InstanceCreator<T> {

    /**
     * Creates a new instance of {@code <T>}
     * 
     * @param type the type of the instance to create
     * @return an instance of {@code <T>}
     */
    public T createInstance(final Type type);
}
