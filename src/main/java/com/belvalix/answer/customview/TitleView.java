/*
 * Builds a horizontal title row in code: a fixed title, then the answer count, the answer state
 * and a daily-red badge, each placed with a start margin. The count and state are read from
 * UserManager in the constructor and again only when refreshAnswerCount or refreshAnswerState is
 * called, so these must be called after the user data changes. The badge stays hidden until
 * updateDailyRed receives status 1.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.idiom.qwer.R;

import ddcg.UserManager;

/**
 * Title bar of the task page: the title, the user's answer count and state (from UserManager)
 * and the daily-red badge.
 */
public class TitleView extends LinearLayout {

    private final TextView countView;
    private final TextView stateView;
    private final TextView dailyRedView;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels (for example, 24 px at density 3), used both as padding and as each
        // child's start margin.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(R.string.task_title);
        titleView.setTextSize(18);
        countView = new TextView(context);
        stateView = new TextView(context);
        dailyRedView = new TextView(context);
        dailyRedView.setBackgroundColor(getResources().getColor(R.color.task_daily_red));
        dailyRedView.setTextColor(0xFFFFFFFF);
        dailyRedView.setVisibility(GONE);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMarginStart(padding);
        addView(titleView);
        addView(countView, params);
        // Each child gets its own copy of the params, so no two views share one LayoutParams
        // object.
        addView(stateView, new LayoutParams(params));
        addView(dailyRedView, new LayoutParams(params));

        refreshAnswerCount();
        refreshAnswerState();
    }

    /** Shows how many questions the user has answered. */
    public void refreshAnswerCount() {
        // The count fills the placeholder in task_answer_count.
        countView.setText(getResources().getString(R.string.task_answer_count, UserManager.getInstance().getAnswerCount()));
    }

    /** Shows the user's answer state as the server words it. */
    public void refreshAnswerState() {
        stateView.setText(UserManager.getInstance().getAnswerState());
    }

    /** Shows desc on the daily-red badge; the badge shows only for status 1. */
    public void updateDailyRed(String desc, int status) {
        dailyRedView.setText(desc);
        // Any other status hides the badge, though its text is still replaced.
        dailyRedView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }
}
