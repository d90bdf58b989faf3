/*
 * Shows a level-task list in a RecyclerView using four row kinds chosen from each bean's type
 * string: "go_extract" rows, "guafen" rows with a description, normal reward rows, and one
 * trailing next-level row. getItemViewType picks the kind and onCreateViewHolder inflates the
 * matching layout and holder class. onBindViewHolder then dispatches to one bind method per kind,
 * and each method casts the holder back to its own class. Tapping a row's button either toasts how
 * many questions remain or passes the bean to TaskActionHelper.handleTask. The trailing row shows
 * whatever setNextLevel last stored.
 */
package com.belvalix.answer.home.task;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.liquid.box.BaseApplication;
import com.belvalix.answer.home.task.entity.TaskEntity.CgTaskListBean;

import ddcg.Logger;
import ddcg.SpanTextUtils;
import ddcg.TaskActionHelper;
import ddcg.ToastUtils;

import java.util.List;

public class PassTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null from the constructor; onCreateViewHolder then takes the parent's context, which
     * the bind methods later use for resources and TaskActionHelper.
     */
    private Context mContext;

    /**
     * Held by reference. TaskFragment clears and refills this same list, then calls
     * notifyDataSetChanged.
     */
    private List<CgTaskListBean> mTasks;

    /**
     * Stays null until setNextLevel is called. In that case the trailing row prints "null",
     * because nextLevel+"" turns null into that text.
     */
    private String nextLevel;

    private PassTaskListener mListener;

    /**
     * These ints are both the view-type keys and the labels of the switch in onCreateViewHolder,
     * so each must stay distinct.
     */
    private static final int VIEW_TYPE_EXTRACT = 0, VIEW_TYPE_GUAN_FEN = 1, VIEW_TYPE_NORMAL = 2, VIEW_TYPE_NEXT = 3;

    public PassTaskAdapter(Context context, List<CgTaskListBean> data) {
        mContext = context;
        mTasks = data;
    }

    public void setListener(PassTaskListener listener) {
        mListener = listener;
    }

    public void setNextLevel(String next) {
        nextLevel = next;
    }

    @Override
    public int getItemCount() {

        // One row past the tasks is always the next-level row, so a null list still counts 1. For
        // example, 3 tasks give 4 rows: positions 0 to 2 are tasks and 3 is the trailing row.
        return mTasks != null ? mTasks.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a null list the single row is typed EXTRACT. onBindViewHolder returns before
        // binding it, so the row stays unfilled.
        if (mTasks == null) {
            return VIEW_TYPE_EXTRACT;
        }

        // 返回 最后一个条目 是 下期过关预告
        if (position == mTasks.size()) {
            return VIEW_TYPE_NEXT;
        }

        if ("go_extract".equals(mTasks.get(position).getType())) {
            return VIEW_TYPE_EXTRACT;
        }
        if ("guafen".equals(mTasks.get(position).getType())) {
            return VIEW_TYPE_GUAN_FEN;
        }
        // "win", an unknown type and a null type all get the normal row. Calling equals on the
        // literal keeps a null type from throwing.
        if ("win".equals(mTasks.get(position).getType())) {
            return VIEW_TYPE_NORMAL;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The null-list row has no bean behind it, so binding stops here.
        if (mTasks == null) {
            return;
        }

        if (getItemViewType(position) == VIEW_TYPE_EXTRACT) {
            bindExtract(holder, position);
        } else if (getItemViewType(position) == VIEW_TYPE_GUAN_FEN) {
            bindGuanfen(holder, position);
        } else if (getItemViewType(position) == VIEW_TYPE_NEXT) {
            bindNextLevel(holder);
        } else {
            bindNormal(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Covers an adapter built with a null context, before any layout is inflated from it.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        RecyclerView.ViewHolder holder = null;
        View v = LayoutInflater.from(mContext).inflate(R.layout.task_item_type_1, parent, false);
        switch (viewType) {
            case VIEW_TYPE_EXTRACT:
                View extractView = LayoutInflater.from(mContext).inflate(R.layout.task_item_type_extract, parent, false);
                holder = new ExtractHolder(extractView);
                break;
            case VIEW_TYPE_GUAN_FEN:
                View guanfenView = LayoutInflater.from(mContext).inflate(R.layout.task_item_type_guanfen, parent, false);
                holder = new GuanfenViewHolder(guanfenView);
                break;
            case VIEW_TYPE_NORMAL:
                View normalView = LayoutInflater.from(mContext).inflate(R.layout.task_item_type_1, parent, false);
                holder = new ViewHolder(normalView);
                break;
            case VIEW_TYPE_NEXT:
                View nextLevelView = LayoutInflater.from(mContext).inflate(R.layout.next_level_layout, parent, false);
                holder = new NextLevelHolder(nextLevelView);
                break;
            default:
                holder = new ViewHolder(v);
                break;
        }

        return holder;
    }

    private void bindNextLevel(RecyclerView.ViewHolder holder) {
        NextLevelHolder nextHolder = (NextLevelHolder) holder;

        Logger.log("PassTaskAdapter", "nextLevel=" + nextLevel);

        // The resource format string receives nextLevel, and SpanTextUtils then colors the
        // resulting text.
        nextHolder.descView.setText(SpanTextUtils.colorText(String.format(mContext.getResources().getString(R.string.next_level_desc), nextLevel+""), Color.parseColor("#F56868")));
    }

    private void bindGuanfen(RecyclerView.ViewHolder holder, int position) {
        GuanfenViewHolder guanfenHolder = (GuanfenViewHolder) holder;

        final CgTaskListBean entity = mTasks.get(position);// 关分任务

        guanfenHolder.titleView.setText(entity.getTitle());
        // Shows the reward between "x" and 万; for example, reward 5 reads "x5万".
        guanfenHolder.rewardView.setText("x" + entity.getReward() + "万");

        // Statuses -1, 0 and 1 select the claimed, unfinished and claimable styles. Any other
        // value leaves the status view's previous style in place.
        if (entity.getStatus() == -1) {
            guanfenHolder.statusView.setBackgroundResource(R.drawable.completed);
            guanfenHolder.statusView.setTextColor(Color.parseColor("#837F7B"));
            guanfenHolder.statusView.setText("已领取");
        } else if (entity.getStatus() == 0) {
            guanfenHolder.statusView.setBackgroundResource(R.drawable.not_complete);
            guanfenHolder.statusView.setTextColor(Color.parseColor("#FFFFFF"));
            guanfenHolder.statusView.setText("未完成");
        } else if (entity.getStatus() == 1) {
            guanfenHolder.statusView.setBackgroundResource(R.drawable.icon_zb_btn_lq);
            guanfenHolder.statusView.setTextColor(Color.parseColor("#243753"));
            guanfenHolder.statusView.setText("领取奖励");
        }
        guanfenHolder.progressView.setText("" + entity.getNow_count());
        guanfenHolder.progressAllView.setText("/" + entity.getNeed_level());


        guanfenHolder.progressBar.setMax(entity.getNeed_level());
        // The bar is clamped to its max. For example, now_count 12 with need_level 10 shows a full
        // bar while the label still reads 12 and /10.
        guanfenHolder.progressBar.setProgress(entity.getNow_count() > entity.getNeed_level() ? entity.getNeed_level() : entity.getNow_count());

        // 任务描述
        guanfenHolder.descView.setText(entity.getDesc());

        guanfenHolder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decides from the counters alone, not from status. For example, 7 of 10 toasts
                // that 3 remain, while 10 or more always calls handleTask.
                if (entity.getNow_count() < entity.getNeed_level()) {
                    String toastStr = "还差" + (entity.getNeed_level() - entity.getNow_count()) + "道题即可瓜分";
                    ToastUtils.showTip(BaseApplication.getContext(), toastStr, Toast.LENGTH_SHORT);
                } else {
                    TaskActionHelper.handleTask(mContext, entity);
                }
            }
        });
    }

    private void bindExtract(RecyclerView.ViewHolder holder, int position) {
        ExtractHolder extractHolder = (ExtractHolder) holder;

        final CgTaskListBean entity = mTasks.get(position);

        extractHolder.titleView.setText(SpanTextUtils.colorText(entity.getTitle(), Color.parseColor("#F56868")));
        extractHolder.tipsView.setText(entity.getDesc());

        extractHolder.progressBar.setMax(entity.getNeed_level());
        // Extract rows use now_level, not now_count, so their bar and tap check depend on a
        // different field from the other kinds.
        extractHolder.progressBar.setProgress(Math.min(entity.getNow_level(), entity.getNeed_level()));

        extractHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (entity.getNow_level() < entity.getNeed_level()) {
                    // For example, now_level 4 with need_level 6 toasts that 2 remain.
                    String toastStr = "还差" + (entity.getNeed_level() - entity.getNow_level()) + "道题即可抽奖";
                    ToastUtils.showTip(BaseApplication.getContext(), toastStr, Toast.LENGTH_SHORT);
                } else {
                    TaskActionHelper.handleTask(mContext, entity);
                }

            }
        });
    }

    private void bindNormal(RecyclerView.ViewHolder holder, int position) {
        ViewHolder normalHolder = (ViewHolder) holder;

        final CgTaskListBean entity = mTasks.get(position);
        normalHolder.titleView.setText(entity.getTitle());
        // Same pattern as guafen rows but ending in 元; for example, reward 1 reads "x1元".
        normalHolder.rewardView.setText("x" + entity.getReward() + "元");

        if (entity.getStatus() == -1) {
            normalHolder.statusView.setBackgroundResource(R.drawable.completed);
            normalHolder.statusView.setTextColor(Color.parseColor("#837F7B"));
            normalHolder.statusView.setText("已领取");
        } else if (entity.getStatus() == 0) {
            normalHolder.statusView.setBackgroundResource(R.drawable.not_complete);
            normalHolder.statusView.setTextColor(Color.parseColor("#FFFFFF"));
            normalHolder.statusView.setText("未完成");
        } else if (entity.getStatus() == 1) {
            normalHolder.statusView.setBackgroundResource(R.drawable.icon_zb_btn_lq);
            normalHolder.statusView.setTextColor(Color.parseColor("#243753"));
            normalHolder.statusView.setText("领取奖励");
        }


        normalHolder.progressView.setText("" + entity.getNow_count());
        normalHolder.progressAllView.setText("/" + entity.getNeed_level());
        normalHolder.progressBar.setMax(entity.getNeed_level());
        normalHolder.progressBar.setProgress(entity.getNow_count() > entity.getNeed_level() ? entity.getNeed_level() : entity.getNow_count());

        normalHolder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (entity.getNow_count() < entity.getNeed_level()) {
                    // For example, now_count 8 with need_level 10 toasts that 2 remain.
                    String toastStr = "还差" + (entity.getNeed_level() - entity.getNow_count()) + "道题即可领取奖励";
                    ToastUtils.showTip(BaseApplication.getContext(), toastStr, Toast.LENGTH_SHORT);
                } else {
                    TaskActionHelper.handleTask(mContext, entity);
                }


            }
        });


        // The icon is set in both branches because holders are recycled and could otherwise keep a
        // previous row's visibility.
        if (entity.getExtract() == 1){
            normalHolder.changeIcon.setVisibility(View.VISIBLE); // 提现
        } else {
            normalHolder.changeIcon.setVisibility(View.GONE);
        }

        // The coin background is set on every bind.
        normalHolder.coinIcon.setBackgroundResource(R.drawable.task_coin_icon);
    }

    public final class NextLevelHolder extends RecyclerView.ViewHolder {
        public TextView descView;

        public NextLevelHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_next_level_desc);
        }
    }

    public final class ExtractHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView actionButton;
        public TextView tipsView;// 提示
        public ProgressBar progressBar;

        public ExtractHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_task_title);
            actionButton = itemView.findViewById(R.id.ib_task_btn);
            tipsView = itemView.findViewById(R.id.tv_extract_tips);
            progressBar = itemView.findViewById(R.id.task_progress);
        }
    }

    /**
     * Uses the same view ids as ViewHolder plus a description view. It is a separate class, and
     * the bind methods cast by class, so each view type must create exactly its own holder class.
     */
    public final class GuanfenViewHolder extends RecyclerView.ViewHolder {
        public TextView statusView, progressView, progressAllView, titleView, rewardView, descView;
        public ImageView coinIcon;
        public ProgressBar progressBar;

        public GuanfenViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.ib_task_btn);
            progressView = itemView.findViewById(R.id.tv_progress);
            progressAllView = itemView.findViewById(R.id.tv_progress_all);
            titleView = itemView.findViewById(R.id.tv_task_title);
            rewardView = itemView.findViewById(R.id.tv_reward_num);
            coinIcon = itemView.findViewById(R.id.iv_coin_icon);
            progressBar = itemView.findViewById(R.id.task_progress);

            descView = itemView.findViewById(R.id.tv_guanfen_sdesc); // 描述
        }
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView statusView, progressView, progressAllView, titleView, rewardView;
        public ImageView changeIcon, coinIcon;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);

            statusView = itemView.findViewById(R.id.ib_task_btn);
            progressView = itemView.findViewById(R.id.tv_progress);
            progressAllView = itemView.findViewById(R.id.tv_progress_all);
            titleView = itemView.findViewById(R.id.tv_task_title);
            changeIcon = itemView.findViewById(R.id.iv_tixian_change);
            rewardView = itemView.findViewById(R.id.tv_reward_num);
            coinIcon = itemView.findViewById(R.id.iv_coin_icon);
            progressBar = itemView.findViewById(R.id.task_progress);
        }
    }


    public interface PassTaskListener{

    }
}
