/*
 * Runs the matching screen against the test server. It shows the stored nickname and posts the
 * list id from the intent. It then shows the matched opponent and, after a countdown, starts the
 * answer screen with the match's question id. open seeds the nickname preference and waits three
 * seconds. The tests cover a match, a refusal with a server message, and cancelling while the
 * match call is out.
 */
package com.belvalix.answer.home.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PkMatchActivityTest extends ServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<PkMatchActivity> controller;

    private PkMatchActivity open() {
        // The nickname must be stored before setup, because the screen shows it in tv_my_name.
        RuntimeEnvironment.getApplication().getSharedPreferences("file_user_data", 0).edit()
                .putString("nickname", "阿强").commit();
        Intent intent = new Intent().putExtra("listId", "7");
        controller = Robolectric.buildActivity(PkMatchActivity.class, intent).setup();
        PkMatchActivity activity = controller.get();
        idle(3000);
        return activity;
    }

    @Test
    public void matchShowsOpponentThenOpensAnswerScreenAfterCountdown() {
        PkMatchActivity activity = open();
        assertEquals("阿强", ((TextView) activity.findViewById(R.id.tv_my_name)).getText().toString());
        TextView name = activity.findViewById(R.id.tv_match_name);
        waitFor(() -> "小明".contentEquals(name.getText()));
        assertTrue(server.requests().contains("POST http://api.example/pk/match list_id=7"));
        assertEquals(View.GONE, activity.findViewById(R.id.lay_matching).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_match_success).getVisibility());
        // Three more seconds end the post-match countdown. The screen then starts PkAnswerActivity
        // with the question id and finishes itself.
        idle(3000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PkAnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1234567890", next.getStringExtra("question_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherCodeToastsServerMessageAndCloses() throws Exception {
        File file = new File(tmp.getRoot(), "api.example/pk/match.json");
        file.getParentFile().mkdirs();
        // A reply with code 0 makes the screen toast the server's message and finish without
        // starting anything.
        Files.write(file.toPath(), "{\"code\":0,\"message\":\"暂无对手\"}".getBytes(StandardCharsets.UTF_8));
        useData(tmp.getRoot());
        PkMatchActivity activity = open();
        waitFor(activity::isFinishing);
        assertEquals("暂无对手", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelWhileMatchIsRequestedOpensNothing() throws Exception {
        PkMatchActivity activity = open();
        activity.findViewById(R.id.lay_cancel_pk).performClick();
        // The screen is destroyed while the match request may still be in flight. Once the server
        // has it, the sleep and the idle let the reply and any countdown run, and no screen may be
        // started.
        controller.pause().stop().destroy();
        waitFor(() -> server.requests().contains("POST http://api.example/pk/match list_id=7"));
        Thread.sleep(300);
        idle(3000);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
