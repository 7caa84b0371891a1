/* Stand-in for RongCloud IM 2.x io.rong.eventbus.EventBus: the kit's event bus. The app registers with
 * it, but neither the app nor the IM stand-in posts any event to it, so it keeps no subscribers. */
package io.rong.eventbus;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
    }

    public void unregister(Object subscriber) {
    }
}
