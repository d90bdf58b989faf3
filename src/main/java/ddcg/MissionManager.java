/*
 * Posts a TaskRefreshMessageEvent on the default bus, the same event TaskActionHelper sends after
 * a task succeeds.
 */
package ddcg;

import com.liquid.box.message.TaskRefreshMessageEvent;

/** Asks the task page to reload its tasks. */
public class MissionManager {

    private static final MissionManager INSTANCE = new MissionManager();

    public static MissionManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        MessageBus.getInstance().post(new TaskRefreshMessageEvent());
    }
}
