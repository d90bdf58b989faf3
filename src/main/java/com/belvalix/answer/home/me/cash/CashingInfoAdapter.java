/*
 * Binds a list of WithdrawItemData to withdraw-option rows in a RecyclerView. Each bind sets the
 * title, the selected or normal look, and a pulsing guide image for some items. It also sets a
 * per-row countdown when the item has an expire time, and a tip badge picked from the item's
 * status, tx_type and extract_type. setSelectedPosition records the chosen row, sets pendingGuide
 * and rebinds every row, so the selected row hides its guide once. Guide animations live in the
 * guide view's tag, and countdown timers live in the holder. Both are cancelled when a recycled
 * holder is rebound, so an old item cannot keep animating or ticking into a new row.
 */
package com.belvalix.answer.home.me.cash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.belvalix.answer.home.me.entity.WithdrawItemData;

import ddcg.Logger;
import ddcg.MessageBus;
import ddcg.TimeFormatter;

import java.util.List;
import java.util.Objects;

public class CashingInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WithdrawItemData> items;

    /**
     * -1 means no row is selected, because no bound position equals it.
     */
    private int selectedPosition = -1;
    /**
     * Set by setSelectedPosition and cleared by the first bind of the selected row.
     */
    private boolean pendingGuide = false;

    private OnItemClickListener listener;

    /**
     * Shows the view and scales it 1 → 1.15 → 1 every 500 ms with no end. The set's duration
     * applies to both child animators. The set is kept in the view's tag, and the previous one is
     * cancelled first.
     */
    private void pulseView(View view) {
        view.setVisibility(View.VISIBLE);
        if (view.getTag() instanceof AnimatorSet) {
            ((AnimatorSet) view.getTag()).cancel();
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.15f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);

        // 强制显示在最上面
        view.bringToFront();
        // Keeping the set in the tag lets a later bind or hideGuide find and cancel this
        // animation.
        view.setTag(animatorSet);
        animatorSet.start();
    }

    public CashingInfoAdapter(Context context, List<WithdrawItemData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final ViewHolder viewHolder = (ViewHolder) holder;

        final WithdrawItemData item = items.get(position);
        viewHolder.titleView.setText(item.getTitle());
        boolean isSelected = selectedPosition == position;

        final ColorStateList csl = context.getResources().getColorStateList(R.color.withdraw_txt_selected);
        final ColorStateList csl2 = context.getResources().getColorStateList(R.color.withdraw_txt_normal);
        // && binds tighter than ||, so the guide shows in two cases. The first is a denomination
        // of .3 with an empty reject_desc and a status other than "-2" and "-4". The second is a
        // denomination of .3 with status "-3", whatever reject_desc says. For example, .3 with
        // status "-3" and reject_desc "x" still shows it.
        if (item.getDenomination() == .3 && TextUtils.isEmpty(item.getReject_desc())
                && !"-2".equals(item.getStatus()) && !"-4".equals(item.getStatus())
                || (item.getDenomination() == .3 && "-3".equals(item.getStatus()))
        ) {
            viewHolder.guideView.setVisibility(View.VISIBLE);
            pulseView(viewHolder.guideView);
        } else {
            // Stops the pulse a recycled holder may still be running before hiding the guide.
            if (viewHolder.guideView.getTag() instanceof AnimatorSet) {
                ((AnimatorSet) viewHolder.guideView.getTag()).cancel();
            }
            viewHolder.guideView.setVisibility(View.GONE);
        }

        // expire_time is in seconds and is multiplied by 1000 below. Zero or a negative value
        // means no countdown.
        if(item.getExpire_time() > 0) {
            viewHolder.expireView.setVisibility(View.VISIBLE);

            // Cancels the timer a recycled holder may still run for its previous item, so that
            // timer cannot write into this row.
            if(viewHolder.countDownTimer != null) {
                viewHolder.countDownTimer.cancel();
                viewHolder.countDownTimer = null;
            }
            viewHolder.title = item.getTitle();
            viewHolder.position = position;
            // An expire_time of 90 gives a 90000 ms timer that ticks each 1000 ms, and the label
            // counts down from 90 seconds.
            viewHolder.countDownTimer = new CountDownTimer(item.getExpire_time() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int second = (int) (millisUntilFinished / 1000);
                    viewHolder.expireView.setText(TimeFormatter.formatSeconds(millisUntilFinished/1000) + "");

                    // Writes the remaining seconds back into the list, so a later rebind restarts
                    // from the time left rather than the original value. It does this only when
                    // the holder's recorded position is in range and the item there has the same
                    // title.
                    if(viewHolder.position >= 0 && viewHolder.position < items.size() && Objects.equals(item.getTitle(), items.get(viewHolder.position).getTitle())) {
                        items.get(viewHolder.position).setExpire_time(second);
                    }
                }

                @Override
                public void onFinish() {
                    // When time runs out, posts PersonRefreshMessageEvent with code 0 on the bus
                    // and hides the label.
                    MessageBus.getInstance().post(new PersonRefreshMessageEvent(0));
                    viewHolder.expireView.setVisibility(View.GONE);
                }
            };
            viewHolder.countDownTimer.start();
        } else {
            if(viewHolder.countDownTimer != null) {
                viewHolder.countDownTimer.cancel();
                viewHolder.countDownTimer = null;
            }
            viewHolder.expireView.setVisibility(View.GONE);
        }

        // The selected styling set here is replaced below for a status "-2" row, which gets the
        // ended background and grey text.
        if (isSelected) {
            viewHolder.titleView.setTextColor(csl);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.root.setBackgroundResource(R.drawable.cash_item_bg_p);
            // On the first bind of the selected row after setSelectedPosition, this cancels and
            // hides the guide the block above may have just started.
            if (pendingGuide) {
                pendingGuide = false;
                hideGuide(viewHolder);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.titleView.setTextColor(csl2);
            viewHolder.root.setBackgroundResource(R.drawable.cash_item_bg_n);
        }

        if (item.getShow_unlimited_guide() == 1) {
            // Posts on every bind of such an item, so scrolling a flagged row back into view posts
            // again.
            MessageBus.getInstance().post(new PersonRefreshMessageEvent(4, position));
        }

        // getStatus is dereferenced here, so a null status throws. Status "-2" takes priority over
        // every type badge below.
        if (item.getStatus().equals("-2")) { //已提现
            viewHolder.tipView.setImageResource(R.drawable.tip_already_cashed);
            viewHolder.tipView.setVisibility(View.VISIBLE);
            viewHolder.root.setBackgroundResource(R.drawable.cash_item_bg_end);
            viewHolder.titleView.setTextColor(Color.parseColor("#C0C2C5"));
        } else if ("tx_type_newer".equals(item.getTx_type())) { //新手任务
            if (TextUtils.isEmpty(item.getBox_tx_type())) {
                viewHolder.tipView.setImageResource(R.drawable.tip_newer_only);
            } else {
                viewHolder.tipView.setImageResource(R.drawable.tip_box_reward);
            }
            viewHolder.tipView.setVisibility(View.VISIBLE);
        } else if ("tx_type_login_3".equals(item.getTx_type())
                || "tx_type_login_5".equals(item.getTx_type())
                || "tx_type_login_10".equals(item.getTx_type())) {
            viewHolder.tipView.setImageResource(R.drawable.tip_continue_login);
            viewHolder.tipView.setVisibility(View.VISIBLE);
        } else if ("tx_type_cg".equals(item.getTx_type())) {
            viewHolder.tipView.setImageResource(R.drawable.pass_level);
            viewHolder.tipView.setVisibility(View.VISIBLE);
        } else if ("tx_type_unlimited".equals(item.getTx_type())) {
            viewHolder.tipView.setImageResource(R.drawable.unlimited_icon);
            viewHolder.tipView.setVisibility(View.VISIBLE);
        } else if ("friends".equals(item.getExtract_type())) {
            viewHolder.tipView.setImageResource(R.drawable.tip_virus);
            viewHolder.tipView.setVisibility(View.VISIBLE);
        } else if ("dl_task_extract_new".equals(item.getExtract_type())) {
            viewHolder.tipView.setImageResource(R.drawable.task_new_user);
            viewHolder.tipView.setVisibility(View.VISIBLE);
        } else if ("dl_task_extract".equals(item.getExtract_type())) {
            viewHolder.tipView.setImageResource(R.drawable.task_withdraw_max);
            viewHolder.tipView.setVisibility(View.VISIBLE);
        } else if ("day_extract".equals(item.getTx_type())) {
            viewHolder.tipView.setImageResource(R.drawable.daily_withdraw_icon);
            viewHolder.tipView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the layout, so rows without a badge line up
            // with those that have one.
            viewHolder.tipView.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position captured at bind time, not the holder's current adapter
                    // position.
                    listener.onItemClick(position);
                }
            }
        });

    }

    private void hideGuide(ViewHolder viewHolder) {
        Logger.debug("removeHandGuide", "iv_guide_withdraw.getVisibility()=" + viewHolder.guideView.getVisibility());
        // Acts only on a visible guide, and casts its tag as the AnimatorSet that pulseView stored
        // there.
        if (viewHolder.guideView != null && viewHolder.guideView.getVisibility() == View.VISIBLE) {
            viewHolder.guideView.clearAnimation();
            ((AnimatorSet) viewHolder.guideView.getTag()).cancel();
            viewHolder.guideView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cashing_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        pendingGuide = true;
        // Rebinds every row so the old and new selection both redraw, and pendingGuide takes
        // effect on the newly selected row.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView titleView;
        ImageView guideView;
        ImageView tipView;
        ImageView checkBox;
        TextView expireView;
        /**
         * countDownTimer, title and position are filled in by onBindViewHolder, not by the
         * constructor.
         */
        CountDownTimer countDownTimer;
        String title;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.cash_item_root);
            titleView = itemView.findViewById(R.id.txt_cashing_item_title);
            tipView = itemView.findViewById(R.id.cashing_item_tip);
            guideView = itemView.findViewById(R.id.iv_guide_withdraw);
            expireView = itemView.findViewById(R.id.tv_expire_time);
            checkBox = itemView.findViewById(R.id.cashing_item_checkbox);
        }
    }

}
