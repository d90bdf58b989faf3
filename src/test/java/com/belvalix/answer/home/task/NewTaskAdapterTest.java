package com.belvalix.answer.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.task.entity.TaskEntityNew.DataBean.TaskInfoJingxuanBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class NewTaskAdapterTest extends ServerTestBase {

    @Test
    public void rowsStatusImagesTapsDividerAndNewTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TaskInfoJingxuanBean> tasks = new Gson().fromJson("[{id:'t0',name:'签到',award:'5',status:0,tag_type:'new'},"
                + "{id:'t1',status:1},{id:'t2',status:2},{id:'t3',status:3},{id:'t4',type:'jx',status:4}]",
                new TypeToken<List<TaskInfoJingxuanBean>>() {}.getType());
        RecyclerView rv = new RecyclerView(activity, null);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new NewTaskAdapter(activity, tasks));
        activity.setContentView(rv);

        View first = rv.getChildAt(0);
        assertEquals("5佣金", ((TextView) first.findViewById(R.id.tv_reward_num)).getText().toString());
        assertEquals("签到", ((TextView) first.findViewById(R.id.tv_task_title)).getText().toString());
        int[] images = {R.drawable.icon_task_btn_mt, R.drawable.icon_task_btn_wc, R.drawable.icon_task_btn_sc,
                R.drawable.icon_task_btn_sh, R.drawable.icon_task_btn_lq};
        for (int i = 0; i < 5; i++) {
            ImageView button = rv.getChildAt(i).findViewById(R.id.ib_task_btn);
            assertEquals("status " + i, images[i], shadowOf(button.getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_new).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.img_new).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(3).findViewById(R.id.view_line).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(4).findViewById(R.id.view_line).getVisibility());

        rv.getChildAt(3).findViewById(R.id.ib_task_btn).performClick();
        assertEquals("任务审核中，请稍后", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.ib_task_btn).performClick();
        assertEquals("任务已完成了，请明天再来", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
        rv.getChildAt(4).findViewById(R.id.ib_task_btn).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.requests().size());
        assertTrue(server.requests().get(0).startsWith("POST http://api.example/tasks/do_task"));
        assertTrue(server.requests().get(0).contains("id=t4"));
    }
}
