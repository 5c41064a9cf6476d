// Stand-in for FML 1.7.10's cpw.mods.fml.common.eventhandler.EventBus (host): only what ValtaVel calls.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events to the public @SubscribeEvent methods (one Event parameter) of registered
 * objects, by type (subclasses included), highest priority first. The handler list is replaced on each change (copy-on-write), so
 * registering or unregistering while an event is posted is safe; the change applies from the next post.
 */
public class EventBus {
    private record Handler(Object owner, Method method, Class<?> type, EventPriority priority) {}

    private volatile List<Handler> handlers = List.of();
    private final List<Object> registered = new CopyOnWriteArrayList<>();

    public synchronized void register(Object target) {
        for (Object o : registered) if (o == target) return;
        List<Handler> found = new ArrayList<>();
        for (Method m : target.getClass().getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers())) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) throw new IllegalArgumentException(
                    "Method " + m + " has @SubscribeEvent but does not take exactly one Event");
            m.setAccessible(true);
            found.add(new Handler(target, m, params[0], sub.priority()));
        }
        registered.add(target);
        List<Handler> all = new ArrayList<>(handlers);
        all.addAll(found);
        all.sort(Comparator.comparing(Handler::priority));
        handlers = List.copyOf(all);
    }

    public synchronized void unregister(Object target) {
        registered.removeIf(o -> o == target);
        List<Handler> left = new ArrayList<>(handlers);
        left.removeIf(h -> h.owner == target);
        handlers = List.copyOf(left);
    }

    public void post(Event event) {
        for (Handler h : handlers) {
            if (!h.type.isInstance(event)) continue;
            try {
                h.method.invoke(h.owner, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException re) throw re;
                if (cause instanceof Error er) throw er;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
