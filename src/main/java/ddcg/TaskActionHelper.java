/*
 * Reduces either task bean to its id and type and posts them to the task endpoint. The answer's
 * message is always toasted. Code 1 posts the TaskRefreshMessageEvent that MissionManager.refresh
 * also sends, so the task list reloads.
 */
package ddcg;

import android.content.Context;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.belvalix.answer.home.task.entity.TaskEntity.CgTaskListBean;
import com.belvalix.answer.home.task.entity.TaskEntityNew.DataBean.TaskInfoJingxuanBean;
import com.liquid.box.message.TaskRefreshMessageEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** Does (claims) one task on the server; code 1 makes the task list reload. */
public class TaskActionHelper {

    public static void handleTask(Context context, CgTaskListBean task) {
        doTask(context, task.getId(), task.getType());
    }

    public static void handleTask(Context context, TaskInfoJingxuanBean task) {
        doTask(context, task.getId(), task.getType());
    }

    private static void doTask(final Context context, String id, String type) {
        RetrofitHttpManager.post("http://api.example/tasks/do_task")
                .params("id", id)
                .params("type", type)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject json = new JSONObject(body);
                            // A missing message gives an empty string, which is still toasted.
                            ToastUtils.showToast(context, json.optString("message"));
                            // A missing code reads as 0, so only an explicit 1 reloads the list.
                            if (json.optInt("code") == 1) {
                                MessageBus.getInstance().post(new TaskRefreshMessageEvent());
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged, with no toast.
                            Logger.log("TaskActionHelper", "bad response: " + body);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed request is only logged; the user sees no toast.
                        Logger.logException("TaskActionHelper", e);
                    }
                });
    }
}
