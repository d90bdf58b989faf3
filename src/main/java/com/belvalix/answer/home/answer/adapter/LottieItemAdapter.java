/*
 * Binds a list of lucky-box rows, each with an icon, an HTML title and description, a colored
 * action button, an optional help icon and an optional per-second expiry countdown. bindItem does
 * all the work. It fills the views, replaces the holder's previous timer in the shared
 * countDownTimers map, and attaches click listeners that capture the bound item and position. A
 * row click does one of four things: it shows a toast, posts a navigation message, opens a task
 * dialog, or calls requestReward. When requestReward's POST succeeds, the user is refreshed, a
 * guide message and an analytics event go out, and the reward dialog opens. setItems swaps the
 * data and stops every stored timer before the rows are rebound.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.idiom.qwer.R;
import com.liquid.box.message.BoxGuideMessage;
import com.liquid.box.message.MessageEvent;
import com.belvalix.answer.home.answer.entity.LottieEntry;
import com.belvalix.answer.home.answer.entity.LottieRewardEntry;

import ddcg.AppContext;
import ddcg.DensityUtils;
import ddcg.DialogHelper;
import ddcg.EventReporter;
import ddcg.HttpCallback;
import ddcg.ImageLoader;
import ddcg.Logger;
import ddcg.MessageBus;
import ddcg.TimeFormatter;
import ddcg.ToastHelper;
import ddcg.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the lucky box list. Each holder's running timer is kept in countDownTimers; a
 * rebind cancels the holder's timer and setItems cancels them all.
 */
public class LottieItemAdapter extends RecyclerView.Adapter{
    /**
     * Backing list, held by reference and possibly null; a null list gives zero rows, so bindItem
     * is never reached for it.
     */
    private List<LottieEntry.DataBean.LuckyListBean> items;
    private Context context;
    /**
     * Keys are holder instances. ViewHolder declares no equals or hashCode, so lookups compare by
     * identity and each holder owns at most one entry.
     */
    private final Map<ViewHolder, CountDownTimer> countDownTimers = new HashMap<>();
    /**
     * When true, the next tick of any stored timer cancels that timer and resets the flag to false.
     */
    private boolean cancelPending = false;

    /**
     * Stores the list as passed, so later changes to it appear only after a notify call.
     */
    public LottieItemAdapter(Context context, List<LottieEntry.DataBean.LuckyListBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Sends the box level as the "level" parameter; index is not sent and is used only for the
     * analytics map and the reward dialog.
     */
    private void requestReward(String box_level, int index) {
        PostRequest request = RetrofitHttpManager.post("http://api.example/reward/lucky_box")
                .params("level", box_level);
        request.execute(new HttpCallback() {
            public void handleSuccess(String result) {
                // Calls the base class onSuccess directly rather than the override below, so this
                // does not loop back into handleSuccess.
                super.onSuccess(result);
                try {
                    Logger.debug("LottieItemAdapter onSuccess", result);
                    LottieRewardEntry entry  = new Gson().fromJson(result, LottieRewardEntry.class);
                    // Only code 1 counts as success. A null entry, any other code, and an
                    // exception thrown inside the try all end in the same error toast.
                    if (entry != null && entry.getCode() == 1 ) {
                        // Order on success: refresh the user, post BoxGuideMessage(2), report
                        // u_open_box_list_item with the index and reward_type, then show the
                        // reward dialog with the response data.
                        UserManager.getInstance().refresh();
                        MessageBus.getInstance().post(new BoxGuideMessage(2));
                        Map<String ,String> map = new HashMap<>();
                        map.put("index", "" + index);
                        if(entry != null && entry.getData() != null) map.put("reward_type", entry.getData().getReward_type());
                        EventReporter.report("u_open_box_list_item", map);
                        DialogHelper.showBoxRewardDialog(context, entry.getData(), index);
                    } else {
                        ToastHelper.show(AppContext.get(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    Logger.debug("LottieItemAdapter onError", e.getMessage());
                    ToastHelper.show(AppContext.get(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.debug("LottieItemAdapter onError", e.getMessage());
                ToastHelper.show(AppContext.get(), "网络异常，请稍后再试", Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }
        });
    }

    /**
     * Callback in charge of describing how the {@code item} data in the {@link
     * LottieEntry.DataBean.LuckyListBean} at the given {@code position} should be visually converted in the {@link
     * LottieItemAdapter.ViewHolder}.
     *
     * @param viewHolder the view holder instance to be bound.
     * @param position the absolute position (within the full list).
     */
    public void bindItem(final LottieItemAdapter.ViewHolder viewHolder, final int position) {
        // A null entry returns before any view is touched, so the recycled holder keeps its
        // previous content, timer and listeners.
        final LottieEntry.DataBean.LuckyListBean item = items.get(position);
        if (item == null) return;
        // 设置图标
        ImageLoader.load(viewHolder.levelIcon, item.getBox_icon());
        // 设置按钮文字
        viewHolder.buttonView.setText(item.getButton_desc());
        viewHolder.descView.setText(Html.fromHtml(item.getBottom_desc()));
        viewHolder.titleView.setText(Html.fromHtml(item.getTop_desc()));
        //按钮状态；0：灰色；1：蓝色；2：红色
        switch (item.getButton_status()) {
            case 0:
                viewHolder.buttonView.setBackgroundResource(R.drawable.box_status_gray);
                break;
            case 1:
                viewHolder.buttonView.setBackgroundResource(R.drawable.box_status_blue);
                break;
            case 2:
                viewHolder.buttonView.setBackgroundResource(R.drawable.box_status_red);
                break;
        }
        //1=有问号图标，0=没有问号图标
        if(item.getButton_mark() == 1){
            viewHolder.helpIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.helpIcon.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so it always refers to this bind's item and
        // position; the position is passed as both index arguments of the help dialog.
        viewHolder.helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String ,String> map = new HashMap<>();
                map.put("index", "" + position);
                EventReporter.report("u_click_box_help_dialog", map);
                String text = item.getBottom_desc();
                // Action 2 shows a fixed prompt in the dialog instead of the bottom description.
                if(item.getButton_action() == 2) {
                    text = "立即开宝箱吧～";
                }
                DialogHelper.showBoxHelpDialog(context, item.getLucky_box_icon(), text, position, position);
            }
        });

        //倒计时
        CountDownTimer oldTimer = countDownTimers.remove(viewHolder);
        // The holder's earlier timer, if any, was taken out of the map on the line above and is
        // stopped here, so one holder never drives two countdowns.
        if (oldTimer != null) oldTimer.cancel();
        // A fresh params object replaces descView's layout params on each bind, so only topMargin
        // is set and every other margin starts at zero.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A countdown runs only when expire_time is positive; zero or a negative value hides
        // timeView and uses the 11 dp margin.
        if (item.getExpire_time() > 0) {
            // Action 0 writes the expiry text into descView, overwriting the bottom description
            // set above; any other action writes it into timeView and leaves descView's text
            // alone.
            if(item.getButton_action() == 0) {
                viewHolder.timeView.setVisibility(View.GONE);
                params.topMargin = DensityUtils.dp2px(context, 11.0f);
                String boxTimeTip = "<font>本次抽奖: <font color = '#DA3F3F'> " + TimeFormatter.format(item.getExpire_time()) + " </font>后<font color = '#DA3F3F'>失效</font></font>";
                viewHolder.descView.setText(Html.fromHtml(boxTimeTip));
            } else {
                viewHolder.timeView.setVisibility(View.VISIBLE);
                params.topMargin = DensityUtils.dp2px(context, 8.0f);
                String boxTimeTip = "</font><font color = '#DA3F3F'> " + TimeFormatter.format(item.getExpire_time()) + " </font>后失效</font>";
                viewHolder.timeView.setText(Html.fromHtml(boxTimeTip));
            }

            // A one-element array lets the anonymous timer change a value captured from this bind.
            // Each tick, about a second apart, subtracts one, so expire_time counts seconds.
            // Example: 3 becomes 2, then 1, then 0, and the tick that reaches 0 cancels the timer
            // and posts MessageEvent(6, "1").
            final long[] remaining = {item.getExpire_time()};
            // Integer.MAX_VALUE ms is 2,147,483,647 ms, about 24.8 days, so onFinish is
            // practically never reached. The timer stops through cancel() at zero, through
            // cancelPending, or through a rebind of its holder or setItems.
            countDownTimers.put(viewHolder, new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long ms) {
                    // After cancelling, this tick still runs to the end, so the count drops and
                    // the text updates one more time.
                    if (cancelPending) {
                        cancel();
                        cancelPending = false;
                    }
                    remaining[0] = remaining[0] - 1;
                    if(remaining[0] <= 0) {
                        cancel();
                        MessageBus.getInstance().post(new MessageEvent(6, "1"));
                    } else {
                        String boxTimeLimitTip = "</font><font color = '#DA3F3F'> " + TimeFormatter.format(remaining[0]) + " </font>后失效</font>";;
                        // Updates the same view the initial text went to: descView for action 0,
                        // timeView otherwise.
                        if(item.getButton_action() == 0) {
                            boxTimeLimitTip = "<font>本次抽奖: <font color = '#DA3F3F'> " + TimeFormatter.format(remaining[0]) + " </font>后<font color = '#DA3F3F'>失效</font></font>";
                            viewHolder.descView.setText(Html.fromHtml(boxTimeLimitTip));
                        } else {
                            viewHolder.timeView.setText(Html.fromHtml(boxTimeLimitTip));
                        }
                    }
                }

                @Override
                public void onFinish() {}
            }.start());
        } else {
            viewHolder.timeView.setVisibility(View.GONE);
            params.topMargin = DensityUtils.dp2px(context, 11.0f);
        }
        // Applied in both branches, after the margin has been chosen.
        viewHolder.descView.setLayoutParams(params);

        //跳转
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("index", "" + position);
                map.put("button_status", "" + item.getButton_status());
                map.put("button_action", "" + item.getButton_action());
                EventReporter.report("u_click_box_list_item_activity", map);
                if(item.getButton_status() == 0) {
                    // Chooses between the two fixed toasts by a substring test, so bottom_desc
                    // must be non-null here.
                    if(item.getBottom_desc().contains("过期")) {
                        ToastHelper.show(AppContext.get(), "很遗憾，抽奖已过期", Toast.LENGTH_LONG);
                    } else {
                        ToastHelper.show(AppContext.get(), "宝箱已打开了哦", Toast.LENGTH_LONG);
                    }
                } else if(item.getButton_status() == 1) {
                    ToastHelper.show(AppContext.get(), item.getTips(), Toast.LENGTH_LONG);
                } else {
                    // Action 0 requests the reward for this box level, 1 posts MessageEvent(2,
                    // "key_my_page") and 2 opens the box task; any other action does nothing
                    // beyond the report already sent.
                    switch (item.getButton_action()) {
                        case 0:
                            //开宝箱
                            requestReward(item.getBox_level(), position);
                            break;
                        case 1:
                            MessageBus.getInstance().post(new MessageEvent(2, "key_my_page"));
                            break;
                        case 2:
                            DialogHelper.openBoxTask(context);
                            break;
                    }
                }
            }
        });
    }

    @NonNull
    public LottieItemAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // still passed so the root's layout params are resolved.
        final View view = LayoutInflater.from(context).inflate(R.layout.lottie_box_item, parent, false);
        return new ViewHolder(view);
    }

    // ###################################################################
    // ########################          VIEW HOLDER
    // ###################################################################

    public class ViewHolder extends RecyclerView.ViewHolder {

        // 等级图标
        private ImageView levelIcon;
        // 标题
        private TextView titleView;
        // 任务描述文字
        private TextView descView;
        // 倒计时文案
        private TextView timeView;
        // 按钮
        private TextView buttonView;
        // 帮助按钮
        private ImageView helpIcon;

        /**
         * Looks up the six views once per holder, so bindItem does no view lookups on a rebind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            levelIcon = (ImageView) itemView.findViewById(R.id.img_level);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            buttonView = (TextView) itemView.findViewById(R.id.tv_btn);
            helpIcon = (ImageView) itemView.findViewById(R.id.img_help);
        }
    }

    public void setItems(List<LottieEntry.DataBean.LuckyListBean> items) {
        // The new list is kept by reference, the same as in the constructor.
        this.items = items;
        // Cancelled before notifyDataSetChanged so the rebind doesn't leave these timers running
        // alongside new ones, nor on rows the new list no longer has.
        for (CountDownTimer timer : countDownTimers.values()) {
            timer.cancel();
        }
        countDownTimers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
