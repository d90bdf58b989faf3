/*
 * Tests the VirusFragment page of HomeActivity, whose figures, friend lists and winners come from
 * the friends/info and friends/all responses. open builds the activity, picks the VirusFragment
 * from its fragments and waits until the progress text is bound. serve first writes edited energy
 * and process figures into a temporary data dir and restarts the server on it, so it must run
 * before open or reopen. Taps go through tap, which idles before clicking. Dialog and guide checks
 * depend on what earlier steps of the same test left showing.
 */
package com.belvalix.answer.home.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.belvalix.answer.home.HomeActivity;
import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import ddcg.SpUtils;

public class VirusFragmentTest extends ServerTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // ClickUtils keeps its last clicks across tests while Robolectric restarts the clock, so
    // every page opens a minute later than any page before it.
    private static int opened;
    private ActivityController<HomeActivity> controller;
    private Activity activity;
    private VirusFragment virus;

    private void open() {
        // idle covers the gap up to `opened` minutes of looper time; for example, on the second
        // open with uptime at 70 000 ms it idles 120 000 − 70 000 = 50 000 ms.
        idle(++opened * 60_000L - SystemClock.uptimeMillis());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // virus keeps the last VirusFragment attached; the tests read its hidden state to see a
        // switch to another page.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof VirusFragment) {
                virus = (VirusFragment) f;
            }
        }
        // An empty progress text means the friends/info response has not been bound yet.
        waitFor(() -> text(R.id.tv_progress).length() > 0);
    }

    @After
    public void close() {
        // controller is still null when a test fails before its first open.
        if (controller != null) {
            controller.destroy();
        }
    }

    private void reopen() {
        // Destroying and opening anew shows only what the page keeps across openings, such as a
        // dismissed hint or a guide already seen.
        controller.destroy();
        open();
    }

    private void serve(String energy, int process) throws IOException {
        Path src = Paths.get("stubs/server/data/api.example/friends");
        Path dir = Files.createDirectories(tmp.getRoot().toPath().resolve("api.example/friends"));
        // Only the exact text "energy": 45.0, "process": 60 is replaced, so the source file must
        // keep that spacing for the new figures to be served.
        Files.writeString(dir.resolve("info.json"), Files.readString(src.resolve("info.json"))
                .replace("\"energy\": 45.0, \"process\": 60", "\"energy\": " + energy + ", \"process\": " + process));
        // all.json is copied unchanged so that the friend lists still load from the new dir.
        Files.copy(src.resolve("all.json"), dir.resolve("all.json"), StandardCopyOption.REPLACE_EXISTING);
        // Restarting the server on the temp dir makes the next open read these figures.
        useData(tmp.getRoot());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        // 600 ms keeps each tap past the 500 ms fast-click window that ClickUtilsTest checks.
        idle(600);
        activity.findViewById(id).performClick();
    }

    /** Whether the winners' switcher holds a text starting with prefix (Robolectric's switcher keeps its own index). */
    private boolean winnerShown(String prefix) {
        TextSwitcher winners = activity.findViewById(R.id.autoScrollTextView);
        for (int i = 0; i < winners.getChildCount(); i++) {
            if (((TextView) winners.getChildAt(i)).getText().toString().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The filled share of the wave view's height. */
    private float waveLevel() {
        View wave = activity.findViewById(R.id.wave_view);
        // Drawing into an offscreen bitmap lets the shadow canvas record the wave's last filled
        // rectangle.
        Canvas canvas = new Canvas(Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888));
        wave.draw(canvas);
        ShadowCanvas.RectPaintHistoryEvent fill = shadowOf(canvas).getLastDrawnRect();
        // For example, a fill of 75 pixels in a 100-pixel view gives 0.75.
        return (fill.bottom - fill.top) / wave.getHeight();
    }

    @Test
    public void pageShowsFiguresFriendsAndWinners() {
        open();
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST http://api.example/friends/info")));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST http://api.example/friends/all")));
        assertEquals("45/60", text(R.id.tv_progress));
        // 45 of 60 energy fills 45 / 60 = 0.75 of the wave.
        assertEquals(0.75f, waveLevel(), 0.001f);
        assertEquals("5.00", text(R.id.tv_total_money));
        assertEquals("徒弟(4)", text(R.id.tv_friend_one));
        assertEquals("徒孙(6)", text(R.id.tv_friend_two));
        ViewGroup friends = activity.findViewById(R.id.recyvlerview);
        ViewGroup seconds = activity.findViewById(R.id.recyvlerview_two);
        assertEquals(3, friends.getChildCount());
        assertEquals(4, seconds.getChildCount());
        assertEquals("系统徒弟", ((TextView) friends.getChildAt(0).findViewById(R.id.tv_friend_name)).getText().toString());
        assertEquals("小周", ((TextView) seconds.getChildAt(3).findViewById(R.id.tv_friend_name)).getText().toString());

        // Each response restarts the winners from the first; either way they come in turn.
        assertTrue(winnerShown("小林"));
        assertFalse(winnerShown("阿花"));
        waitFor(() -> {
            // Each round advances the clock 3 s so that the switcher can roll on to the next
            // winner.
            idle(3000);
            return winnerShown("阿花");
        });
    }

    @Test
    public void belowTheGoalWithdrawShowsTheDialog() throws IOException {
        serve("59.9", 60);
        open();
        // 59.9 is shown as 59, and below the goal the wave is expected at 0.99 rather than full.
        assertEquals("59/60", text(R.id.tv_progress));
        assertEquals(0.99f, waveLevel(), 0.001f);
        tap(R.id.btn_withdraw);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前能量 59/60，能量集满即可提现 5 元", text(dialog, R.id.tv_message));
        // The dialog opens over the page, and the fragment stays visible.
        assertFalse(virus.isHidden());
    }

    @Test
    public void atAndOverTheGoalWithdrawSwitchesToTheMyPage() throws IOException {
        serve("60", 60);
        open();
        assertEquals(1f, waveLevel(), 0.001f);
        // The latest dialog is kept so that the later checks can show the taps open no new one.
        Dialog last = ShadowDialog.getLatestDialog();
        tap(R.id.btn_withdraw);
        // At the goal, withdraw hides this fragment for the other page instead of opening a
        // dialog.
        assertTrue(virus.isHidden());
        assertSame(last, ShadowDialog.getLatestDialog());

        serve("90", 60);
        reopen();
        // Energy above the goal is shown as it is (90/60), while the wave stays at 1.
        assertEquals("90/60", text(R.id.tv_progress));
        assertEquals(1f, waveLevel(), 0.001f);
        // Once the goal is reached, tapping the wave itself also switches pages.
        tap(R.id.wave_view);
        assertTrue(virus.isHidden());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void hintShowsUntilDismissedThatDay() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_hint).getVisibility());
        tap(R.id.btn_withdraw);
        // A withdraw tap dismisses the hint, and the next check shows the dismissal survives a
        // reopen.
        assertEquals(View.GONE, activity.findViewById(R.id.view_hint).getVisibility());
        reopen();
        assertEquals(View.GONE, activity.findViewById(R.id.view_hint).getVisibility());

        // Dismissed on a later day of the year, last year.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // A stored day that differs from today's brings the hint back on the next open.
        SpUtils.putInt("file_user_data", "key_last_virus_hint_date", today + 1);
        reopen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_hint).getVisibility());
    }

    @Test
    public void firstVisitShowsHelpThenGuideOnce() {
        open();
        // On a first visit, open leaves the help dialog as the latest dialog.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals("徒弟每天答题，为你贡献能量", text(help, R.id.tv_contribute));
        View guide = activity.findViewById(R.id.lay_guide);
        assertEquals(View.GONE, guide.getVisibility());

        // Closing help reveals the guide, and idle(0) runs what the close posts to the looper.
        help.findViewById(R.id.btn_close).performClick();
        idle(0);
        assertFalse(help.isShowing());
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals("系统徒弟", text(R.id.tv_name));
        // The guide takes its name and 12 energy from the first served friend and 45/60 from the
        // info figures.
        assertEquals("今日贡献: 12能量", text(R.id.tv_power));
        assertEquals("系统徒弟为你免费贡献了 12 能量", text(R.id.tv_desc1));
        assertEquals("再邀请一个徒弟，即可立即提现 5 元", text(R.id.tv_desc2));
        assertEquals("45/60", text(R.id.tv_progress_guide));

        // The guide button hides the guide and opens the same withdraw dialog that a tap below the
        // goal opens.
        tap(R.id.tv_guide_btn);
        assertEquals(View.GONE, guide.getVisibility());
        Dialog withdraw = ShadowDialog.getLatestDialog();
        assertEquals("当前能量 45/60，能量集满即可提现 5 元", text(withdraw, R.id.tv_message));

        reopen();
        // After a reopen, neither a new dialog nor the guide appears, so both show only on the
        // first visit.
        assertSame(withdraw, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_guide).getVisibility());
    }
}
