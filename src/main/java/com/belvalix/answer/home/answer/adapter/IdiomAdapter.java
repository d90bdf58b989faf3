/*
 * Draws a fixed grid of idiom characters from a SparseArray keyed by cell position. Cells with no
 * entry show an empty tile and take no taps. Each entry's flags pick its tile: all-right, plain
 * non-answer, submitted right or wrong, or an empty answer slot highlighted when it is the
 * selected position. Tapping an answer slot that is not yet right moves the selection, resets a
 * previous wrong submission to unsubmitted, redraws both cells and reports the new cell.
 * selectedPosition is shared by binding and tap handling.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.belvalix.answer.home.answer.entity.QuestionEntity;

public class IdiomAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Keys are grid positions; since getItemCount returns 48, only keys 0 to 47 are ever shown.
     */
    private SparseArray<QuestionEntity.IdiomDataEntry> idioms;
    /**
     * -1 means nothing is selected. SparseArray.get(-1) returns null, so the first tap skips the
     * previous-cell reset.
     */
    private int selectedPosition = -1;
    private OnIdiomSelectedListener listener;

    public IdiomAdapter(Context context, SparseArray<QuestionEntity.IdiomDataEntry> items){
        this.context = context;
        this.idioms = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView idiomText;
        private ImageView errorIcon;
        public ViewHolder(View itemView) {
            super(itemView);
            idiomText = itemView.findViewById(R.id.tv_desc);
            errorIcon = itemView.findViewById(R.id.img_error);
        }
    }
    @Override
    public int getItemCount() {
        // 固定的格子数，无数据的位置显示空格子
        return 48;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIdiomHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIdiom((ViewHolder)holder, position);
    }

    /** 以下为一般成员函数*/
    public interface OnIdiomSelectedListener {
        void onIdiomSelected(int position, QuestionEntity.IdiomDataEntry idiom);
    }
    public ViewHolder createIdiomHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.idiom_item, parent,false);
        return new ViewHolder(view);
    }
    /**
     * Only the new position is redrawn here; the cell selected before keeps its highlighted tile
     * until something else rebinds it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyItemChanged(position);
    }

    public void setIdioms(SparseArray<QuestionEntity.IdiomDataEntry> idioms) {
        this.idioms = idioms;
        this.notifyDataSetChanged();
    }

    public void bindIdiom(ViewHolder holder, final int position) {

        // Hidden at the start of every bind, so only the submitted-wrong branch below can show it.
        holder.errorIcon.setVisibility(View.GONE);
        // SparseArray.get returns null for a missing key, which marks an empty cell.
        if(idioms.get(position) == null){
            holder.idiomText.setText("");
            holder.idiomText.setBackgroundResource(R.drawable.idiom_item_no_data);
            // Drops the listener a rebound holder kept from the data cell it showed before.
            holder.itemView.setOnClickListener(null);
        }else {
            final QuestionEntity.IdiomDataEntry idiom = idioms.get(position);

            // Default text color is reset each bind; the all-right and right branches override it
            // with white.
            holder.idiomText.setTextColor(Color.parseColor("#49341D"));

            // All-right takes precedence over every other flag. For example, an entry with
            // isAllRight 1, isSubmit 1 and isRight 0 still gets the white all_right tile and no
            // error icon.
            if(idiom.getIsAllRight() == 1){
                holder.idiomText.setText(idiom.getDesc());
                holder.idiomText.setTextColor(Color.WHITE);
                holder.idiomText.setBackgroundResource(R.drawable.idiom_item_all_right);

            }else {
                // isAnswerPosition 0 is a fixed character that always shows its text on the normal
                // tile.
                if (idiom.getIsAnswerPosition() == 0) {
                    holder.idiomText.setText(idiom.getDesc());
                    holder.idiomText.setBackgroundResource(R.drawable.idiom_item_normal);
                } else {
                    // A submitted slot shows its text. It gets white text on the right tile when
                    // isRight is 1; otherwise it keeps the default color and shows the error icon
                    // and error tile.
                    if (idiom.getIsSubmit() == 1) {
                        holder.idiomText.setText(idiom.getDesc());
                        if (idiom.getIsRight() == 1) {
                            holder.idiomText.setTextColor(Color.WHITE);
                            holder.idiomText.setText(idiom.getDesc());
                            holder.idiomText.setBackgroundResource(R.drawable.idiom_item_right);
                        } else {
                            holder.idiomText.setText(idiom.getDesc());
                            holder.errorIcon.setVisibility(View.VISIBLE);
                            holder.idiomText.setBackgroundResource(R.drawable.idiom_item_error);
                        }
                    } else {
                        // An unsubmitted answer slot stays blank, and only the cell equal to
                        // selectedPosition gets the sel tile.
                        holder.idiomText.setText("");
                        // 设置item的背景（选中|未选中）
                        if (selectedPosition == position) {
                            holder.idiomText.setBackgroundResource(R.drawable.idiom_item_sel);
                        } else {
                            holder.idiomText.setBackgroundResource(R.drawable.idiom_item_normal);
                        }

                    }

                }
            }

            // 设置item的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Right cells and non-answer cells ignore taps. An answer slot with isRight 0
                    // still passes even when isAllRight is 1.
                    if(idiom.getIsRight() == 1 ||
                            idiom.getIsAnswerPosition() == 0)
                        return;

                    /** 处理“提交”状态 */
                    if(idioms.get(selectedPosition) != null){
                        // Example: if the previous cell has isRight 0, isAllRight 0 and isSubmit
                        // 1, it becomes isSubmit 0, so the redraw below shows it as a blank slot
                        // again.
                        final QuestionEntity.IdiomDataEntry previousIdiom = idioms.get(selectedPosition);
                        if(previousIdiom.getIsRight() == 0 && previousIdiom.getIsAllRight() == 0 && previousIdiom.getIsSubmit() == 1){
                            previousIdiom.setIsSubmit(0);
                        }
                    }

                    // 刷新之前的item（取消选中）
                    notifyItemChanged(selectedPosition);

                    // 刷新当前点击的item
                    notifyItemChanged(position);

                    // 回调选中监听
                    if(listener != null){
                        // The listener runs while selectedPosition still holds the previous cell.
                        // The queued redraws happen on a later layout pass after the assignment
                        // below, so the tapped cell binds as selected.
                        listener.onIdiomSelected(position, idiom);
                    }


                    // 更新选中的position
                    selectedPosition = position;
                }
            });
        }

    }
    public void setOnIdiomSelectedListener(OnIdiomSelectedListener listener) {
        this.listener = listener;
    }

}
