/*
 * Shows sign-in entries, each with an icon, a label and a title. Status 2 uses one pair of text
 * colors and every other status uses another. The view type equals the position, so create can
 * pick a layout per position: 4 and 6 get left and right variants, and all others get the common
 * item. setSigns swaps the list and rebinds everything.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.belvalix.answer.home.answer.entity.FragmentPhoneEntry;

import ddcg.ImageLoader;

import java.util.List;

public class FragmentSignAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FragmentPhoneEntry.DataBean.SignListBean> signs;

    public FragmentSignAdapter(Context context, List<FragmentPhoneEntry.DataBean.SignListBean> items){
        this.context = context;
        this.signs = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
        }
    }

    /** 以位置作为 ViewType，用于为第 4、6 项选择不同布局*/
    @Override
    public int getItemViewType(int position) {
        // Because every position is its own view type, a holder is never reused at another
        // position. Row 4 therefore always keeps the left layout.
        return position;
    }
    @Override
    public int getItemCount() {
        return signs == null ? 0 : signs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSignHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSignItem((ViewHolder)holder, position);
    }

    public ViewHolder createSignHolder(ViewGroup parent, int viewType) {

            // 加载通用的 item 布局
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_sign_item, parent, false);

            // The common layout is inflated first and then replaced for 4 and 6. Both variant
            // layouts must contain img_icon, tv_title and tv_time, because ViewHolder looks them
            // up.
            if(viewType == 4){
                // 加载 left_item 布局
                view = LayoutInflater.from(context).inflate(R.layout.fragment_sign_item_left, parent, false);
            } else if(viewType == 6){
                // 加载 right_item 布局
                view = LayoutInflater.from(context).inflate(R.layout.fragment_sign_item_right, parent, false);
            }

        return new ViewHolder(view);
    }

    public void bindSignItem(ViewHolder holder, final int position) {
        FragmentPhoneEntry.DataBean.SignListBean data = signs.get(position);
        if(data != null){
            // The label fills the title view, and the entry's title fills the time view.
            holder.title.setText(data.getLabel());
            holder.time.setText(data.getTitle());

            // Colors are set on both branches, so a recycled row never keeps the other status's
            // colors.
            if(data.getStatus() == 2){
                holder.title.setTextColor(Color.parseColor("#A9511A"));
                holder.time.setTextColor(Color.parseColor("#FFF6D6"));
            }else{
                holder.title.setTextColor(Color.parseColor("#C8B0FC"));
                holder.time.setTextColor(Color.parseColor("#CBA7FF"));
            }

            // Uses the ImageLoader overload that also takes the fragment_sign_normal drawable.
            ImageLoader.load(holder.icon, data.getImage(), R.drawable.fragment_sign_normal);

        }
    }


    /**
     * The new list replaces the old reference and every row is rebound; a null list yields zero
     * rows.
     */
    public void setSigns(List<FragmentPhoneEntry.DataBean.SignListBean> signs) {
        this.signs = signs;
        notifyDataSetChanged();
    }

}
