package com.belvalix.answer.home.me.cash;

import android.app.Activity;
import android.os.SystemClock;
import android.os.Looper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.belvalix.answer.home.me.entity.RewardInfoEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    void run(String json, boolean content) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RewardInfoEntity> items = new Gson().fromJson(json, new TypeToken<List<RewardInfoEntity>>() {}.getType());
        RecyclerView rv = new RecyclerView(activity, null);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new RewardAdapter(items, activity));
        if (content) activity.setContentView(rv);
        long t0 = SystemClock.elapsedRealtime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        System.out.println("DBG " + json + " " + content + " " + t0 + " -> " + SystemClock.elapsedRealtime());
    }
    @Test public void a() { run("[{withdraw_type:3,progress:10,second_progress:3}]", true); }
    @Test public void b() { run("[{withdraw_type:1,progress:10,second_progress:0}]", true); }
    @Test public void c() { run("[{withdraw_type:1,progress:10,second_progress:0}]", false); }
    @Test public void d() { run("[{withdraw_type:2,progress:10,second_progress:5}]", false); }
}
