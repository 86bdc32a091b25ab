// Stand-in for the Paper server API: enables plug-ins and hands events to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record RegisteredListener(JavaPlugin plugin, Listener listener, Method method, EventHandler info) {
    }

    private final List<RegisteredListener> handlers = new ArrayList<>();

    /** Registers each of the listener's @EventHandler methods. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null) handlers.add(new RegisteredListener(plugin, listener, method, info));
        }
        // The sort is stable, so handlers of one priority keep the order they were registered in.
        handlers.sort(Comparator.comparing((RegisteredListener h) -> h.info().priority()));
    }

    /** Hands the event to every handler that takes it, in priority order. */
    public void callEvent(Event event) {
        for (RegisteredListener h : List.copyOf(handlers)) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            if (h.info().ignoreCancelled() && event.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName()
                        + " to " + h.plugin().getName(), e.getCause() != null ? e.getCause() : e);
            }
        }
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.onEnable();
    }

    /** Calls onDisable and drops the plug-in's listeners. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        handlers.removeIf(h -> h.plugin() == plugin);
    }
}
