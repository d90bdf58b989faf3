/*
 * Shows reward box rows with an icon, two HTML-formatted text lines and a status button. Button
 * status 2 is red, and tapping it notifies the listener with true and then opens
 * DailyLottieActivity from the activity ActivityTracker reports as current. Statuses 0 and 1 are
 * grey and taps on them do nothing. The framework create and bind callbacks forward to the public
 * createRewardHolder and bindRewardItem.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.belvalix.answer.home.answer.DailyLottieActivity;
import com.belvalix.answer.home.answer.entity.LottieEntry;

import ddcg.ActivityTracker;
import ddcg.ImageLoader;
import ddcg.Logger;

import java.util.List;

public class BoxRewardItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LottieEntry.DataBean.LuckyListBean> rewards;
    /**
     * Public and also settable through setOnBoxActionListener; it may be null, in which case a
     * red-button tap still opens the activity.
     */
    public OnBoxActionListener listener;

    public BoxRewardItemAdapter(Context context, List<LottieEntry.DataBean.LuckyListBean> items){
        this.context = context;
        this.rewards = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView topText;
        private TextView bottomText;
        private TextView button;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_level);
            topText = itemView.findViewById(R.id.tv_title);
            bottomText = itemView.findViewById(R.id.tv_desc);
            button = itemView.findViewById(R.id.tv_btn);
        }
    }

    public void setOnBoxActionListener(OnBoxActionListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRewardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRewardItem((ViewHolder)holder, position);
    }

    /** 以下为一般成员函数*/
    public interface OnBoxActionListener {
        /**
         * This adapter only ever passes true.
         */
        void onButtonClick(boolean happe);
    }

    public ViewHolder createRewardHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.box_reward_dialog_item,parent, false);
        return new ViewHolder(view);
    }

    public void bindRewardItem(ViewHolder holder, final int position) {
        final LottieEntry.DataBean.LuckyListBean reward = rewards.get(position);
        // A null entry is skipped entirely, so its row keeps whatever the recycled view last
        // displayed.
        if(reward != null){
            ImageLoader.load(holder.icon, reward.getBox_icon());

            holder.button.setText(reward.getButton_desc());
            // Html.fromHtml turns markup in the descriptions into styled text instead of showing
            // the tags literally.
            holder.bottomText.setText(Html.fromHtml(reward.getBottom_desc()));
            holder.topText.setText(Html.fromHtml(reward.getTop_desc()));

            int btnSt =  reward.getButton_status();
            // Any status other than 0, 1 or 2 leaves the background as the layout or a previous
            // bind left it.
            if(btnSt == 0 || btnSt == 1){
                /// 灰色（不可点击）
                holder.button.setBackgroundResource(R.drawable.box_status_gray);
            }else if(btnSt == 2){
                /// 红色（可点击）
                holder.button.setBackgroundResource(R.drawable.box_status_red);
            }

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("jimmy", "data.getButton_action()"+reward.getButton_action());
                    // The status is read again at tap time rather than using the bound value, so a
                    // bean changed after binding changes what the tap does.
                    int btnSt =  reward.getButton_status();
                    if(btnSt == 0 || btnSt == 1){

                    }else if(btnSt == 2){
                        if(listener != null){
                            // The listener is told before the activity starts, so it runs while
                            // the current activity is still in front.
                            listener.onButtonClick(true);
                        }

                        // The intent is built from the activity ActivityTracker reports rather
                        // than from the adapter's context.
                        Intent intent = new Intent(ActivityTracker.getInstance().getCurrentActivity(), DailyLottieActivity.class);
                        ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
                    }
                }
            });

        }
    }

}
