/*
 * Robolectric test that HomeActivity switches pages when a MessageEvent with code 2 and a page key
 * arrives on MessageBus. It starts the activity and checks that the first page is shown. It then
 * posts the keys for the personal page and the task page. After each post it checks which fragment
 * is visible, which tab view is selected and, where it applies, that the page's first request
 * reached the test server.
 */
package com.belvalix.answer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import com.belvalix.answer.home.me.PersonFragment2;
import com.belvalix.answer.home.task.TaskFragment;
import com.belvalix.answer.home.virus.VirusFragment;
import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;
import com.liquid.box.message.MessageEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ddcg.MessageBus;

public class HomeActivityTest extends ServerTestBase {

    /**
     * Returns the first attached fragment of the given class, or null when no fragment of that
     * class has been added yet.
     */
    private static Fragment page(HomeActivity activity, Class<?> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * The expected page must be both visible and user-visible. A page that was never created is
     * skipped, and any other created page must be neither.
     */
    private static void assertShown(HomeActivity activity, Class<?> shown, int tabId) {
        for (Class<?> type : new Class<?>[]{VirusFragment.class, TaskFragment.class, PersonFragment2.class}) {
            Fragment f = page(activity, type);
            if (type == shown) {
                assertTrue(type.getSimpleName(), f.isVisible() && f.getUserVisibleHint());
            } else if (f != null) {
                assertFalse(type.getSimpleName(), f.isVisible() || f.getUserVisibleHint());
            }
        }
        assertTrue(activity.findViewById(tabId).isSelected());
    }

    @Test
    public void messageEventSwitchesTabs() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        assertShown(activity, VirusFragment.class, R.id.tab_virus);
        // Blocks until the first page has asked the server for friends info, so its load has
        // started before the tab switches.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("/friends/info")));

        MessageBus.getInstance().post(new MessageEvent(2, "key_my_page"));
        assertShown(activity, PersonFragment2.class, R.id.tab_me);
        assertTrue(activity.findViewById(R.id.tv_logout).isShown());
        // The personal page also sets its own status bar colour on the window.
        assertEquals(activity.getColor(R.color.personal_setting_bg2), activity.getWindow().getStatusBarColor());

        MessageBus.getInstance().post(new MessageEvent(2, "key_task_page"));
        assertShown(activity, TaskFragment.class, R.id.tab_task);
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("/tasks/task_list")));
        controller.destroy();
    }
}
