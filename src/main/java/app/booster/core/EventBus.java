/*
 * Keeps, for each registered object, its public @EventHandler methods that take one parameter.
 * post calls each such method whose parameter type accepts the event, including supertypes and
 * interfaces. A handler runs at once when post is called on the main thread and is queued to the
 * main thread otherwise. unregister stops both later deliveries and deliveries already queued for
 * that object.
 */
package app.booster.core;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's event bus: post(event) calls every registered @EventHandler method whose parameter takes the event. */
public final class EventBus
{
    private static final EventBus INSTANCE = new EventBus();

    private final Map<Object, List<Method>> subscribers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus()
    {
    }

    public static EventBus getInstance()
    {
        return INSTANCE;
    }

    public void register(Object subscriber)
    {
        List<Method> handlers = new ArrayList<>();
        // getMethods lists only public methods, inherited ones included, so a private or protected
        // handler is skipped without notice.
        for (Method method : subscriber.getClass().getMethods())
        {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
            {
                handlers.add(method);
            }
        }
        // Registering the same object again replaces its handler list instead of adding the
        // handlers twice.
        subscribers.put(subscriber, handlers);
    }

    public void unregister(Object subscriber)
    {
        subscribers.remove(subscriber);
    }

    public void post(Object event)
    {
        for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet())
        {
            for (Method method : entry.getValue())
            {
                // isInstance also matches subclasses, so a handler whose parameter is Object
                // receives every event.
                if (method.getParameterTypes()[0].isInstance(event))
                {
                    deliver(entry.getKey(), method, event);
                }
            }
        }
    }

    private void deliver(Object subscriber, Method method, Object event)
    {
        Runnable call = () ->
        {
            // A delivery queued before unregister is dropped here, because the object has left the
            // map by the time it runs.
            if (!subscribers.containsKey(subscriber))
            {
                return;
            }
            try
            {
                method.invoke(subscriber, event);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
            catch (InvocationTargetException e)
            {
                // The handler's own exception is unwrapped and rethrown. It reaches post's caller
                // when the call ran on the main thread directly, or the main looper when the call
                // was queued.
                throw new RuntimeException(e.getCause());
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            call.run();
        }
        else
        {
            mainHandler.post(call);
        }
    }
}
