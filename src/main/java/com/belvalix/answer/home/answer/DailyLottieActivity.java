/*
 * Lists the daily lucky boxes. The adapter starts empty; loadData posts the box-list request and,
 * on success, parses the body with Gson and hands the list to the adapter. Bus events reuse
 * loadData, so every reload replaces the whole list. Registration happens before the first load
 * and is removed before super.onDestroy.
 */
package com.belvalix.answer.home.answer;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.belvalix.answer.home.answer.adapter.LottieItemAdapter;
import com.belvalix.answer.home.answer.entity.LottieEntry;
import com.google.gson.Gson;
import com.idiom.qwer.R;
import com.liquid.box.base.AppBoxBaseActivity;
import com.liquid.box.message.BoxGuideMessage;
import com.liquid.box.message.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ddcg.EventBusHelper;
import ddcg.Logger;
import ddcg.ToastHelper;

/**
 * The daily lucky boxes. Reloads when a countdown ends (MessageEvent 6) or a box was opened
 * (BoxGuideMessage); closes when the home page is asked to switch tabs (MessageEvent 2).
 */
public class DailyLottieActivity extends AppBoxBaseActivity {
    private LottieItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_lottie);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created with no items; rows appear only after a successful load.
        adapter = new LottieItemAdapter(this, null);
        recyclerView.setAdapter(adapter);
        EventBusHelper.getInstance().register(this);
        loadData();
    }

    private void loadData() {
        RetrofitHttpManager.post("http://api.example/reward/lucky_box_list").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.printError(e);
                // A failed request leaves the current list in place and only shows a toast.
                ToastHelper.show(DailyLottieActivity.this, getString(R.string.lucky_net_error), Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(String s) {
                LottieEntry entry = new Gson().fromJson(s, LottieEntry.class);
                // Only code 1 replaces the list; any other code shows the server's message and
                // keeps the old rows.
                if (entry.getCode() == 1) {
                    adapter.setItems(entry.getData().getLucky_list());
                } else {
                    ToastHelper.show(DailyLottieActivity.this, entry.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Both handlers share one name; the bus picks the handler by the class of the posted event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.messageCode == 6) {
            loadData();
        } else if (messageEvent.messageCode == 2) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoxGuideMessage message) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }
}
