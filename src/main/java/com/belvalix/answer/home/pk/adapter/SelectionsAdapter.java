/*
 * Shows the options of one PK question and turns taps into one answer per round. A tap on a
 * clickable row sets answered and reports its position to both listeners. setSelectedPosition
 * marks a pick, showAnswerResult turns on the result display of every row, and reset opens the
 * next round. Row colours are chosen in onBindViewHolder from selectedPosition and each item's
 * flags.
 */
package com.belvalix.answer.home.pk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.pk.entity.SelectionsData;
import com.idiom.qwer.R;

import ddcg.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a PK question. A tap is reported once per round; the result shows the right
 * option green, a wrong pick red, and each side's avatar on the option it picked.
 */
public class SelectionsAdapter extends RecyclerView.Adapter<SelectionsAdapter.ViewHolder> {
    private static final int COLOR_NORMAL = Color.parseColor("#DDDDDD");
    private static final int COLOR_SELECTED = Color.parseColor("#4A90E2");
    private static final int COLOR_RIGHT = Color.parseColor("#4CD964");
    private static final int COLOR_WRONG = Color.parseColor("#F56868");

    private Context context;
    /**
     * setData replaces this list without copying it, and the adapter reads and changes the items
     * it is given.
     */
    private List<SelectionsData> dataList = new ArrayList<>();
    /**
     * -1 means no pick has been made this round.
     */
    private int selectedPosition = -1;
    /**
     * Set by the first accepted tap; further taps are ignored until reset.
     */
    private boolean answered = false;
    private OnItemClickListener onItemClickListener;
    private OnAnswerItemClickListener onAnswerItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public interface OnAnswerItemClickListener {
        void onAnswerItemClick(int position);
    }

    public SelectionsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnAnswerItemClickListener(OnAnswerItemClickListener listener) {
        onAnswerItemClickListener = listener;
    }

    public void setData(List<SelectionsData> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    // The index of the right option, -1 when none is marked
    public int getRightPosition() {
        // Each item carries the right index; the first value that is not -1 wins, and an empty
        // list gives -1.
        for (SelectionsData data : dataList) {
            if (data.getRightPosition() != -1) {
                return data.getRightPosition();
            }
        }
        return -1;
    }

    // Starts a new round: no pick, taps accepted again
    public void reset() {
        // Only the fields change here; rows keep their look until they are bound again.
        selectedPosition = -1;
        answered = false;
    }

    public void resetStatus() {
        // Does exactly what reset does.
        reset();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // position must lie within dataList, or get throws; setting the user flag makes the avatar
        // show on that row.
        dataList.get(position).setShowUserClickStatus(true);
        notifyItemChanged(position);
    }

    public void setUserPosition(int position) {
        // Does exactly what setSelectedPosition does.
        setSelectedPosition(position);
    }

    public void showAnswerResult() {
        for (SelectionsData data : dataList) {
            data.setShowClickStatus(true);
            // Nothing in this adapter sets clickable back to true, so rows accept taps again only
            // once new items are supplied.
            data.setClickable(false);
            // The opponent's avatar shows only on rows whose rebot position is set.
            data.setShowRebotClickStatus(data.getRebotPosition() != -1);
        }
        notifyDataSetChanged();
    }

    public void showResult() {
        showAnswerResult();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pk_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SelectionsData data = dataList.get(position);
        holder.nameText.setText(data.getAnswer_name());
        // Before the result, a pick is blue. In result mode the right row turns green and a wrong
        // pick red: with right option 2 and pick 1, row 1 is red, row 2 green and the rest grey.
        int color = position == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL;
        // This test runs first, so a correct pick shows green, not red.
        if (data.isShowClickStatus() && position == data.getRightPosition()) {
            color = COLOR_RIGHT;
        } else if (data.isShowClickStatus() && position == selectedPosition) {
            color = COLOR_WRONG;
        }
        holder.itemView.setBackgroundColor(color);
        holder.userIcon.setVisibility(data.isShowUserClickStatus() ? View.VISIBLE : View.GONE);
        holder.rebotIcon.setVisibility(data.isShowRebotClickStatus() ? View.VISIBLE : View.GONE);
        // Images load only for avatars that are shown, with avatar_default as the fallback.
        if (data.isShowUserClickStatus()) {
            ImageLoader.loadWithDefault(holder.userIcon, data.getUserIcon(), R.drawable.avatar_default);
        }
        if (data.isShowRebotClickStatus()) {
            ImageLoader.loadWithDefault(holder.rebotIcon, data.getRebotIcon(), R.drawable.avatar_default);
        }
        // The listener captures this bind's position and item, and each bind replaces it with a
        // new one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A closed round and result mode both block the tap.
                if (answered || !data.isClickable()) {
                    return;
                }
                // The round is closed before the listeners run, so each round reports at most one
                // tap.
                answered = true;
                // Either listener may be unset; each listener that is set gets the same position.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                if (onAnswerItemClickListener != null) {
                    onAnswerItemClickListener.onAnswerItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the name text and the two avatar views, looked up once for each created row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView userIcon;
        ImageView rebotIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.selection_name);
            userIcon = itemView.findViewById(R.id.selection_user_icon);
            rebotIcon = itemView.findViewById(R.id.selection_rebot_icon);
        }
    }
}
