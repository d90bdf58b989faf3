/*
 * Checks how NewTaskAdapter binds five task rows parsed from JSON, one for each status from 0 to
 * 4, through the Rows helper. It checks each row's reward text, status button image, new tag and
 * divider. It then checks that button taps either show a toast locally or, for the claimable row,
 * post to the stub server.
 */
package com.belvalix.answer.home.task;

import static com.belvalix.answer.home.Rows.parse;
import static org.junit.Assert.*;

import android.view.View;

import com.belvalix.answer.home.Rows;
import com.belvalix.answer.home.task.entity.TaskEntityNew.DataBean.TaskInfoJingxuanBean;
import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewTaskAdapterTest extends ServerTestBase {

    @Test
    public void rowsStatusImagesTapsDividerAndNewTag() {
        Rows rows = new Rows();
        // Rows 1 to 3 carry only a status. The last row has an id and a type so that its claim
        // request can be matched below.
        rows.show(new NewTaskAdapter(rows.activity, parse("[{id:'t0',award:'5',status:0,tag_type:'new'},"
                + "{status:1},{status:2},{status:3},{id:'t4',type:'jx',status:4}]", TaskInfoJingxuanBean.class)), 1);
        assertEquals("5佣金", rows.text(0, R.id.tv_reward_num));
        int[] images = {R.drawable.icon_task_btn_mt, R.drawable.icon_task_btn_wc, R.drawable.icon_task_btn_sc,
                R.drawable.icon_task_btn_sh, R.drawable.icon_task_btn_lq};
        for (int i = 0; i < 5; i++) {
            assertEquals("status " + i, images[i], rows.image(i, R.id.ib_task_btn));
        }
        assertEquals(View.VISIBLE, rows.shown(0, R.id.img_new));
        assertEquals(View.GONE, rows.shown(1, R.id.img_new));
        // The divider shows under every row except the last, so row 3 shows it and row 4 has it
        // gone.
        assertEquals(View.VISIBLE, rows.shown(3, R.id.view_line));
        assertEquals(View.GONE, rows.shown(4, R.id.view_line));

        rows.tap(3, R.id.ib_task_btn);
        assertEquals("任务审核中，请稍后", ShadowToast.getTextOfLatestToast());
        rows.tap(0, R.id.ib_task_btn);
        assertEquals("任务已完成了，请明天再来", ShadowToast.getTextOfLatestToast());
        // The under-review tap (status 3) and the done-for-today tap (status 0) only show toasts,
        // so no request reaches the server.
        assertTrue(server.requests().isEmpty());
        rows.tap(4, R.id.ib_task_btn);
        // Status 4 claims the task, and the success toast appears only after the do_task POST
        // carrying the row's id has been answered.
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().get(0).matches("POST http://api.example/tasks/do_task .*id=t4.*"));
    }
}
