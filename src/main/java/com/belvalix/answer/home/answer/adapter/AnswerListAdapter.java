/*
 * Binds answer choices into buttons and reports taps to a listener. Even positions use left-hand
 * drawables and odd positions use the _right drawables. Answers with wrong_mask 1 are drawn in the
 * error style and ignore taps. A guide image pulses over answers whose wrong_status is 1 while
 * answerStatus is "1". setAnswerStatus sets that flag and rebinds every row, and a tap clears it
 * to "0" after notifying the listener. Each holder keeps its running animator so a later bind or a
 * tap can stop it.
 */
package com.belvalix.answer.home.answer.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.belvalix.answer.home.answer.entity.QuestionEntity;

import ddcg.Logger;

import java.util.List;
import java.util.Objects;

public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Looks up the three child views of answer_item_layout once, so each bind only sets values on
     * them.
     */
    public final class AnswerHolder extends RecyclerView.ViewHolder {
        public AnswerHolder(View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.tv_answer);
            answerButton = itemView.findViewById(R.id.ib_answer_btn);
            guideImage = itemView.findViewById(R.id.img_guide_item);
        }

        public TextView answerText;
        public ImageButton answerButton;
        public ImageView guideImage;
        // The endless guide pulse, kept so a rebind or hideGuide can cancel it.
        public AnimatorSet guideAnimator;
    }

    private Context context;
    private List<QuestionEntity.AnswerListBean> answers;
    private int selectionMode = 0;
    /**
     * Stays null until setAnswerStatus is called, and Objects.equals at the guide check treats
     * null the same as "0".
     */
    private String answerStatus; // "0" 不显示引导, "1" 显示引导图标
    /**
     * Without a listener a tap only logs: the restyle, callback and guide hiding below all sit
     * inside the null check.
     */
    private OnAnswerClickListener listener;

    public interface OnAnswerClickListener {
        void onAnswerClick(int position);
    }
    public AnswerListAdapter(Context context, List<QuestionEntity.AnswerListBean> answers){
        this.context = context;
        this.answers = answers;
    }

    /**
     * Holders are recycled, so this resets every per-row property each time: text, size, selected
     * flag, click listener, background, text color and guide.
     */
    private void bindAnswer(RecyclerView.ViewHolder holder, final int position) {
        AnswerHolder answerHolder = (AnswerHolder) holder;
        final QuestionEntity.AnswerListBean answer = answers.get(position);

        answerHolder.answerText.setText(answer.getAnswer_name());

        // 较长的答案使用较小字号
        if (answer.getAnswer_name().length() > 6) {
            // Example: a 7-character name gets 18 sp, while a 6-character name gets 21 sp.
            answerHolder.answerText.setTextSize(18);
        } else {
            answerHolder.answerText.setTextSize(21);
        }
        
        // 重置按钮状态
        answerHolder.answerButton.setSelected(false);
        
        // 设置点击事件
        answerHolder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Masked answers swallow the tap before logging, so they never reach the listener.
                if(answer.getWrong_mask() == 1)
                    return;

                Logger.log("AnswerListAdapter", "handleAnswer item click:"+position);
                if(listener != null){
                    /** 选中状态切换 */
                    if (position % 2 == 0) {
                        // wrong_status 0 paints the error background and white text; any other
                        // value paints the selected background and keeps the text color set at
                        // bind. Example: position 2 with wrong_status 0 gets answer_error_bg, and
                        // position 3 with wrong_status 1 gets answer_selected_bg_right.
                        if(answer.getWrong_status() == 0){
                            answerHolder.answerButton.setBackgroundResource(R.drawable.answer_error_bg);
                        }else{
                            answerHolder.answerButton.setBackgroundResource(R.drawable.answer_selected_bg);
                        }

                        if(answer.getWrong_status() == 0) {
                            answerHolder.answerText.setTextColor(Color.WHITE);
                        }
                    } else {
                        if(answer.getWrong_status() == 0) {
                            answerHolder.answerButton.setBackgroundResource(R.drawable.answer_error_bg_right);
                        }else{
                            answerHolder.answerButton.setBackgroundResource(R.drawable.answer_selected_bg_right);
                        }

                        if(answer.getWrong_status() == 0) {
                            answerHolder.answerText.setTextColor(Color.WHITE);
                        }
                    }

                    // The listener runs after the button is restyled, so it sees the outcome
                    // already drawn. The flag is then cleared without a notify, so a guide pulsing
                    // on another visible row keeps running until that row is rebound.
                    listener.onAnswerClick(position);

                    hideGuide(answerHolder);
                    answerStatus = "0";

                }
            }
        });

        // 根据位置设置默认状态（非选中状态的背景）
        if (position % 2 == 0) {

            /**
             * INFO: 背景和文字颜色取决于该选项是否被屏蔽（wrong_mask）。
             */
            if(answer.getWrong_mask() != 1) {
                // The unmasked look is the selector drawable, which also reacts to the selected
                // flag reset above.
                answerHolder.answerButton.setBackgroundResource(R.drawable.answer_btn_selector);  // 普通背景
                answerHolder.answerText.setTextColor(Color.parseColor("#373828"));
            }else{
                answerHolder.answerButton.setBackgroundResource(R.drawable.answer_error_bg);
                answerHolder.answerText.setTextColor(Color.WHITE);
            }


        } else {
            if(answer.getWrong_mask() != 1) {
                answerHolder.answerButton.setBackgroundResource(R.drawable.answer_btn_selector_right);
                answerHolder.answerText.setTextColor(Color.parseColor("#373828"));
            }else{
                answerHolder.answerButton.setBackgroundResource(R.drawable.answer_error_bg_right);
                answerHolder.answerText.setTextColor(Color.WHITE);
            }
        }

        // 引导开启且 wrong_status 为 1 时显示引导
        if (Objects.equals(answerStatus, "1") && answer.getWrong_status() == 1) {
            // For example, with answerStatus "1" only rows whose wrong_status is 1 pulse, and
            // every other row has its guide hidden in case the recycled holder had one running.
            startGuideAnimation(answerHolder);
        } else {
            hideGuide(answerHolder);
        }



    }
    /**
     * Cancels any animator the holder already owns so two pulses never run on one image. It then
     * builds a scale pulse of 1 to 1.15 and back on both axes, repeating forever, and stores the
     * set for later cancelling.
     */
    private void startGuideAnimation(AnswerHolder holder) {
        holder.guideImage.setVisibility(View.VISIBLE);
        if (holder.guideAnimator != null) holder.guideAnimator.cancel();
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.guideImage, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.guideImage, "scaleY", 1f, 1.15f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        // The set's duration is applied to both children, so each pulse cycle lasts 500 ms.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        // Raises the guide above its siblings in the same parent so the button does not cover it.
        holder.guideImage.bringToFront();
        animatorSet.start();
        holder.guideAnimator = animatorSet;
    }
    /**
     * Acts only while the image is visible. It then uses INVISIBLE rather than GONE, so the guide
     * keeps its layout space and the row does not shift.
     */
    private void hideGuide(AnswerHolder holder) {
        if (holder.guideImage.getVisibility() == View.VISIBLE) {
            holder.guideImage.clearAnimation();
            if (holder.guideAnimator != null) holder.guideAnimator.cancel();
            holder.guideImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnAnswerClickListener(OnAnswerClickListener listener){
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, which is what re-evaluates the guide check for each
     * answer.
     */
    public void setAnswerStatus(String status) {
        this.answerStatus = status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every view type inflates the same layout, but distinct show_type values still keep
        // separate recycled holder pools.
        return answers.get(position).getShow_type();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(answers == null)
            return;

        bindAnswer(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.log("AnswerListAdapter", "onCreateViewHolder="+viewType);
        // The parent is passed only so layout params resolve; RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.answer_item_layout, parent,false);
        return new AnswerHolder(view);
    }
}
