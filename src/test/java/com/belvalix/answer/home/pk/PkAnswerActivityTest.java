/*
 * Plays PK quiz matches in PkAnswerActivity and PkAnswerActivity1 against the test server with
 * frames paused. The clock moves in quarter-second steps until the next question, dialog or empty
 * view shows. Scores are read back from digit images and server calls are filtered by path. The
 * tests trace scoring, the robot opponent, the submit and end bodies, the result dialog, and retry
 * after a network failure. open keeps the controller so a test can drive lifecycle calls later.
 */
package com.belvalix.answer.home.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

public class PkAnswerActivityTest extends ServerTestBase {
    /**
     * A drawable's position in this list is its digit, so indexOf on a child's background resource
     * gives back the digit, or -1 for any other image.
     */
    private static final List<Integer> DIGITS = Arrays.asList(R.drawable.zero_black, R.drawable.one_black,
            R.drawable.two_black, R.drawable.three_black, R.drawable.four_black, R.drawable.five_black,
            R.drawable.six_black, R.drawable.seven_black, R.drawable.eight_black, R.drawable.nine_black);
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    // Frames (and the clock) move only when the test advances the clock
    @Before
    public void pauseFrames() {
        // Two tests turn this off so the title animation can end on its own.
        ShadowChoreographer.setPaused(true);
    }

    private void open(Class<? extends Activity> cls) {
        // PkMatchActivity starts this screen with the same question_id.
        Intent intent = new Intent().putExtra("question_id", "1234567890");
        controller = Robolectric.buildActivity(cls, intent).setup();
        activity = controller.get();
    }

    // Runs the clock in small steps until cond holds
    private void advanceUntil(BooleanSupplier cond) {
        waitFor(() -> {
            // Each poll moves the clock 250 ms before checking, so a state is caught within one
            // step of when it appears.
            idle(250);
            return cond.getAsBoolean();
        });
    }

    // Until question n is shown and its countdown has started
    private void untilQuestion(int n) {
        TextView progress = activity.findViewById(R.id.progress_num);
        View countDown = activity.findViewById(R.id.count_down_num);
        // Waiting for the countdown image as well as the label means the question's timer has
        // started before any tap.
        advanceUntil(() -> (n + "/8").contentEquals(progress.getText()) && countDown.getBackground() != null);
    }

    private Dialog untilDialog() {
        advanceUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private void tap(int option) {
        ((ViewGroup) activity.findViewById(R.id.selections)).getChildAt(option).performClick();
    }

    // The score drawn as digit images
    private String score(int id) {
        ViewGroup nums = activity.findViewById(id);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nums.getChildCount(); i++) {
            // A child whose background is not a digit adds -1, which no expected score contains.
            sb.append(DIGITS.indexOf(shadowOf(nums.getChildAt(i).getBackground()).getCreatedFromResId()));
        }
        return sb.toString();
    }

    private List<String> requests(String path) {
        // The space after the path makes the match exact, so a path that only begins with the same
        // word is not counted.
        return server.requests().stream().filter(r -> r.startsWith("POST http://quiz.example/pk/" + path + " "))
                .collect(Collectors.toList());
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void questionByQuestionUntilEndShowsWinDialogWhoseClosingClosesScreen() {
        open(PkAnswerActivity.class);
        for (int n = 1; n <= 8; n++) {
            untilQuestion(n);
        }
        Dialog dialog = untilDialog();
        assertEquals("本局胜者奖励0.5元", ((TextView) activity.findViewById(R.id.reward_title_tv)).getText().toString());
        assertEquals(9, requests("get_question").size());
        assertEquals(8, requests("submit_answer").size());
        assertEquals("挑战成功", text(dialog, R.id.pk_result_title));
        assertEquals("对手：小明", text(dialog, R.id.pk_result_name));
        dialog.findViewById(R.id.pk_result_close).performClick();
        // Closing the result dialog also finishes the screen, so the test waits for isFinishing.
        advanceUntil(activity::isFinishing);
    }

    @Test
    public void robotScoresAloneAndRightTapScoresByTimeDoubledOnLast() {
        open(PkAnswerActivity.class);
        untilQuestion(1);
        // With no tap, the robot scores 14 three seconds into question 1 while the player stays at
        // 0.
        idle(3000);
        assertEquals("14", score(R.id.right_nums));
        assertEquals("0", score(R.id.left_nums));
        untilQuestion(2);
        // Tapping option 1 the moment question 2 starts scores 20. Request index 1 is that second
        // submit, carrying q1_b with cost_time 0.
        tap(1);
        assertEquals("20", score(R.id.left_nums));
        untilQuestion(3);
        String submit = requests("submit_answer").get(1);
        assertTrue(submit.contains("answer_id=q1_b") && submit.contains("cost_time=0"));
        for (int n = 4; n <= 8; n++) {
            untilQuestion(n);
        }
        // Two seconds into the last question, a right tap is worth 16, doubled on the last: 20 +
        // 16 × 2 = 52. The robot's 14 at 3 s fits the same rule of 20 less 2 per second.
        idle(2000);
        tap(1);
        assertEquals("52", score(R.id.left_nums));
    }

    @Test
    public void wholeMatchPostsEndWithEncodedMatchIdAndAnswers() throws Exception {
        open(PkAnswerActivity1.class);
        untilQuestion(2);
        tap(1);
        assertEquals("20", score(R.id.left_nums));
        for (int n = 3; n <= 8; n++) {
            untilQuestion(n);
        }
        tap(1);
        // Here the last tap comes at once, so 20 + 20 × 2 = 60, and the result still reads as a
        // loss.
        assertEquals("60", score(R.id.left_nums));
        Dialog dialog = untilDialog();
        assertEquals("挑战失败", text(dialog, R.id.pk_result_title));
        String body = requests("end").get(0);
        assertTrue(body.contains("match_id=0x1BED057FCA"));
        // "action_data=" is 12 characters long, so the substring starts at the JSON array of all
        // eight answers. The unanswered first question keeps an empty answer_id.
        JSONArray answers = new JSONArray(body.substring(body.indexOf("action_data=") + 12));
        assertEquals(8, answers.length());
        JSONObject second = answers.getJSONObject(1);
        assertEquals("q1_b", second.getString("answer_id"));
        assertEquals(1, second.getInt("index"));
        assertEquals(0, second.getInt("cost_time"));
        assertEquals("", answers.getJSONObject(0).getString("answer_id"));
        controller.pause().resume(); // back from the background while the result shows: no second end
        // The sleep lets any request started by the resume reach the server before the count is
        // checked.
        Thread.sleep(500);
        assertEquals(1, requests("end").size());
    }

    @Test
    public void oneQuestionMatchRobotAnswersOnTimeAndResultRetryResubmitsThenRefusalCloses() throws Exception {
        ShadowChoreographer.setPaused(false); // as run.sh: the first title animation ends while the question runs
        // The default match data is cut down to its first question and served from the temp
        // folder, so the match ends after one question.
        JSONObject match = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/quiz.example/pk/question.json").toPath()), StandardCharsets.UTF_8));
        JSONObject data = match.getJSONObject("data");
        data.put("question_list", new JSONArray().put(data.getJSONArray("question_list").get(0)));
        File pk = new File(tmp.getRoot(), "quiz.example/pk");
        pk.mkdirs();
        Files.write(new File(pk, "question.json").toPath(), match.toString().getBytes(StandardCharsets.UTF_8));
        // No end.json: the first end call fails; the second is refused
        Files.write(new File(pk, "end.2.json").toPath(), "{\"code\":0,\"message\":\"本局已结算\"}".getBytes(StandardCharsets.UTF_8));
        useData(tmp.getRoot());
        open(PkAnswerActivity1.class);
        // The robot's answer is the first change to the right score. Its 14 matches the full
        // match's score at 3 s.
        advanceUntil(() -> !"0".equals(score(R.id.right_nums)));
        assertEquals("14", score(R.id.right_nums));
        // The robot answers at the question's cost_time (3 s): 7 s left on the countdown
        assertEquals(R.drawable.seven_yellow, shadowOf(activity.findViewById(R.id.count_down_num).getBackground()).getCreatedFromResId());
        // The failed end call shows the empty view. Tapping it retries end, whose refusal message
        // is toasted before the screen closes, and the question is never fetched again.
        View empty = activity.findViewById(R.id.layout_net_empty);
        advanceUntil(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick();
        advanceUntil(activity::isFinishing);
        assertEquals("本局已结算", ShadowToast.getTextOfLatestToast());
        assertEquals(2, requests("end").size());
        assertEquals(1, requests("question").size());
    }

    @Test
    public void wholeMatchReloadFromEmptyViewShowsQuestionOne() {
        ShadowChoreographer.setPaused(false); // as run.sh: the first title animation ends before the reload
        // With the server down, the first fetch fails. Restarting the server and tapping the empty
        // view must load question 1 with its three options.
        stopServer();
        open(PkAnswerActivity1.class);
        View empty = activity.findViewById(R.id.layout_net_empty);
        advanceUntil(() -> empty.getVisibility() == View.VISIBLE);
        idle(1000);
        startServer();
        empty.performClick();
        ViewGroup options = activity.findViewById(R.id.selections);
        advanceUntil(() -> options.getChildCount() == 3);
        assertEquals("1/8", ((TextView) activity.findViewById(R.id.progress_num)).getText().toString());
        assertEquals("猜猜这首歌", ((TextView) activity.findViewById(R.id.question_name)).getText().toString());
    }

    @Test
    public void networkErrorShowsEmptyView() {
        stopServer();
        // When the first load fails, both screen types set the match content to INVISIBLE, not
        // GONE.
        for (Class<? extends Activity> cls : Arrays.asList(PkAnswerActivity1.class, PkAnswerActivity.class)) {
            open(cls);
            View empty = activity.findViewById(R.id.layout_net_empty);
            advanceUntil(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.pk_content).getVisibility());
        }
    }
}
