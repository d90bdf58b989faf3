/*
 * Checks BoxRewardItemAdapter's buttons on three boxes parsed from JSON with button_status 0, 1
 * and 2. The first two rows must show the gray background and must ignore taps: no listener call
 * and no started activity. Tapping the third row must call the box-action listener once with true
 * and must start DailyLottieActivity.
 */
package com.belvalix.answer.home.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.adapter.BoxRewardItemAdapter;
import com.belvalix.answer.home.answer.entity.LottieEntry;
import com.google.gson.Gson;
import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoxRewardItemAdapterTest extends ServerTestBase {

    @Test
    public void onlyARedBoxCallsTheListenerAndOpensTheLottery() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson reads leniently, so the unquoted keys and single-quoted strings parse.
        LottieEntry.DataBean.LuckyListBean[] boxes = new Gson().fromJson("[{top_desc: 'a', bottom_desc: 'b', button_status: 0},"
                + " {top_desc: 'c', bottom_desc: 'd', button_status: 1}, {top_desc: 'e', bottom_desc: 'f', button_status: 2}]",
                LottieEntry.DataBean.LuckyListBean[].class);
        BoxRewardItemAdapter adapter = new BoxRewardItemAdapter(activity, Arrays.asList(boxes));
        // Keeps every boolean the listener receives, in order, so both the count and the values
        // can be asserted.
        List<Boolean> calls = new ArrayList<>();
        adapter.setOnBoxActionListener(calls::add);
        RecyclerView list = new RecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        int[] backgrounds = {R.drawable.box_status_gray, R.drawable.box_status_gray, R.drawable.box_status_red};
        // Tapping the closed rows before the open one lets the checks below show that those taps
        // did nothing.
        for (int i = 0; i < 2; i++) {
            assertEquals(backgrounds[i], shadowOf(list.getChildAt(i).findViewById(R.id.tv_btn).getBackground()).getCreatedFromResId());
            list.getChildAt(i).findViewById(R.id.tv_btn).performClick();
        }
        assertEquals(0, calls.size());
        // getNextStartedActivity consumes what it returns, so the read after the red tap sees only
        // that tap's intent.
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getChildAt(2).findViewById(R.id.tv_btn).performClick();
        assertEquals(Arrays.asList(true), calls);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyLottieActivity.class.getName(), started.getComponent().getClassName());
    }
}
