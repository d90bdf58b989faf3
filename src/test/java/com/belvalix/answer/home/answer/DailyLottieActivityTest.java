/*
 * Robolectric tests for DailyLottieActivity's box list, run against the ServerTestBase test
 * server. Each test opens the activity, waits for the expected number of rows, and then checks one
 * of these: texts, backgrounds and help marks; the toasts for closed boxes; the reward dialog or
 * network toast when a box is opened; tab-switch events; or the per-row countdowns. The test
 * registers itself on the default EventBus to collect what the activity posts. close unregisters
 * it and takes the activity through pause, stop and destroy, so no activity outlives its test.
 */
package com.belvalix.answer.home.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;
import com.liquid.box.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DailyLottieActivityTest extends ServerTestBase {
    /**
     * Every MessageEvent received while registered, in arrival order, so a test can index the
     * events it caused.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    private ActivityController<DailyLottieActivity> controller;
    private RecyclerView list;

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // Null-checked because controller is set only by open.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Builds and resumes the activity, then waits until the list has rows children, since the rows
     * come from a server reply.
     */
    private void open(int rows) {
        controller = Robolectric.buildActivity(DailyLottieActivity.class).setup();
        list = controller.get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == rows);
    }

    private View row(int i, int id) {
        return list.getChildAt(i).findViewById(id);
    }

    private int background(int i) {
        return shadowOf(row(i, R.id.tv_btn).getBackground()).getCreatedFromResId();
    }

    private String text(int i, int id) {
        return ((TextView) row(i, id)).getText().toString();
    }

    /**
     * Counts logged requests that contain the path, so it also matches longer paths that start
     * with it unless the caller adds a trailing space.
     */
    private long calls(String path) {
        return server.requests().stream().filter(r -> r.contains(path)).count();
    }

    private void useJson(String file, String json) throws Exception {
        Path dir = Files.createTempDirectory("lucky");
        Files.writeString(Files.createDirectories(dir.resolve("api.example/reward")).resolve(file), json);
        useData(dir.toFile());
    }

    @Test
    public void listsBoxesWithButtonsHelpMarksAndCountdowns() {
        open(6);
        assertEquals("青铜宝箱", text(0, R.id.tv_title));
        assertEquals("开宝箱", text(3, R.id.tv_btn));
        assertEquals(R.drawable.box_status_gray, background(0));
        assertEquals(R.drawable.box_status_blue, background(2));
        assertEquals(R.drawable.box_status_red, background(3));
        assertEquals(View.GONE, row(0, R.id.img_help).getVisibility());
        assertEquals(View.VISIBLE, row(2, R.id.img_help).getVisibility());
        // 3661 s and 7200 s; the first tick comes at once.
        assertEquals(View.GONE, row(3, R.id.tv_time).getVisibility());
        // 3661 s less the immediate tick is 3660 s, which prints as 01:01:00. 7200 s less one is
        // 7199 s, which prints as 01:59:59.
        assertEquals("本次抽奖: 01:01:00 后失效", text(3, R.id.tv_desc));
        assertEquals(View.VISIBLE, row(4, R.id.tv_time).getVisibility());
        assertEquals("01:59:59 后失效", text(4, R.id.tv_time).trim());
        // One second of fake time brings one more tick, so each countdown drops by one second.
        idle(1000);
        assertTrue(text(3, R.id.tv_desc).contains("01:00:59"));
        assertTrue(text(4, R.id.tv_time).contains("01:59:58"));
    }

    @Test
    public void closedBoxesToastAndHelpMarkListsIcons() {
        open(6);
        list.getChildAt(0).performClick();
        assertEquals("很遗憾，抽奖已过期", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        assertEquals("宝箱已打开了哦", ShadowToast.getTextOfLatestToast());
        list.getChildAt(2).performClick();
        assertEquals("再答对5题即可开启宝箱", ShadowToast.getTextOfLatestToast());
        // The trailing space matches the open request (path followed by its form) and keeps list
        // requests from counting.
        assertEquals(0, calls("/reward/lucky_box "));

        // The help mark on row 2 opens a dialog with two reward icons and that row's unlock hint.
        row(2, R.id.img_help).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView icons = dialog.findViewById(R.id.rv_icons);
        assertEquals(2, icons.getChildCount());
        assertEquals("现金红包", ((TextView) icons.getChildAt(1).findViewById(R.id.lottie_title)).getText().toString());
        assertEquals("再答对5题可开启", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void openingABoxShowsTheRewardAndReloadsElseToastsTheNetworkError() throws Exception {
        open(6);
        list.getChildAt(3).performClick();
        // A successful open shows the reward dialog and reloads the list, so list requests go from
        // one to two.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && calls("/reward/lucky_box_list") == 2);
        assertTrue(server.requests().contains("POST http://api.example/reward/lucky_box level=4"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得 0.5元", ((TextView) dialog.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.rv_boxes)).getChildCount());

        // Both a code 0 reply and a stopped server end in the same network toast. The last check
        // shows that no new dialog replaced the first one.
        useJson("lucky_box.json", "{code: 0}");
        for (int i = 1; i <= 2; i++) {
            if (i == 2) stopServer();
            list.getChildAt(3).performClick();
            // Copied to a local that is never reassigned, so the lambda can capture it.
            int n = i;
            waitFor(() -> ShadowToast.shownToastCount() == n);
            assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void otherActionsSwitchHomeTabsAndClose() {
        open(6);
        // Row 4 posts key_my_page and finishes the activity. Row 5 posts code 2 with
        // key_task_page.
        list.getChildAt(4).performClick();
        assertEquals("key_my_page", events.get(0).value);
        assertTrue(controller.get().isFinishing());
        list.getChildAt(5).performClick();
        assertEquals(2, events.get(1).messageCode);
        assertEquals("key_task_page", events.get(1).value);
    }

    @Test
    public void rebindAndReloadStopTheRowsEarlierCountdowns() throws Exception {
        open(6);
        TextView desc = (TextView) row(3, R.id.tv_desc);
        // Lets the first timer tick more than once before the rebind, so a stale write would show
        // a smaller time.
        idle(1500);
        list.getAdapter().notifyDataSetChanged();
        idle(600);
        // Only the rebind's timer writes here, its first tick; the earlier one would be 2 s on.
        assertEquals("本次抽奖: 01:01:00 后失效", desc.getText().toString());

        // Serves a one-row list and posts code 6, which reloads it. The original row 3 leaves the
        // list, while desc still holds its old view.
        useJson("lucky_box_list.json", "{code: 1, data: {lucky_list: [{top_desc: 'A', bottom_desc: 'B'}]}}");
        EventBus.getDefault().post(new MessageEvent(6, "1"));
        waitFor(() -> list.getChildCount() == 1);
        idle(2000);
        // The dropped row's timer is stopped too, not only the last one started.
        assertEquals("本次抽奖: 01:01:00 后失效", desc.getText().toString());
    }

    @Test
    public void countdownReachingZeroReloadsTheList() throws Exception {
        // expire_time 2. At 0.5 s nothing has been posted yet. By 1.5 s the countdown has reached
        // zero and posted code 6, and the list is then requested a second time.
        useJson("lucky_box_list.json", "{code: 1, data: {lucky_list: [{top_desc: 'A', bottom_desc: 'B',"
                + " button_status: 2, button_action: 1, expire_time: 2}]}}");
        open(1);
        idle(500);
        assertTrue(events.isEmpty());
        idle(1000);
        assertEquals(6, events.get(0).messageCode);
        waitFor(() -> calls("/reward/lucky_box_list") == 2);
    }
}
