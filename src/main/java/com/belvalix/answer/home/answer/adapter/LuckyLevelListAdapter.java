/*
 * Shows lucky levels, each with a number and an icon. The row whose level equals selectedLevel is
 * highlighted with a keyed scale animation on its icon and a rotating reward background.
 * setSelectedLevel stores the selection and the animation-key prefix but does not notify. The
 * highlight therefore changes only when rows are rebound, for example through setLevels. Clicks on
 * negative levels show a tip toast; all other clicks go to the OnLevelClickListener when one is
 * set.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.liquid.box.BaseApplication;
import com.belvalix.answer.home.answer.entity.QuestionEntity;

import ddcg.ImageLoader;
import ddcg.ScaleAnimHelper;

import java.util.List;

public class LuckyLevelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<QuestionEntity.LuckyLevels> levels;
    /**
     * Defaults to 0, so until setSelectedLevel is called any level-0 row is highlighted.
     */
    private int selectedLevel = 0;
    /**
     * Null until setSelectedLevel is called, and string concatenation then builds keys that begin
     * with "null".
     */
    private String animationKeyPrefix;
    private Context context;
    private OnLevelClickListener levelClickListener;
    public final class LevelHolder extends RecyclerView.ViewHolder {
        public TextView levelText;
        public ImageView iconView;
        public ImageView rewardBgView;

        public LevelHolder(View itemView) {
            super(itemView);
            levelText = (TextView) itemView.findViewById(R.id.tv_level);
            iconView = (ImageView) itemView.findViewById(R.id.iv_box_icon);
            rewardBgView = (ImageView) itemView.findViewById(R.id.iv_reward_bg);
        }
    }

    public LuckyLevelListAdapter(Context context, List<QuestionEntity.LuckyLevels> levels) {
        this.context = context;
        this.levels = levels;
    }

    private void bindLevel(RecyclerView.ViewHolder holder, final int position) {
        final LevelHolder h = (LevelHolder) holder;
        final QuestionEntity.LuckyLevels level = levels.get(position);
        // 标题
        if(level.getLevel() > 0) h.levelText.setText("" + level.getLevel());
        else h.levelText.setText("");
        // 关卡图标
        ImageLoader.load(h.iconView, level.getIcon());
        // The animation key joins the prefix, the view name and the position; prefix "a" at
        // position 2 gives "aiv_box_icon2". The same key is passed to stop when the row is not
        // selected, so a row that loses the selection stops its own scale.
        if (selectedLevel == level.getLevel()) {
            ScaleAnimHelper.start(h.iconView, animationKeyPrefix + "iv_box_icon" + position, 0.9f, 1.1f, 10, 1500);
            Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator(); //设置动画匀速运动
            mAnimation.setInterpolator(lin);
            h.rewardBgView.setVisibility(View.VISIBLE);
            if (mAnimation != null) h.rewardBgView.startAnimation(mAnimation);
        } else {
            h.rewardBgView.setVisibility(View.GONE);
            ScaleAnimHelper.stop(animationKeyPrefix + "iv_box_icon" + position);
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative level shows a fixed tip; level 0 and above reach the listener with
                // level, position and icon type.
                if(level.getLevel() < 0) {
                    CharSequence msg = context.getResources().getString(R.string.guess_box_click_tips);
                    Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (levelClickListener != null) levelClickListener.onLevelClick(level.getLevel(), position, level.getIcon_type());
                }
            }
        });
    }

    /**
     * Only stores the values; nothing is redrawn until the rows are bound again.
     */
    public void setSelectedLevel(int currentLevel, String animationKeyPrefix) {
        this.selectedLevel = currentLevel;
        this.animationKeyPrefix = animationKeyPrefix;
    }

    public void setLevelClickListener(OnLevelClickListener levelClickListener) {
        this.levelClickListener = levelClickListener;
    }

    public void setLevels(List<QuestionEntity.LuckyLevels> levels) {
        this.levels = levels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return levels == null ? 0 : levels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(levels == null) return;
        bindLevel(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lucky_level_item_layout, parent, false);
        return new LevelHolder(view);
    }

    /**
     * Receives the level number, the adapter position and the item's icon type for a non-negative
     * level click.
     */
    public static interface OnLevelClickListener {
        void onLevelClick(int level, int position, int type);
    }
}
