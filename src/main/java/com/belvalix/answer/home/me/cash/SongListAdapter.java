/*
 * Shows songs in a single row layout, each row with a name, a play/pause icon, a ringtone icon and
 * a check icon visible only in select mode. Rows never change the SongListItemInfo entries
 * themselves: taps and long presses go to an OnSongActionListener with the bound position and the
 * requested state. Each row is redrawn from isPlaying and isCheck on its next bind. A listener has
 * to be set before any tap, since every handler calls it directly.
 */
package com.belvalix.answer.home.me.cash;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.belvalix.answer.home.me.entity.SongListItemInfo;

import ddcg.Logger;

import java.util.List;

/**
 *  歌曲列表adapter
 */
public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and to resolve the title colors.
     */
    private Context context;

    /**
     * Read only when a row binds. A change shows on rows bound after it.
     */
    public  boolean selectMode = false;

    private boolean pendingState=false;

    /**
     * Does not notify the adapter, so visible rows keep their old check icon visibility until
     * rebound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /** 歌曲实体列表. */
    private List<SongListItemInfo> items;

    public void setOnSongActionListener(OnSongActionListener listener) {
        this.listener = listener;
    }

    private OnSongActionListener listener;


    /**
     * Each callback gets the adapter position captured when the row was bound.
     */
    public interface OnSongActionListener{
        void onItemClick(int index);
        void onPlayStateChange(int index, boolean toPlay);
        void onItemLongClick(int index) ;
        void onCheckChange(int index , boolean checked);
    }


    public SongListAdapter(List<SongListItemInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }



    /** 绑定data. */
    private void bindSongItem(RecyclerView.ViewHolder holder, final int position) {
        final  SongListHolder songHolder = (SongListHolder)holder;
        Logger.debug("SongListAdapter",">>> entity.onBindViewHolder ");
        //设置data
        final SongListItemInfo info = items.get(position);
        if (info == null) {
            return;
        }
        songHolder.selectIcon.setVisibility(selectMode?View.VISIBLE:View.GONE);

        // A playing song shows the pause icon and the sign_rewarding color. Otherwise the row
        // shows the video icon and the setting_color color.
        if(info.isPlaying()){
            songHolder.playIcon.setBackgroundResource(R.drawable.pause);
            songHolder.titleView.setTextColor(context.getResources().getColor(R.color.sign_rewarding));
        }else{
            songHolder.playIcon.setBackgroundResource(R.drawable.video);
            songHolder.titleView.setTextColor(context.getResources().getColor(R.color.setting_color));
        }

        songHolder.selectIcon.setBackgroundResource(info.isCheck()?R.drawable.check:R.drawable.uncheck);

        // 设置标题
        songHolder.titleView.setText(info.getMusic_name());


        //点击铃声
        songHolder.lingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        songHolder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon flips at once for feedback, while info's playing flag is left unchanged
                // here. The listener gets the opposite of the current state as the request.
                if(info.isPlaying()){
                    songHolder.playIcon.setBackgroundResource(R.drawable.video);
                    listener.onPlayStateChange(position,false);
                }else{
                    songHolder.playIcon.setBackgroundResource(R.drawable.pause);
                    listener.onPlayStateChange(position,true);
                }


            }
        });


        songHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });


        songHolder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current isCheck. The check icon itself changes only
                // when the row is rebound.
                if(info.isCheck()){
                    listener.onCheckChange(position,false);
                }else{
                    listener.onCheckChange(position , true);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** 绑定数据到view. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All rows share one layout and holder type, so there is no view type dispatch.
        bindSongItem(holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.song_list_item, parent, false);

        return new SongListHolder(view);
    }

    /** 歌曲item的holder */
    public final class SongListHolder extends RecyclerView.ViewHolder {
        /** 标题. */
        private TextView titleView;
        /** 视频. */
        private ImageView playIcon;

        /** 铃声. */
        private ImageView lingIcon;

        /** 选择图标. */
        private ImageView selectIcon;
        private RelativeLayout selectView;
        /**
         * Looks up the row's views by id in song_list_item.
         */
        public SongListHolder(View itemView) {
            super(itemView);
            //初始化
            titleView = itemView.findViewById(R.id.music_name);
            playIcon = itemView.findViewById(R.id.video);
            lingIcon = itemView.findViewById(R.id.ling);
            selectIcon = itemView.findViewById(R.id.select_icon);
            selectView = itemView.findViewById(R.id.select_view);
        }
    }
}
