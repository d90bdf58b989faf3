/*
 * Lists lucky box icons, each row showing an image loaded through ImageLoader and a description.
 * The framework create and bind callbacks forward to the public createItemHolder and bindItem, and
 * a null list gives no rows.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.belvalix.answer.home.answer.entity.LottieEntry;

import ddcg.ImageLoader;

import java.util.List;

public class LottieDialogAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by the reference passed in, and there is no setter, so later changes to that list
     * appear only after the caller notifies the adapter.
     */
    private List<LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean> items;


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.lottie_img);
            title = itemView.findViewById(R.id.lottie_title);
        }
    }

    public LottieDialogAdapter(Context context, List<LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder)holder, position);
    }

    /** 以下为一般成员函数*/
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lottie_item,parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        final LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean item = items.get(position);
        // A null entry is skipped, leaving the recycled row's previous image and text in place.
        if(item != null){
            ImageLoader.load(holder.icon, item.getIcon());
            holder.title.setText(item.getDesc());
        }
    }

}
