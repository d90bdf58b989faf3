/*
 * Tests LuckListAdapter on six day rows parsed from JSON: btn_status 0 to 4 and two rows with 65 s
 * left. setUp builds the list in a plain activity and registers for two event types, so both kinds
 * land in one list in arrival order. One test checks the background, progress text, countdown and
 * divider for each status, and that a rebind restarts a row's countdown. The other checks what
 * each tap does: a toast, an event that opens the personal page, a reward claim through the
 * server, or nothing. It also checks that a second tap too soon is dropped.
 */
package com.belvalix.answer.home.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.adapter.LuckListAdapter;
import com.belvalix.answer.home.answer.entity.LuckListEntry;
import com.google.gson.Gson;
import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LuckListAdapterTest extends ServerTestBase {
    /**
     * Holds both event types in order, so the tests cast by index.
     */
    private final List<Object> events = new ArrayList<>();
    private RecyclerView list;

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(AnswerRefreshMessageEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        // Past the tap times ClickGuard kept from earlier tests (the clock restarts per test).
        idle(60_000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Rows 2 and 3 both have btn_status 2 and 65 s left. Only row 2 has tx_type tx_small, and
        // the tap test expects that row to send key_my_page while row 3 toasts low balance.
        LuckListEntry.DataBean.DayListBean[] days = new Gson().fromJson("[{day_level: '2', reach_level: '5',"
                + " btn_status: 0, toast_desc: '再答对3题可领取'}, {reach_level: '10', btn_status: 1},"
                + " {btn_status: 2, expire_time: 65, tx_type: 'tx_small'}, {btn_status: 2, expire_time: 65},"
                + " {btn_status: 3}, {btn_status: 4}]",
                LuckListEntry.DataBean.DayListBean[].class);
        list = new RecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new LuckListAdapter(activity, Arrays.asList(days)));
        activity.setContentView(list);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private TextView view(int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private void tap(int row) {
        // The 600 ms pause keeps back-to-back tap calls from being dropped as fast taps, unlike
        // the bare performClick after the first tap.
        idle(600);
        view(row, R.id.tv_withdraw).performClick();
    }

    @Test
    public void rowsFollowTheirStatus() {
        assertEquals("2", view(0, R.id.progress).getText().toString());
        assertEquals("/5", view(0, R.id.total_progress).getText().toString());
        int[] backgrounds = {R.drawable.luck_no_cash, R.drawable.luck_withdraw, R.drawable.luck_withdraw,
                R.drawable.luck_withdraw, R.drawable.luck_out, R.drawable.trasfrom_bg};
        for (int i = 0; i < 6; i++) {
            assertEquals(backgrounds[i], shadowOf(view(i, R.id.tv_withdraw).getBackground()).getCreatedFromResId());
            assertEquals(i == 2 || i == 3 ? View.VISIBLE : View.GONE, view(i, R.id.tv_time).getVisibility());
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.view_line).getVisibility());
        }
        assertEquals("已提现", view(5, R.id.tv_withdraw).getText().toString());
        // The first read is 00:01:05 or 00:01:04, depending on when the immediate tick landed. The
        // replace chain predicts the text one second later: 00:01:05 becomes 00:01:04, and
        // 00:01:04 becomes 00:01:03.
        idle(100);
        String first = view(2, R.id.tv_time).getText().toString();
        idle(1000);
        assertTrue(first.matches("00:01:0[45]"));
        assertEquals(first.replace("4", "3").replace("5", "4"), view(2, R.id.tv_time).getText().toString());

        // A rebind stops the row's earlier timer: only the new one, at 65 s, writes here.
        idle(400);
        list.getAdapter().notifyDataSetChanged();
        // 700 ms is short of the new timer's second tick. The old timer, started at the first
        // bind, would have ticked again within this wait.
        idle(700);
        assertEquals("00:01:05", view(2, R.id.tv_time).getText().toString());
    }

    @Test
    public void tapsToastClaimOrGoToMyPageFastTapsIgnored() throws Exception {
        tap(0);
        assertEquals("再答对3题可领取", ShadowToast.getTextOfLatestToast());
        // An immediate second tap on the same row is dropped, so the toast count stays at one.
        view(0, R.id.tv_withdraw).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        tap(3);
        assertEquals("余额不足，快去答题赚取余额吧～", ShadowToast.getTextOfLatestToast());
        tap(2);
        MessageEvent event = (MessageEvent) events.get(0);
        assertEquals(2 + "key_my_page", event.messageCode + event.value);
        // Row 4 (btn_status 3) does nothing: no toast and no event.
        tap(4);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, events.size());

        // Row 1 claims with level 10 from its reach_level. It posts AnswerRefreshMessageEvent with
        // code 2 and shows the reward dialog.
        tap(1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(server.requests().contains("POST http://api.example/reward/lucky_day level=10"));
        assertEquals(2, ((AnswerRefreshMessageEvent) events.get(1)).code);
        assertEquals("恭喜获得 0.3元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward)).getText().toString());

        // With a code 0 reply, the reply's message is toasted and no refresh event is posted, so
        // events still holds two.
        Path dir = Files.createTempDirectory("luck");
        Files.writeString(Files.createDirectories(dir.resolve("api.example/reward")).resolve("lucky_day.json"),
                "{\"code\": 0, \"message\": \"今日已领取\"}");
        useData(dir.toFile());
        tap(1);
        waitFor(() -> "今日已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, events.size());
    }
}
