/*
 * Robolectric tests of five answer-screen adapters, each hosted through Rows with rows parsed from
 * lenient JSON. They check how a row looks from its data (text size, backgrounds, visibility,
 * animation, icon sizes, colours) and what a tap does (listener calls, toasts, changed looks).
 * They also check that a rebind after new data keeps taps and picks consistent. Listeners append
 * to calls, which each test compares with the exact expected sequence; JUnit makes a new instance
 * per test, so calls starts empty.
 */
package com.belvalix.answer.home.answer.adapter;

import static com.belvalix.answer.home.Rows.parse;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvalix.answer.home.Rows;
import com.belvalix.answer.home.answer.entity.FragmentPhoneEntry.DataBean.SignListBean;
import com.belvalix.answer.home.answer.entity.QuestionEntity.AnswerListBean;
import com.belvalix.answer.home.answer.entity.QuestionEntity.IdiomDataEntry;
import com.belvalix.answer.home.answer.entity.QuestionEntity.LuckyLevels;
import com.belvalix.answer.home.answer.entity.QuestionnaireEntity;
import com.idiom.qwer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerAdaptersTest {

    private Rows rows;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        rows = new Rows();
    }

    /**
     * Runs main-looper tasks due within ms of fake time. idle(0) runs only tasks that are already
     * due, such as runnables posted by a tap.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void answerList_sizesBackgroundsTapsAndGuide() {
        // Row 0 has a seven-character answer and row 1 has a single character. The checks expect
        // 18 sp for the long answer and 21 sp for the short ones.
        AnswerListAdapter adapter = new AnswerListAdapter(rows.activity, parse("[{answer_name:'abcdefg',is_right:0},"
                + "{answer_name:'短',is_right:1,wrong_mask:1},{answer_name:'对',is_right:1}]", AnswerListBean.class));
        adapter.setOnAnswerClickListener(p -> calls.add("click " + p));
        rows.show(adapter, 1);
        adapter.setAnswerStatus("1");
        // getTextSize is in pixels, so the expected sp values are multiplied by scaledDensity.
        float sp = rows.activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(18 * sp, ((TextView) rows.view(0, R.id.tv_answer)).getTextSize(), 0.01);
        assertEquals(21 * sp, ((TextView) rows.view(1, R.id.tv_answer)).getTextSize(), 0.01);
        assertEquals(R.drawable.answer_btn_selector, rows.bg(0, R.id.ib_answer_btn));
        assertEquals(R.drawable.answer_error_bg_right, rows.bg(1, R.id.ib_answer_btn));
        assertEquals(View.INVISIBLE, rows.shown(0, R.id.img_guide_item));
        assertEquals(View.VISIBLE, rows.shown(2, R.id.img_guide_item));

        // Row 1 (wrong_mask) gives no listener call. Tapping row 0, which is wrong, turns it to
        // the error background with white text.
        rows.tap(1, R.id.ib_answer_btn);
        rows.tap(0, R.id.ib_answer_btn);
        assertEquals(R.drawable.answer_error_bg, rows.bg(0, R.id.ib_answer_btn));
        assertEquals(Color.WHITE, rows.color(0, R.id.tv_answer));
        // Tapping row 2, which is right, selects it and hides its guide image.
        rows.tap(2, R.id.ib_answer_btn);
        assertEquals(R.drawable.answer_selected_bg, rows.bg(2, R.id.ib_answer_btn));
        assertEquals(View.INVISIBLE, rows.shown(2, R.id.img_guide_item));
        assertEquals(List.of("click 0", "click 2"), calls);
    }

    @Test
    public void idiom_looksTapsAndReopeningAWrongCell() {
        // Five cells keyed by position. The adapter still lays out 48 cells in eight columns, and
        // the positions with no data take the no-data look, as cell 5 shows.
        List<IdiomDataEntry> list = parse("[{desc:'全',isAllRight:1,is_answer_position:1},{desc:'固'},"
                + "{desc:'对',is_answer_position:1,isSubmit:1,isRight:1},{desc:'错',is_answer_position:1,isSubmit:1},"
                + "{is_answer_position:1}]", IdiomDataEntry.class);
        SparseArray<IdiomDataEntry> cells = new SparseArray<>();
        for (int i = 0; i < list.size(); i++) {
            cells.put(i, list.get(i));
        }
        IdiomAdapter adapter = new IdiomAdapter(rows.activity, cells);
        adapter.setOnIdiomSelectedListener((p, idiom) -> calls.add(p + idiom.getDesc()));
        rows.show(adapter, 8);
        assertEquals(48, rows.rv.getChildCount());
        int[] looks = {R.drawable.idiom_item_all_right, R.drawable.idiom_item_normal, R.drawable.idiom_item_right,
                R.drawable.idiom_item_error, R.drawable.idiom_item_normal, R.drawable.idiom_item_no_data};
        for (int i = 0; i < looks.length; i++) {
            assertEquals("cell " + i, looks[i], rows.bg(i, R.id.tv_desc));
        }
        assertEquals(View.VISIBLE, rows.shown(3, R.id.img_error));

        // Taps on the fixed cell 1 and the right submitted cell 2 are ignored. The wrong submitted
        // cell 3 reports its text, is cleared and returns to the normal look.
        rows.rv.getChildAt(1).performClick();
        rows.rv.getChildAt(2).performClick();
        rows.rv.getChildAt(3).performClick();
        idle(0);
        // Answer cell 4 has no desc, so it reports null and takes the selected look.
        rows.rv.getChildAt(4).performClick();
        idle(0);
        assertEquals(List.of("3错", "4null"), calls);
        assertEquals("", rows.text(3, R.id.tv_desc));
        assertEquals(R.drawable.idiom_item_normal, rows.bg(3, R.id.tv_desc));
        assertEquals(R.drawable.idiom_item_sel, rows.bg(4, R.id.tv_desc));

        // Cell 4 now has no data: its rebound holder no longer answers taps as the old cell.
        cells.remove(4);
        adapter.setIdioms(cells);
        rows.rv.getChildAt(4).performClick();
        idle(0);
        assertEquals(List.of("3错", "4null"), calls);
    }

    @Test
    public void luckyLevel_pulseRotateTipAndListener() {
        // Level -1 shows an empty label. The selected level 1 shows the reward background with an
        // animation, and after 700 ms its box icon is no longer at scale 1.
        List<LuckyLevels> levels = parse("[{level:-1},{level:1,icon_type:2},{level:2}]", LuckyLevels.class);
        LuckyLevelListAdapter adapter = new LuckyLevelListAdapter(rows.activity, levels);
        adapter.setSelectedLevel(1, "t");
        adapter.setLevelClickListener((level, p, type) -> calls.add(level + "/" + p + "/" + type));
        rows.show(adapter, 1);
        assertEquals("", rows.text(0, R.id.tv_level));
        assertEquals("1", rows.text(1, R.id.tv_level));
        assertEquals(View.VISIBLE, rows.shown(1, R.id.iv_reward_bg));
        assertNotNull(rows.view(1, R.id.iv_reward_bg).getAnimation());
        idle(700);
        assertTrue(rows.view(1, R.id.iv_box_icon).getScaleX() != 1f);

        // Tapping the empty level only toasts the tip. Tapping level 1 passes level 1, position 1
        // and icon_type 2, which gives "1/1/2".
        rows.rv.getChildAt(0).performClick();
        assertEquals(rows.activity.getString(R.string.guess_box_click_tips), ShadowToast.getTextOfLatestToast());
        rows.rv.getChildAt(1).performClick();
        assertEquals(List.of("1/1/2"), calls);
    }

    @Test
    public void questions_radioAndCheckPicksFillTheAnswers() {
        // One answer holder per question; the adapter writes each question's picks into its
        // holder.
        List<QuestionnaireEntity> answers = List.of(new QuestionnaireEntity(), new QuestionnaireEntity());
        QuestionListAdapter adapter = new QuestionListAdapter(rows.activity, parse("[{id:1,question:'颜色?',answer_list:['红','蓝']},"
                + "{id:2,question:'水果?',is_many:1,answer_list:['苹果','梨','桃']}]", QuestionnaireEntity.class), answers);
        adapter.setSelectionListener(p -> calls.add("q" + p));
        rows.show(adapter, 1);
        ViewGroup radios = (ViewGroup) rows.view(0, R.id.check_group);
        ViewGroup checks = (ViewGroup) rows.view(1, R.id.check_box);
        assertEquals(3, checks.getChildCount());
        assertFalse(adapter.isAllAnswered());

        // Radio taps replace the pick: first then second option leaves only the second. Check taps
        // toggle: options 0, 2, then 0 again leave only option 2. Every tap calls the listener
        // with its question's position, five calls in all.
        radios.getChildAt(0).performClick();
        radios.getChildAt(1).performClick();
        assertEquals(List.of("蓝"), answers.get(0).getAnswer_list());
        checks.getChildAt(0).performClick();
        checks.getChildAt(2).performClick();
        checks.getChildAt(0).performClick();
        assertEquals(List.of("桃"), answers.get(1).getAnswer_list());
        assertTrue(adapter.isAllAnswered());
        assertEquals(List.of("q0", "q0", "q1", "q1", "q1"), calls);

        // A rebind keeps one button or box per option and shows the picks, without new calls.
        adapter.notifyDataSetChanged();
        assertEquals(2, radios.getChildCount());
        assertEquals(3, checks.getChildCount());
        assertTrue(((CompoundButton) radios.getChildAt(1)).isChecked());
        assertTrue(((CompoundButton) checks.getChildAt(2)).isChecked());
        assertFalse(((CompoundButton) checks.getChildAt(0)).isChecked());
        assertEquals(Color.WHITE, ((TextView) checks.getChildAt(2)).getCurrentTextColor());
        assertEquals(5, calls.size());
        // Changing question 0 after the rebind leaves question 1's picks unchanged.
        radios.getChildAt(0).performClick();
        assertEquals(List.of("红"), answers.get(0).getAnswer_list());
        assertEquals(List.of("桃"), answers.get(1).getAnswer_list());
    }

    @Test
    public void sign_ownLayoutsAt4And6AndColoursByStatus() {
        // Seven sign days. Rows 4 and 6 use taller icons than row 5, and day 0's status 2 gives
        // its title a different colour from the other rows.
        rows.show(new FragmentSignAdapter(rows.activity, parse("[{label:'1天',status:2},{},{},{},{},{},{}]",
                SignListBean.class)), 1);
        int small = rows.view(5, R.id.img_icon).getLayoutParams().height;
        assertTrue(rows.view(4, R.id.img_icon).getLayoutParams().height > small);
        assertTrue(rows.view(6, R.id.img_icon).getLayoutParams().height > small);
        assertEquals(Color.parseColor("#A9511A"), rows.color(0, R.id.tv_title));
        assertEquals(Color.parseColor("#C8B0FC"), rows.color(1, R.id.tv_title));
    }
}
