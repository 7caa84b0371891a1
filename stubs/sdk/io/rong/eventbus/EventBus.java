/* Stand-in for RongCloud IM 2.x io.rong.eventbus.EventBus: a name-based event bus. A subscriber's public
 * one-argument methods named onEvent... receive every posted event their parameter type accepts;
 * onEventMainThread runs on the main looper, the others on the posting thread. */
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (final Object s : targets) {
            for (final Method m : s.getClass().getMethods()) {
                if (!m.getName().startsWith("onEvent") || m.getParameterTypes().length != 1
                        || !m.getParameterTypes()[0].isInstance(event)) continue;
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m.invoke(s, event);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                if (m.getName().equals("onEventMainThread")) main.post(call); else call.run();
            }
        }
    }
}
