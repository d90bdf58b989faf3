/*
 * Binds a list of task beans to RecyclerView rows, all from one layout. Each row shows award,
 * name, logo, description, a status button image, a divider and a "new" tag. The overridden
 * RecyclerView callbacks only delegate to createHolder and bindHolder. The list is held by
 * reference, so changes to it, or a call to setTaskList, reach the screen only after the adapter
 * is notified.
 */
package com.belvalix.answer.home.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.belvalix.answer.home.task.entity.TaskEntityNew;

import ddcg.AppContext;
import ddcg.ImageLoader;
import ddcg.TaskActionHelper;
import ddcg.ToastUtils;

import java.util.List;
import java.util.Objects;

public class NewTaskAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<TaskEntityNew.DataBean.TaskInfoJingxuanBean> taskList;


    public NewTaskAdapter(Context context, List<TaskEntityNew.DataBean.TaskInfoJingxuanBean> data) {
        this.context = context;
        taskList = data;
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches each row itself.
     */
    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.tast_new_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * A null entry leaves the holder exactly as it was last bound.
     */
    public void bindHolder(ViewHolder holder, int position) {
        TaskEntityNew.DataBean.TaskInfoJingxuanBean taskEntity = taskList.get(position);
        if (taskEntity != null) {
            holder.rewardNumText.setText(taskEntity.getAward() +"佣金");
            holder.titleText.setText(taskEntity.getName());

            ImageLoader.load(holder.headImage, taskEntity.getLogo());

            holder.descText.setText(taskEntity.getDesc());

            // Only status values 0 to 4 set a button image. The click handler below reads the
            // status again at tap time, not the value bound here.
            switch (taskEntity.getStatus()){

                case 0:
                    holder.actionButton.setImageResource(R.drawable.icon_task_btn_mt);
                    break;
                case 1:
                    holder.actionButton.setImageResource(R.drawable.icon_task_btn_wc);
                    break;
                case 2:
                    holder.actionButton.setImageResource(R.drawable.icon_task_btn_sc);
                    break;
                case 3:
                    holder.actionButton.setImageResource(R.drawable.icon_task_btn_sh);
                    break;
                case 4:
                    holder.actionButton.setImageResource(R.drawable.icon_task_btn_lq);
                    break;
            }
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only statuses 3 and 0 stop at a toast. Every other status, including values
                    // with no button image, is handed to TaskActionHelper.handleTask.
                    if (taskEntity.getStatus() == 3){
                        ToastUtils.showToast(AppContext.get(), "任务审核中，请稍后", Toast.LENGTH_LONG);
                    } else if (taskEntity.getStatus() == 0){
                        ToastUtils.showToast(AppContext.get(), "任务已完成了，请明天再来", Toast.LENGTH_LONG);
                    } else {
                        TaskActionHelper.handleTask(context, taskEntity);
                    }
                }
            });


            // The last position hides its divider. Holders are recycled, so every other row must
            // set it back to VISIBLE. For example, with 5 items only position 4 hides it.
            if (position == taskList.size() -1 ){
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // Objects.equals accepts a null tag type without throwing and treats it as not "new".
            if (Objects.equals(taskEntity.getTag_type(), "new")){
                holder.newTag.setVisibility(View.VISIBLE);
            }else {
                    holder.newTag.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Swaps the list reference without notifying the adapter; the caller has to do that.
     */
    public void setTaskList(List<TaskEntityNew.DataBean.TaskInfoJingxuanBean> list){
        this.taskList = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return taskList == null ? 0 : taskList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView rewardNumText, titleText, descText;
        private ImageView actionButton, headImage, newTag;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            rewardNumText = itemView.findViewById(R.id.tv_reward_num);
            titleText = itemView.findViewById(R.id.tv_task_title);
            actionButton = itemView.findViewById(R.id.ib_task_btn);
            descText = itemView.findViewById(R.id.tv_task_desc);
            headImage = itemView.findViewById(R.id.img_head);
            divider = itemView.findViewById(R.id.view_line);
            newTag = itemView.findViewById(R.id.img_new);
        }


    }
}
