/*
 * Shows a list of daily reward rows. Each row has progress against a target level, a description,
 * a withdraw button that depends on status and, for one status, a running countdown. bindItem sets
 * the views from btn_status, restarts the holder's own CountDownTimer and wires a withdraw click.
 * That click reports an event, then shows a toast, navigates, or calls requestReward.
 * requestReward posts the reach level; on code 1 it posts a refresh message, shows the reward
 * dialog and calls DialogHelper.refresh(). Each holder owns its timer, so the adapter keeps no
 * timer state of its own.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.idiom.qwer.R;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.MessageEvent;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.belvalix.answer.home.answer.entity.LuckListEntry;
import com.belvalix.answer.home.answer.entity.LuckRewardEntry;

import ddcg.AppContext;
import ddcg.ClickGuard;
import ddcg.DialogHelper;
import ddcg.DurationFormatter;
import ddcg.EventReporter;
import ddcg.HttpCallback;
import ddcg.Logger;
import ddcg.MessageBus;
import ddcg.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LuckListAdapter extends RecyclerView.Adapter {
    private List<LuckListEntry.DataBean.DayListBean> dayList;
    private Context context;

    /**
     * Keeps the given list by reference; a null list yields zero rows.
     */
    public LuckListAdapter(Context context, List<LuckListEntry.DataBean.DayListBean> dayList) {
        this.context = context;
        this.dayList = dayList;
    }

    /**
     * Sends reach_level as the "level" parameter; network errors go only to the base onError, with
     * no toast from here.
     */
    private void requestReward(String reach_level) {
        PostRequest request = RetrofitHttpManager.post("http://api.example/reward/lucky_day")
                .params("level", reach_level);
        request.execute(new HttpCallback() {
            public void handleSuccess(String result) {
                // Calls the base onSuccess, not the override at the bottom, so handleSuccess is
                // not entered again.
                super.onSuccess(result);
                try {
                    Logger.debug("getRewardData", result);
                    LuckRewardEntry entry  = new Gson().fromJson(result, LuckRewardEntry.class);
                    // A response that parses to null throws here and, like any other parse
                    // failure, is only logged.
                    if (entry.getCode() == 1) {
                        // Success order: post AnswerRefreshMessageEvent(2), show the reward dialog
                        // with the data, then call DialogHelper.refresh().
                        MessageBus.getInstance().post(new AnswerRefreshMessageEvent(2));
                        DialogHelper.showLuckRewardDialog(context, entry.getData());
                        DialogHelper.refresh();
                    } else {
                        // Any code other than 1 shows the server's own message text.
                        ToastHelper.show(AppContext.get(), entry.getMessage(), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    Logger.debug("getRewardData", e.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(Object result) {
                // Casts the raw result to String before delegating.
                handleSuccess((String) result);
            }
        });
    }

    /**
     * Callback in charge of describing how the {@code item} data in the {@link
     * com.belvalix.answer.home.answer.entity.LuckListEntry.DataBean.DayListBean} at the given {@code position} should be visually converted in the {@link
     * LuckListAdapter.ViewHolder}.
     *
     * @param viewHolder the view holder instance to be bound.
     * @param position the absolute position (within the full list).
     */
    public void bindItem(final LuckListAdapter.ViewHolder viewHolder, final int position) {
        // A null entry returns before any view is touched, so the recycled holder keeps its old
        // content, timer and click listener.
        final LuckListEntry.DataBean.DayListBean item = dayList.get(position);
        if(item == null) return;
        viewHolder.progressView.setText(item.getDay_level());
        viewHolder.totalProgressView.setText("/" + item.getReach_level());
        viewHolder.descView.setText(item.getMiddle_desc());
        //按钮状态；2：显示倒计时；4：已提现
        switch (item.getBtn_status()) {
            case 0:
                viewHolder.withdrawView.setBackgroundResource(R.drawable.luck_no_cash);
                viewHolder.withdrawView.setText("");
                viewHolder.timeView.setVisibility(View.GONE);
                viewHolder.descView.setTextColor(Color.parseColor("#BCBEC4"));
                viewHolder.lineView.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.withdrawView.setBackgroundResource(R.drawable.luck_withdraw);
                viewHolder.withdrawView.setText("");
                viewHolder.timeView.setVisibility(View.GONE);
                viewHolder.descView.setTextColor(Color.parseColor("#F56868"));
                viewHolder.lineView.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.withdrawView.setBackgroundResource(R.drawable.luck_withdraw);
                viewHolder.withdrawView.setText("");
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.descView.setTextColor(Color.parseColor("#F56868"));
                viewHolder.lineView.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.withdrawView.setBackgroundResource(R.drawable.luck_out);
                viewHolder.withdrawView.setText("");
                viewHolder.timeView.setVisibility(View.GONE);
                viewHolder.descView.setTextColor(Color.parseColor("#7fF56868"));
                viewHolder.lineView.setVisibility(View.VISIBLE);
                break;
            case 4:
                viewHolder.withdrawView.setBackgroundResource(R.drawable.trasfrom_bg);
                viewHolder.withdrawView.setText("已提现");
                viewHolder.timeView.setVisibility(View.GONE);
                viewHolder.descView.setTextColor(Color.parseColor("#F56868"));
                viewHolder.lineView.setVisibility(View.GONE);
                break;
        }

        // Only status 2 makes timeView visible, so only it starts a countdown. expire_time is in
        // seconds: 3600 becomes 3,600,000 ms. The holder keeps its timer, so a rebind first stops
        // the one it started before.
        if (viewHolder.timer != null) viewHolder.timer.cancel();
        // Visibility was just set by the switch, so it stands in for a status-2 check; when the
        // timer is not restarted, the cancelled timer stays in the field.
        if (viewHolder.timeView.getVisibility() == View.VISIBLE) {
            viewHolder.timer = new CountDownTimer(item.getExpire_time() * 1000, 1000) {
                @Override
                public void onTick(long ms) {
                    if(ms <= 0) {
                        MessageBus.getInstance().post(new PersonRefreshMessageEvent(8));
                    } else {
                        // Integer division drops the fraction: 3,599,400 ms passes 3599 seconds to
                        // DurationFormatter.
                        String timeStr = DurationFormatter.format(ms / 1000);
                        viewHolder.timeView.setText(timeStr);
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, PersonRefreshMessageEvent(8) is posted and the text
                    // keeps its last value.
                    MessageBus.getInstance().post(new PersonRefreshMessageEvent(8));
                }
            }.start();
        }

        viewHolder.withdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a repeated click; the key is the view id, which every row's withdraw
                // button shares.
                if (ClickGuard.isFastClick(v.getId())) {
                    return;
                }
                // The report fires before dispatch for every status, including 3 and 4, which have
                // no further action.
                Map<String ,String> map = new HashMap<>();
                map.put("item_id", position + "");
                map.put("status", item.getBtn_status() + "");
                EventReporter.report("u_click_reward_list", map);
                switch (item.getBtn_status()) {
                    case 0:
                        ToastHelper.show(context, item.getToast_desc(), Toast.LENGTH_LONG);
                        break;
                    case 1:
                        requestReward(item.getReach_level());
                        break;
                    case 2:
                        // Objects.equals accepts a null tx_type. Only "tx_small" refreshes and
                        // posts MessageEvent(2, "key_my_page"); any other value shows a fixed
                        // toast.
                        if(Objects.equals(item.getTx_type(), "tx_small")) {
                            DialogHelper.refresh();
                            MessageBus.getInstance().post(new MessageEvent(2, "key_my_page"));
                        } else {
                            ToastHelper.show(AppContext.get(), "余额不足，快去答题赚取余额吧～", Toast.LENGTH_LONG);
                        }
                        break;
                }
            }
        });
    }

    public LuckListAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching; RecyclerView adds the view itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.luck_list_item, parent, false);
        return new LuckListAdapter.ViewHolder(view);
    }

    // ###################################################################
    // ########################          VIEW HOLDER
    // ###################################################################

    public class ViewHolder extends RecyclerView.ViewHolder {

        // 进度
        private TextView progressView;
        // 总进度
        private TextView totalProgressView;
        // 任务描述文字
        private TextView descView;
        // 提现按钮
        private TextView withdrawView;
        // 倒计时
        private TextView timeView;
        // 竖线
        private View lineView;
        // 倒计时器
        private CountDownTimer timer;

        /**
         * lineView is a plain View, so it needs no cast; timer stays null until the first bind
         * that shows timeView.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            progressView = (TextView) itemView.findViewById(R.id.progress);
            totalProgressView = (TextView) itemView.findViewById(R.id.total_progress);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            withdrawView = (TextView) itemView.findViewById(R.id.tv_withdraw);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    @Override
    public int getItemCount() {
        return dayList == null ? 0 : dayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds this adapter's ViewHolder.
        bindItem((LuckListAdapter.ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
