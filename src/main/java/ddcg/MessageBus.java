/*
 * Posts events on the default EventBus; subscribers join through EventBusHelper.
 */
package ddcg;

import org.greenrobot.eventbus.EventBus;

public class MessageBus {

    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
