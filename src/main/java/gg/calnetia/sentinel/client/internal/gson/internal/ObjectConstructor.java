package gg.calnetia.sentinel.client.internal.gson.internal;

/**
 * A factory used to produce generic type objects {@code <T>} without any arguments
 * 
 * @param <T> the type of the constructed objects
 */
public interface ObjectConstructor<T> {

    /**
     * Creates an object of {@code <T>} without any arguments
     * 
     * @return a new instance of {@code <T>}
     */
    public T construct();
}
