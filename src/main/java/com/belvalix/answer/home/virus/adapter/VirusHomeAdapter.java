/*
 * Binds a list of Friend records to a RecyclerView, inflating item_virus_friend for each cell and
 * filling it with the friend's avatar and name. The list reference is held as given, not copied.
 * setData swaps that reference and calls notifyDataSetChanged so every cell rebinds, and
 * getItemCount treats a null list as empty. Each ViewHolder looks up its two views once, and
 * onBindViewHolder reuses them.
 */
package com.belvalix.answer.home.virus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.virus.entry.VirusHomeEntry;
import com.idiom.qwer.R;

import ddcg.ImageLoader;

import java.util.List;

/**
 * Grid of friends on the virus page: one cell per friend with its avatar and name.
 */
public class VirusHomeAdapter extends RecyclerView.Adapter<VirusHomeAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because setData replaces it; it may be null, which getItemCount turns into zero
     * rows.
     */
    private List<VirusHomeEntry.DataBean.Friend> friends;

    public VirusHomeAdapter(Context context, List<VirusHomeEntry.DataBean.Friend> friends) {
        this.context = context;
        this.friends = friends;
    }

    public void setData(List<VirusHomeEntry.DataBean.Friend> friends) {
        this.friends = friends;
        // Full refresh; without it the RecyclerView keeps showing the old list and the old count.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself; passing parent
        // still lets the layout's params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_virus_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The RecyclerView binds only positions below getItemCount, so friends is non-null here.
        VirusHomeEntry.DataBean.Friend friend = friends.get(position);
        ImageLoader.load(holder.headImage, friend.getHead(), R.drawable.default_bg);
        holder.nameText.setText(friend.getName());
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView headImage;
        private final TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused each time the holder is recycled to a new
            // position.
            headImage = itemView.findViewById(R.id.img_friend_head);
            nameText = itemView.findViewById(R.id.tv_friend_name);
        }
    }
}
