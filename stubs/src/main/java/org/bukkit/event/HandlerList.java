// Stand-in for the Paper API (not served here): only the members that are called.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/**
 * The registered listeners, each with the plug-in that registered it.
 */
public class HandlerList {

    private static final Map<Listener, Plugin> LISTENERS = new ConcurrentHashMap<>();

    public static void register(Listener listener, Plugin plugin) {
        LISTENERS.put(listener, plugin);
    }

    public static void unregisterAll(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void unregisterAll(Plugin plugin) {
        LISTENERS.values().removeIf(plugin::equals);
    }

    /** Hands the event to each registered @EventHandler method that takes its type. */
    public static void call(Object event) {
        for (Map.Entry<Listener, Plugin> entry : new ArrayList<>(LISTENERS.entrySet())) {
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        entry.getValue().getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e);
                    }
                }
            }
        }
    }
}
