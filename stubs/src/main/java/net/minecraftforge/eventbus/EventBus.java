// Stand-in for Forge's event bus: listeners by event type (supertypes included), in priority order, with canceling.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        Object owner = statics ? null : target;
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub != null && Modifier.isStatic(m.getModifiers()) == statics) {
                m.setAccessible(true);
                // Nothing here checks that the method takes exactly one Event parameter, unlike
                // Forge, which throws IllegalArgumentException; a method with no parameter fails
                // here on the array index instead.
                add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, owner, e)));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // A lambda does not say its event type: it is offered every event, and one of another type fails the lambda's
        // own cast (whose frame is hidden, so the cast shows up as thrown right here) and is passed over.
        add(new Listener(EventPriority.NORMAL, false, Event.class, e -> {
            try {
                consumer.accept((T) e);
            } catch (ClassCastException ex) {
                String at = ex.getStackTrace()[0].getClassName();
                if (!at.equals(EventBus.class.getName()) && !at.equals(consumer.getClass().getName())) {
                    throw ex;
                }
            }
        }));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (l.type.isInstance(event) && (l.receiveCanceled || !event.isCanceled())) {
                l.call.accept(event);
            }
        }
        return event.isCanceled();
    }

    private void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.compareTo(l.priority) <= 0) {
            i++;
        }
        listeners.add(i, l);
    }

    private static void invoke(Method m, Object owner, Event e) {
        try {
            m.invoke(owner, e);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type;
        final Consumer<Event> call;

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.call = call;
        }
    }
}
