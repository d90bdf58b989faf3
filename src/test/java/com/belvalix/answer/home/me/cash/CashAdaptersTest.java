/*
 * Binds the cash-out, reward and song list adapters into a RecyclerView through Rows. It checks
 * per-row icons, tags, colours, countdowns and pulse animations, plus click callbacks and the
 * server calls behind the reward buttons. Each test registers itself on the default EventBus, so
 * refresh events posted by the adapters go into calls alongside listener callbacks, and one equals
 * checks their content and order. AnimationHandler's count of running animators is read before and
 * after binding to count the running pulses.
 */
package com.belvalix.answer.home.me.cash;

import static com.belvalix.answer.home.Rows.parse;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvalix.answer.home.Rows;
import com.belvalix.answer.home.me.entity.RewardInfoEntity;
import com.belvalix.answer.home.me.entity.SongListItemInfo;
import com.belvalix.answer.home.me.entity.WithdrawItemData;
import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ddcg.TimeFormatter;
import ddcg.UserManager;

public class CashAdaptersTest extends ServerTestBase {

    private Rows rows;
    /**
     * Log entries look like "click 2" or "event 4/3".
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        rows = new Rows();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives each test, so unregistering keeps this instance from receiving
        // events posted in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(PersonRefreshMessageEvent event) {
        calls.add("event " + event.code + "/" + event.position);
    }

    @Test
    public void cashing_guideTagsCountdownSelectionAndClicks() {
        // The four rows cover four cases. Row a has a 90 s expiry and the newcomer type; b is
        // already cashed (status -2); c is rejected for the friends type (status -3); d is the
        // login type and asks for the unlimited guide.
        List<WithdrawItemData> items = parse("[{title:'a',denomination:0.3,status:'0',expire_time:90,tx_type:'tx_type_newer'},"
                + "{title:'b',denomination:0.3,status:'-2'},{title:'c',denomination:0.3,status:'-3',reject_desc:'拒',"
                + "extract_type:'friends'},{title:'d',denomination:1,status:'0',tx_type:'tx_type_login_5',show_unlimited_guide:1}]",
                WithdrawItemData.class);
        CashingInfoAdapter adapter = new CashingInfoAdapter(rows.activity, items);
        adapter.setOnItemClickListener(p -> calls.add("click " + p));
        rows.show(adapter, 1);
        // The guide arrow shows for a and c only, so d's guide flag alone does not show it. Each
        // row gets the tip image for its case.
        int[] guides = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        int[] tips = {R.drawable.tip_newer_only, R.drawable.tip_already_cashed, R.drawable.tip_virus, R.drawable.tip_continue_login};
        for (int i = 0; i < 4; i++) {
            assertEquals("guide " + i, guides[i], rows.shown(i, R.id.iv_guide_withdraw));
            assertEquals("tip " + i, tips[i], rows.image(i, R.id.cashing_item_tip));
        }
        // Only the already-cashed row takes the end background.
        assertEquals(R.drawable.cash_item_bg_end, rows.bg(1, R.id.cash_item_root));
        // Binding alone posts one refresh event, with code 4 and position 3, before any tap.
        assertEquals(List.of("event 4/3"), calls);
        idle(1000);
        // After a second, the adapter has counted down the item's own expire_time, and the row
        // shows that value through TimeFormatter.
        assertTrue(items.get(0).getExpire_time() < 90);
        assertEquals(TimeFormatter.formatSeconds(items.get(0).getExpire_time()), rows.text(0, R.id.tv_expire_time));

        // Selecting row 0 shows its checkbox, swaps in the pressed background and hides its guide
        // arrow.
        adapter.setSelectedPosition(0);
        assertEquals(View.VISIBLE, rows.shown(0, R.id.cashing_item_checkbox));
        assertEquals(R.drawable.cash_item_bg_p, rows.bg(0, R.id.cash_item_root));
        assertEquals(View.GONE, rows.shown(0, R.id.iv_guide_withdraw));
        rows.rv.getChildAt(2).performClick();
        assertEquals("click 2", calls.get(calls.size() - 1));
        calls.clear();
        // Once the full 90 s pass, the countdown label hides and the adapter posts event 0/0.
        // calls was cleared, so only this event remains.
        idle(90_000);
        assertEquals(View.GONE, rows.shown(0, R.id.tv_expire_time));
        assertEquals(List.of("event 0/0"), calls);
    }

    @Test
    public void cashing_rebindKeepsOnePulseAndHidingStopsIt() {
        List<WithdrawItemData> items = parse("[{title:'a',denomination:0.3,status:'0'},{title:'b',denomination:1,status:'0'}]",
                WithdrawItemData.class);
        CashingInfoAdapter adapter = new CashingInfoAdapter(rows.activity, items);
        // The baseline leaves out animators left over from setup, so the assertions count only
        // this adapter's pulse.
        int base = AnimationHandler.getAnimationCount();
        rows.show(adapter, 1);
        // Two unselected rows still run just one pulse, and a rebind must not start a second.
        // Selecting row 0 then stops it, back to baseline.
        assertEquals(base + 1, AnimationHandler.getAnimationCount());
        adapter.notifyDataSetChanged();
        assertEquals(base + 1, AnimationHandler.getAnimationCount());
        adapter.setSelectedPosition(0);
        assertEquals(base, AnimationHandler.getAnimationCount());
    }

    @Test
    public void reward_ownRemainingTimeOnePulsePerRowAndRecycleStopsTimers() {
        // There is a lottery row (type 1, 30 s) and a cash row (type 2, 50 s, 0.3). After a rebind
        // both rows pulse, and tapping row 0's button stops its pulse.
        RewardAdapter adapter = new RewardAdapter(parse("[{withdraw_type:1,progress:60,second_progress:30},"
                + "{withdraw_type:2,progress:60,second_progress:50,cash_num:'0.3'}]", RewardInfoEntity.class), rows.activity);
        int base = AnimationHandler.getAnimationCount();
        rows.show(adapter, 1);
        adapter.notifyDataSetChanged();
        assertEquals(base + 2, AnimationHandler.getAnimationCount());
        rows.tap(0, R.id.ib_task_btn);
        assertEquals(base + 1, AnimationHandler.getAnimationCount());
        idle(1000);
        rows.tap(1, R.id.ib_task_btn);
        // After one second, 50 s becomes 49000 ms, a five-digit number starting with 4, which the
        // pattern checks.
        waitFor(() -> server.requests().size() == 2);
        // The cash row's own 50 s less the second gone, not the lottery row's 30 s.
        assertTrue(server.requests().toString(), server.requests().stream()
                .anyMatch(r -> r.matches(".*withdraw_type=2.*remaining_millis=4\\d{4}")));

        TextView title = (TextView) rows.view(0, R.id.tv_task_title);
        String shown = title.getText().toString();
        // Detaching the adapter recycles the rows; a timer still running would change the title
        // during the next three seconds.
        rows.rv.setAdapter(null);
        idle(3000);
        assertEquals(shown, title.getText().toString());
    }

    @Test
    public void reward_typesCountdownsTipsAndWithdrawTap() {
        rows.show(new RewardAdapter(parse("[{withdraw_type:1,progress:60,second_progress:30},{withdraw_type:2,progress:60,"
                + "second_progress:10,cash_num:'0.3'},{withdraw_type:3,progress:10,second_progress:3}]",
                RewardInfoEntity.class), rows.activity), 1);
        assertEquals("抽取奖金", rows.text(0, R.id.ib_task_btn));
        assertEquals("立即提现", rows.text(1, R.id.ib_task_btn));
        assertEquals("立即抽奖", rows.text(2, R.id.ib_task_btn));
        // The type 3 row has progress 10 and second_progress 3, so 10 − 3 = 7 questions are still
        // needed.
        assertEquals("距离下次抽奖机会， 还差 7 道题", rows.text(2, R.id.tv_task_title));
        idle(1000);
        // After one second, row 0's 30 s reads 00:00:29 and row 1's 10 s reads 00:00:09, so only
        // the text up to the tens digit is checked.
        assertTrue(rows.text(0, R.id.tv_task_title).startsWith("本次抽奖机会即将失效, 剩余00:00:2"));
        assertTrue(rows.text(1, R.id.tv_task_title).startsWith("可提现0.3元， 00:00:0"));
        assertTrue(((ProgressBar) rows.view(0, R.id.task_progress)).getProgress() > 30);
        assertTrue(((ProgressBar) rows.view(1, R.id.task_progress)).getProgress() > 50);

        rows.tap(2, R.id.tv_extract_tips);
        Intent page = shadowOf(rows.activity).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());

        // While signed out, the first tap only signs in. The second tap posts the withdraw call
        // with type 3, and success posts event 0/0 and shows the submitted toast.
        rows.tap(2, R.id.ib_task_btn);
        waitFor(() -> UserManager.getInstance().isLoggedIn());
        assertTrue(server.requests().get(0).startsWith("POST http://api.example/user/login"));
        rows.tap(2, R.id.ib_task_btn);
        waitFor(() -> calls.contains("event 0/0"));
        assertTrue(server.requests().get(1).startsWith("POST http://api.example/withdraw/apply"));
        assertTrue(server.requests().get(1).contains("withdraw_type=3"));
        assertEquals("提现申请已提交，请等待到账", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void song_iconsColoursSelectModeAndListenerCalls() {
        // Row 0 is playing and checked, row 1 is neither, and select mode shows the check icons.
        SongListAdapter adapter = new SongListAdapter(parse("[{music_name:'a',playing:true,check:true},{music_name:'b'}]",
                SongListItemInfo.class), rows.activity);
        adapter.setSelectMode(true);
        adapter.setOnSongActionListener(new SongListAdapter.OnSongActionListener() {
            public void onItemClick(int i) { calls.add("item " + i); }
            public void onPlayStateChange(int i, boolean play) { calls.add("play " + i + play); }
            public void onItemLongClick(int i) { calls.add("long " + i); }
            public void onCheckChange(int i, boolean checked) { calls.add("check " + i + checked); }
        });
        rows.show(adapter, 1);
        assertEquals(R.drawable.pause, rows.bg(0, R.id.video));
        assertEquals(R.drawable.video, rows.bg(1, R.id.video));
        assertEquals(rows.activity.getColor(R.color.sign_rewarding), rows.color(0, R.id.music_name));
        assertEquals(rows.activity.getColor(R.color.setting_color), rows.color(1, R.id.music_name));
        assertEquals(R.drawable.uncheck, rows.bg(1, R.id.select_icon));

        // Each action gives one listener call. Tapping ling is an item click, the play button
        // reports the toggled state, and select_view reports the flipped check, so row 0 goes to
        // false and row 1 to true.
        rows.tap(0, R.id.ling);
        rows.tap(0, R.id.video);
        rows.tap(1, R.id.video);
        rows.rv.getChildAt(0).performLongClick();
        rows.tap(0, R.id.select_view);
        rows.tap(1, R.id.select_view);
        // The play icons swap even though the listener changes nothing, so the adapter flips the
        // playing flags itself.
        assertEquals(R.drawable.video, rows.bg(0, R.id.video));
        assertEquals(R.drawable.pause, rows.bg(1, R.id.video));
        assertEquals(List.of("item 0", "play 0false", "play 1true", "long 0", "check 0false", "check 1true"), calls);
    }
}
