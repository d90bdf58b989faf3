/*
 * Holds one shared instance that registers and unregisters subscribers on the default EventBus,
 * the same bus that MessageBus posts to.
 */
package ddcg;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
