/*
 * Builds a PassTaskAdapter over a list the fragment owns and posts to a task-list endpoint. On a
 * response with code 1, it parses the "data" field into a TaskEntity, refills the list, passes the
 * next level to the adapter and notifies it. A load is requested on resume, when the page becomes
 * visible, on a task refresh event, on the user listener's task change, and on a tap on the empty
 * view. loadTasks itself returns early while the page is not visible to the user. No network, a
 * request error or a parse failure each switch to the empty view. The listeners registered in
 * onCreateView are removed in onDestroyView.
 */
package com.belvalix.answer.home.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.idiom.qwer.R;
import com.liquid.box.fragment.BaseFragment;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.DailyRedRefreshMessageEvent;
import com.liquid.box.message.TaskRefreshMessageEvent;
import com.belvalix.answer.customview.TitleView;
import com.belvalix.answer.home.task.entity.TaskEntity;

import ddcg.EventBusHelper;
import ddcg.Logger;
import ddcg.MissionManager;
import ddcg.NetworkUtils;
import ddcg.StatusBarHelper;
import org.greenrobot.eventbus.Subscribe;
import ddcg.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 任务页面
 */
public class TaskFragment extends BaseFragment {

    private TitleView titleView;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private PassTaskAdapter adapter;
    private View rootView;
    // task 数据
    private List<TaskEntity.CgTaskListBean> tasks;

    private long lastLoadTime = 0;


    /**
     * 显示空界面
     */
    private void showEmpty(boolean show) {
        // The click listener is set each time the empty view appears, so a tap on it retries the
        // load.
        if (show) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTasks();
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initViews() {

        titleView = rootView.findViewById(R.id.title_view);

        emptyView = rootView.findViewById(R.id.layout_net_empty);

        recyclerView = rootView.findViewById(R.id.recycler_task);

        // The adapter keeps this same list object, so handleResponse refills it in place instead
        // of replacing it.
        tasks = new ArrayList<>();

        adapter = new PassTaskAdapter(getActivity(), tasks);
        adapter.setListener(new PassTaskAdapter.PassTaskListener() {

        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);


        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
    }

    private void registerListeners() {
        UserManager.getInstance().addListener(userListener);

        // Paired with the unregister in onDestroyView, so each created view registers once and the
        // fragment receives no events after its view is gone.
        EventBusHelper.getInstance().register(this);
    }


    private void loadTasks() {

        // Hidden pages skip loading. onResume, setUserVisibleHint and the refresh triggers call
        // this again later.
        if (!getUserVisibleHint()) {
            return;
        }

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String url = "http://api.example/tasks/task_list";

            RetrofitHttpManager.post(url).execute(new SimpleCallBack() {
                @Override
                public void onError(ApiException e) {

                    showEmpty(true);
                }

                @Override
                public void onSuccess(Object obj) {
                    // The cast assumes the callback delivers the raw response body as a String.
                    handleResponse((String) obj);
                }

                void handleResponse(final String value) {
                    Logger.log("task", "task list=" + value);
                    try {
                        JSONObject valueJson = new JSONObject(value);

                        // The empty view is hidden as soon as the body parses as JSON, even when
                        // code is not 1. In that case the list keeps its previous rows.
                        showEmpty(false);
                        // 判断是否正常
                        int code = valueJson.optInt("code");

                        if (code == 1) {
                            // 请求成功

                            String data = valueJson.optString("data");

                            // A null or unparsable entity throws in the lines below, and the catch
                            // then shows the empty view.
                            TaskEntity entity = GsonUtils.getGson().fromJson(data, TaskEntity.class);

                            // Clearing before addAll replaces the rows instead of appending, so
                            // repeated loads never duplicate tasks.
                            tasks.clear();

                            if (entity.getCg_task_list() != null) {
                                tasks.addAll(entity.getCg_task_list());
                            }

                            // The +"" turns the next level into text; for example, 5 becomes "5".
                            adapter.setNextLevel(entity.getNext_level() +"");

                            // 一定是 执行完成以后，在 刷新
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                        showEmpty(true);
                        Logger.log("TaskFragment", e.getMessage());

                    }
                }

            });
        } else {
            showEmpty(true);
        }


    }


    /**
     * A visible-page refresh only refreshes MissionManager, while a task change reloads this list.
     */
    private UserManager.Listener userListener = new UserManager.Listener() {

        @Override
        public void onVisibleRefresh() {
            if (getUserVisibleHint()) {
                MissionManager.getInstance().refresh();
            }

        }

        @Override
        public void onTaskChanged() {
            loadTasks();
        }
    };

    @Override
    public void showGuide() {
        if (getUserVisibleHint()) {
            // The light status bar mode is applied only while this page is the one the user sees.
            StatusBarHelper.with(this).setLightMode(true).apply();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initViews, which finds every child view through it.
        rootView = inflater.inflate(R.layout.fragment_no_day_task, container, false);

        initViews();

        // 注册监听
        registerListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        UserManager.getInstance().removeListener(userListener);
        //注销
        EventBusHelper.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshMessageEvent messageEvent) {
        // Only codes 2 and 3 are handled. The null checks cover events arriving before initViews
        // has set titleView.
        if (messageEvent.code == 2) {
            if (titleView != null) {
                titleView.refreshAnswerCount();
            }
        } else if (messageEvent.code == 3) {
            if (titleView != null) {
                titleView.refreshAnswerState();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DailyRedRefreshMessageEvent messageEvent) {
        if (titleView != null) {
            titleView.updateDailyRed(messageEvent.desc, messageEvent.status);
        }
    }

    // 刷新 任务
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskRefreshMessageEvent messageEvent) {
        loadTasks();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loads before applying the status bar mode. Both steps run only if the page is visible to
        // the user.
        loadTasks();

        showGuide();
    }


    @Override
    public String getPageId() {
        return "p_task";
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can come before the view exists; onResume loads the tasks then.
        if (isVisibleToUser && !skipVisibleRefresh && rootView != null) {
            showGuide();
            loadTasks();
        }
    }
}
