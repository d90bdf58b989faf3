/*
 * Drives the task tab of HomeActivity against the stub server. Each test taps the task tab and
 * waits until the recycler holds the eight rows built from the served task list. The tests then
 * check row content, the toasts for short taps, do_task posts followed by a list reload, the title
 * bar's refresh through MessageBus events, and the empty view when loading fails. Rows are read by
 * child index, which relies on all eight being laid out in list order. Every test must set
 * controller, because close destroys it after each test.
 */
package com.belvalix.answer.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appbox.baseutils.GlobalConfig;
import com.belvalix.answer.home.HomeActivity;
import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.DailyRedRefreshMessageEvent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ddcg.MessageBus;
import ddcg.MissionManager;

public class TaskFragmentTest extends ServerTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<HomeActivity> controller;
    /**
     * The task RecyclerView; once eight children are present, child i is row i.
     */
    private ViewGroup list;

    /** Opens the app and taps the task tab. */
    private void openTaskTab() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.tab_task).performClick();
        list = controller.get().findViewById(R.id.recycler_task);
    }

    @After
    public void close() {
        controller.destroy();
    }

    private View row(int position) {
        return list.getChildAt(position);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Counts the task_list requests made so far; a rise after a tap shows that the list was
     * reloaded.
     */
    private long taskListCalls() {
        return server.requests().stream().filter(r -> r.contains("/tasks/task_list")).count();
    }

    @Test
    public void showsRowsByTypeNextLevelAndTitleBar() {
        openTaskTab();
        // The row indexes used below follow the order of the served task list data.
        waitFor(() -> list.getChildCount() == 8);

        View extract = row(0);
        assertEquals("每闯10关抽1次大奖", text(extract, R.id.tv_task_title));
        // The extract row counts 8 of 10 levels, so the tip shows 10 − 8 = 2 levels left.
        assertEquals("再闯2关即可抽奖", text(extract, R.id.tv_extract_tips));
        assertEquals(8, ((ProgressBar) extract.findViewById(R.id.task_progress)).getProgress());

        View guafen = row(2);
        assertEquals("x100万", text(guafen, R.id.tv_reward_num));
        assertEquals("未完成", text(guafen, R.id.ib_task_btn));
        assertEquals("每日0点开奖", text(guafen, R.id.tv_guanfen_sdesc));
        // The progress and its total sit in two views, so joining their texts gives "7/10".
        assertEquals("7/10", text(guafen, R.id.tv_progress) + text(guafen, R.id.tv_progress_all));

        View normal = row(4);
        assertEquals("x0.3元", text(normal, R.id.tv_reward_num));
        assertEquals("领取奖励", text(normal, R.id.ib_task_btn));
        // The text may exceed the total (12/10), while the bar is capped at its max, since
        // ProgressBar clamps progress to max.
        assertEquals("12/10", text(normal, R.id.tv_progress) + text(normal, R.id.tv_progress_all));
        ProgressBar bar = normal.findViewById(R.id.task_progress);
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(View.VISIBLE, normal.findViewById(R.id.iv_tixian_change).getVisibility());
        assertEquals("已领取", text(row(5), R.id.ib_task_btn));
        assertEquals(View.GONE, row(5).findViewById(R.id.iv_tixian_change).getVisibility());

        // Row 7 is the footer naming the level that unlocks the next set of tasks.
        assertEquals("闯过第30关，解锁下期任务", text(row(7), R.id.tv_next_level_desc));

        // The title bar re-reads the user's figures and shows the daily-red badge for status 1.
        controller.get().getSharedPreferences("file_user_data", Context.MODE_PRIVATE).edit()
                .putInt("answer_count", 12).putString("answer_state", "今日已闯5关").commit();
        MessageBus.getInstance().post(new AnswerRefreshMessageEvent(2));
        MessageBus.getInstance().post(new AnswerRefreshMessageEvent(3));
        MessageBus.getInstance().post(new DailyRedRefreshMessageEvent("红包+1", 1));
        // The title bar's children are read by index: 1 is the answered count, 2 the state text
        // and 3 the daily-red badge.
        ViewGroup title = controller.get().findViewById(R.id.title_view);
        assertEquals("已答12题", ((TextView) title.getChildAt(1)).getText().toString());
        assertEquals("今日已闯5关", ((TextView) title.getChildAt(2)).getText().toString());
        assertEquals("红包+1", ((TextView) title.getChildAt(3)).getText().toString());
        assertTrue(title.getChildAt(3).isShown());
        // Status 0 removes the badge from layout (GONE), not just its text.
        MessageBus.getInstance().post(new DailyRedRefreshMessageEvent("", 0));
        assertEquals(View.GONE, title.getChildAt(3).getVisibility());
    }

    @Test
    public void shortTapsToastWhatIsLeft() {
        openTaskTab();
        waitFor(() -> list.getChildCount() == 8);
        // The extract row counts levels (8 of 10), not answers (40).
        row(0).findViewById(R.id.ib_task_btn).performClick();
        assertEquals("还差2道题即可抽奖", ShadowToast.getTextOfLatestToast());
        // Each short tap toasts the shortfall: 10 − 7 = 3 for the guafen row, and target minus
        // progress gives 17 for row 6.
        row(2).findViewById(R.id.ib_task_btn).performClick();
        assertEquals("还差3道题即可瓜分", ShadowToast.getTextOfLatestToast());
        row(6).findViewById(R.id.ib_task_btn).performClick();
        assertEquals("还差17道题即可领取奖励", ShadowToast.getTextOfLatestToast());
        // Advancing the clock lets any delayed request go out before the check that none reached
        // do_task.
        idle(100);
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("/tasks/do_task")));
    }

    @Test
    public void doneTapsDoTheTaskAndReload() {
        openTaskTab();
        waitFor(() -> list.getChildCount() == 8);
        // Each entry holds a row index, followed by the id and type that the do_task POST for that
        // row must carry.
        String[][] done = {{"1", "id=102", "type=go_extract"}, {"3", "id=202", "type=guafen"}, {"4", "id=301", "type=win"}};
        for (String[] task : done) {
            // Clearing the toasts makes the wait see this tap's success toast rather than the
            // previous tap's.
            ShadowToast.reset();
            long calls = taskListCalls();
            row(Integer.parseInt(task[0])).findViewById(R.id.ib_task_btn).performClick();
            // The wait needs both the success toast and a task_list request newer than `calls`, so
            // a finished task must be followed by a reload.
            waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()) && taskListCalls() > calls);
            // reduce keeps the last do_task request, which is the one this tap sent.
            String request = server.requests().stream().filter(r -> r.contains("/tasks/do_task"))
                    .reduce((a, b) -> b).get();
            assertTrue(request, request.startsWith("POST ") && request.contains(task[1]) && request.contains(task[2]));
        }
    }

    @Test
    public void emptyViewOnFailureRetriesOnTap() throws Exception {
        // With the server stopped but the proxy properties still set, the first load fails at once
        // and the empty view shows.
        stopServer();
        openTaskTab();
        View empty = controller.get().findViewById(R.id.layout_net_empty);
        waitFor(empty::isShown);
        assertEquals(View.GONE, list.getVisibility());

        useData(new File("stubs/server/data"));
        // Tapping the empty view retries the load against the restarted server.
        empty.performClick();
        waitFor(() -> list.getChildCount() == 8 && list.isShown());
        assertEquals(View.GONE, empty.getVisibility());

        // A reload whose body is not JSON shows the empty view again.
        File bad = new File(tmp.getRoot(), "api.example/tasks/task_list.json");
        bad.getParentFile().mkdirs();
        // A file at host/path.json under the data dir is what the server returns for that path, so
        // this HTML replaces the task list body.
        Files.write(bad.toPath(), "<html>busy</html>".getBytes(StandardCharsets.UTF_8));
        useData(tmp.getRoot());
        // MissionManager.refresh starts the reload without any tap on the page.
        MissionManager.getInstance().refresh();
        waitFor(empty::isShown);
    }

    @Test
    public void taskHomeTabWithoutNetworkOpensOnEmptyView() {
        // The start marks the task page visible before its view is created.
        GlobalConfig.getInstance().setHomeTab("task");
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline before the activity is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The check runs right after setup with no wait, so the empty view must already be shown
        // as the page opens.
        assertTrue(controller.get().findViewById(R.id.layout_net_empty).isShown());
    }
}
