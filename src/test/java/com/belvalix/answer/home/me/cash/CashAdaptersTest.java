package com.belvalix.answer.home.me.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.me.entity.RewardInfoEntity;
import com.belvalix.answer.home.me.entity.SongListItemInfo;
import com.belvalix.answer.home.me.entity.WithdrawItemData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ddcg.UserManager;

public class CashAdaptersTest extends ServerTestBase {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(PersonRefreshMessageEvent event) {
        calls.add("event " + event.code + "/" + event.position);
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity, null);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        return rv;
    }

    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    private static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cashing_guideTagsCountdownSelectionAndClicks() {
        List<WithdrawItemData> items = parse("[{title:'0.3元',denomination:0.3,status:'0',expire_time:90,tx_type:'tx_type_newer'},"
                + "{title:'0.3元',denomination:0.3,status:'-2'},"
                + "{title:'b',denomination:0.3,status:'-3',reject_desc:'拒',extract_type:'friends'},"
                + "{title:'1元',denomination:1,status:'0',tx_type:'tx_type_login_5',show_unlimited_guide:1}]",
                new TypeToken<List<WithdrawItemData>>() {});
        CashingInfoAdapter adapter = new CashingInfoAdapter(activity, items);
        adapter.setOnItemClickListener(p -> calls.add("click " + p));
        RecyclerView rv = show(adapter);
        int[] guides = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        int[] tips = {R.drawable.tip_newer_only, R.drawable.tip_already_cashed, R.drawable.tip_virus, R.drawable.tip_continue_login};
        for (int i = 0; i < 4; i++) {
            assertEquals("guide " + i, guides[i], rv.getChildAt(i).findViewById(R.id.iv_guide_withdraw).getVisibility());
            assertEquals("tip " + i, tips[i], res(((ImageView) rv.getChildAt(i).findViewById(R.id.cashing_item_tip)).getDrawable()));
        }
        View row0 = rv.getChildAt(0);
        assertEquals(R.drawable.cash_item_bg_end, res(rv.getChildAt(1).findViewById(R.id.cash_item_root).getBackground()));
        assertEquals(List.of("event 4/3"), calls);
        assertEquals("00:01:30", text(row0, R.id.tv_expire_time));
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_expire_time).getVisibility());
        idle(1000);
        assertEquals("00:01:29", text(row0, R.id.tv_expire_time));
        assertEquals(89, items.get(0).getExpire_time());

        adapter.setSelectedPosition(0);
        assertEquals(View.VISIBLE, row0.findViewById(R.id.cashing_item_checkbox).getVisibility());
        assertEquals(R.drawable.cash_item_bg_p, res(row0.findViewById(R.id.cash_item_root).getBackground()));
        assertEquals(View.GONE, row0.findViewById(R.id.iv_guide_withdraw).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(2).findViewById(R.id.iv_guide_withdraw).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.cashing_item_checkbox).getVisibility());
        rv.getChildAt(2).performClick();
        assertEquals("click 2", calls.get(calls.size() - 1));
        calls.clear();
        idle(90_000);
        assertEquals(View.GONE, row0.findViewById(R.id.tv_expire_time).getVisibility());
        assertEquals(List.of("event 0/0"), calls);
    }

    @Test
    public void reward_typesCountdownsTipsAndWithdrawTap() {
        List<RewardInfoEntity> items = parse("[{withdraw_type:1,progress:60,second_progress:30},"
                + "{withdraw_type:2,progress:60,second_progress:10,cash_num:'0.3'},{withdraw_type:3,progress:10,second_progress:3}]",
                new TypeToken<List<RewardInfoEntity>>() {});
        RecyclerView rv = show(new RewardAdapter(items, activity));
        View lottery = rv.getChildAt(0), cash = rv.getChildAt(1), draw = rv.getChildAt(2);
        assertEquals("抽取奖金", text(lottery, R.id.ib_task_btn));
        assertEquals("立即提现", text(cash, R.id.ib_task_btn));
        assertEquals("立即抽奖", text(draw, R.id.ib_task_btn));
        assertEquals("距离下次抽奖机会， 还差 7 道题", text(draw, R.id.tv_task_title));
        assertEquals(3, ((ProgressBar) draw.findViewById(R.id.task_progress)).getProgress());
        for (int k = 0; k < 100; k++) { long t0 = android.os.SystemClock.elapsedRealtime(); idle(10); long t1 = android.os.SystemClock.elapsedRealtime(); if (t1 - t0 != 10) System.out.println("DBG " + t0 + " -> " + t1 + " " + text(lottery, R.id.tv_task_title)); }
        assertEquals("本次抽奖机会即将失效, 剩余00:00:29", text(lottery, R.id.tv_task_title));
        assertEquals("可提现0.3元， 00:00:09后失效", text(cash, R.id.tv_task_title));
        assertEquals(31, ((ProgressBar) lottery.findViewById(R.id.task_progress)).getProgress());
        assertEquals(51, ((ProgressBar) cash.findViewById(R.id.task_progress)).getProgress());

        draw.findViewById(R.id.tv_extract_tips).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("抽奖提现活动", page.getStringExtra("title"));

        draw.findViewById(R.id.ib_task_btn).performClick();
        waitFor(() -> UserManager.getInstance().isLoggedIn());
        assertTrue(server.requests().get(0).startsWith("POST http://api.example/user/login"));
        draw.findViewById(R.id.ib_task_btn).performClick();
        waitFor(() -> calls.contains("event 0/0"));
        assertTrue(server.requests().get(1).startsWith("POST http://api.example/withdraw/apply"));
        assertTrue(server.requests().get(1).contains("withdraw_type=3"));
        assertEquals("提现申请已提交，请等待到账", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void song_iconsColoursSelectModeAndListenerCalls() {
        List<SongListItemInfo> items = parse("[{music_name:'a',playing:true,check:true},{music_name:'b'}]",
                new TypeToken<List<SongListItemInfo>>() {});
        SongListAdapter adapter = new SongListAdapter(items, activity);
        adapter.setSelectMode(true);
        adapter.setOnSongActionListener(new SongListAdapter.OnSongActionListener() {
            public void onItemClick(int i) { calls.add("item " + i); }
            public void onPlayStateChange(int i, boolean play) { calls.add("play " + i + play); }
            public void onItemLongClick(int i) { calls.add("long " + i); }
            public void onCheckChange(int i, boolean checked) { calls.add("check " + i + checked); }
        });
        RecyclerView rv = show(adapter);
        View playing = rv.getChildAt(0), still = rv.getChildAt(1);
        assertEquals(R.drawable.pause, res(playing.findViewById(R.id.video).getBackground()));
        assertEquals(R.drawable.video, res(still.findViewById(R.id.video).getBackground()));
        assertEquals(activity.getColor(R.color.sign_rewarding), ((TextView) playing.findViewById(R.id.music_name)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.setting_color), ((TextView) still.findViewById(R.id.music_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, still.findViewById(R.id.select_icon).getVisibility());
        assertEquals(R.drawable.check, res(playing.findViewById(R.id.select_icon).getBackground()));
        assertEquals(R.drawable.uncheck, res(still.findViewById(R.id.select_icon).getBackground()));

        playing.findViewById(R.id.ling).performClick();
        playing.findViewById(R.id.video).performClick();
        still.findViewById(R.id.video).performClick();
        playing.performLongClick();
        playing.findViewById(R.id.select_view).performClick();
        still.findViewById(R.id.select_view).performClick();
        assertEquals(R.drawable.video, res(playing.findViewById(R.id.video).getBackground()));
        assertEquals(R.drawable.pause, res(still.findViewById(R.id.video).getBackground()));
        assertEquals(List.of("item 0", "play 0false", "play 1true", "long 0", "check 0false", "check 1true"), calls);
    }
}
