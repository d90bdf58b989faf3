package com.belvalix.answer.home.answer.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.entity.FragmentPhoneEntry.DataBean.SignListBean;
import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.belvalix.answer.home.answer.entity.QuestionnaireEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idiom.qwer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerAdaptersTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layout) {
        RecyclerView rv = new RecyclerView(activity, null);
        rv.setLayoutManager(layout);
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        return rv;
    }

    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    private static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answerList_sizesBackgroundsTapsAndGuide() {
        List<QuestionEntity.AnswerListBean> answers = parse("[{answer_name:'一二三四五六七',is_right:0},"
                + "{answer_name:'短',is_right:1,wrong_mask:1},{answer_name:'对',is_right:1}]",
                new TypeToken<List<QuestionEntity.AnswerListBean>>() {});
        AnswerListAdapter adapter = new AnswerListAdapter(activity, answers);
        adapter.setOnAnswerClickListener(p -> calls.add("click " + p));
        RecyclerView rv = show(adapter, new LinearLayoutManager(activity));
        adapter.setAnswerStatus("1");
        idle();
        View row0 = rv.getChildAt(0), row1 = rv.getChildAt(1), row2 = rv.getChildAt(2);
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(18 * sp, ((TextView) row0.findViewById(R.id.tv_answer)).getTextSize(), 0.01);
        assertEquals(21 * sp, ((TextView) row1.findViewById(R.id.tv_answer)).getTextSize(), 0.01);
        assertEquals(R.drawable.answer_btn_selector, res(row0.findViewById(R.id.ib_answer_btn).getBackground()));
        assertEquals(R.drawable.answer_error_bg_right, res(row1.findViewById(R.id.ib_answer_btn).getBackground()));
        assertEquals(Color.WHITE, ((TextView) row1.findViewById(R.id.tv_answer)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, row0.findViewById(R.id.img_guide_item).getVisibility());
        assertEquals(View.VISIBLE, row2.findViewById(R.id.img_guide_item).getVisibility());

        row1.findViewById(R.id.ib_answer_btn).performClick();
        assertEquals(List.of(), calls);
        row0.findViewById(R.id.ib_answer_btn).performClick();
        assertEquals(R.drawable.answer_error_bg, res(row0.findViewById(R.id.ib_answer_btn).getBackground()));
        assertEquals(Color.WHITE, ((TextView) row0.findViewById(R.id.tv_answer)).getCurrentTextColor());
        row2.findViewById(R.id.ib_answer_btn).performClick();
        assertEquals(R.drawable.answer_selected_bg, res(row2.findViewById(R.id.ib_answer_btn).getBackground()));
        assertEquals(View.INVISIBLE, row2.findViewById(R.id.img_guide_item).getVisibility());
        assertEquals(List.of("click 0", "click 2"), calls);
    }

    @Test
    public void idiom_looksTapsAndReopeningAWrongCell() {
        List<QuestionEntity.IdiomDataEntry> list = parse("[{desc:'全',isAllRight:1,is_answer_position:1},"
                + "{desc:'固',is_answer_position:0},{desc:'对',is_answer_position:1,isSubmit:1,isRight:1},"
                + "{desc:'错',is_answer_position:1,isSubmit:1},{is_answer_position:1}]",
                new TypeToken<List<QuestionEntity.IdiomDataEntry>>() {});
        SparseArray<QuestionEntity.IdiomDataEntry> cells = new SparseArray<>();
        for (int i = 0; i < list.size(); i++) {
            cells.put(i, list.get(i));
        }
        IdiomAdapter adapter = new IdiomAdapter(activity, cells);
        adapter.setOnIdiomSelectedListener((p, idiom) -> calls.add(p + idiom.getDesc()));
        RecyclerView rv = show(adapter, new GridLayoutManager(activity, 8));
        assertEquals(48, rv.getChildCount());
        int[] looks = {R.drawable.idiom_item_all_right, R.drawable.idiom_item_normal, R.drawable.idiom_item_right,
                R.drawable.idiom_item_error, R.drawable.idiom_item_normal, R.drawable.idiom_item_no_data};
        for (int i = 0; i < looks.length; i++) {
            assertEquals("cell " + i, looks[i], res(rv.getChildAt(i).findViewById(R.id.tv_desc).getBackground()));
        }
        assertEquals(View.VISIBLE, rv.getChildAt(3).findViewById(R.id.img_error).getVisibility());

        rv.getChildAt(1).performClick();
        rv.getChildAt(2).performClick();
        assertEquals(List.of(), calls);
        rv.getChildAt(3).performClick();
        idle();
        rv.getChildAt(4).performClick();
        idle();
        assertEquals(Arrays.asList("3错", "4null"), calls);
        TextView wrong = rv.getChildAt(3).findViewById(R.id.tv_desc);
        assertEquals("", wrong.getText().toString());
        assertEquals(R.drawable.idiom_item_normal, res(wrong.getBackground()));
        assertEquals(View.GONE, rv.getChildAt(3).findViewById(R.id.img_error).getVisibility());
        assertEquals(R.drawable.idiom_item_sel, res(rv.getChildAt(4).findViewById(R.id.tv_desc).getBackground()));
    }

    @Test
    public void luckyLevel_pulseRotateTipAndListener() {
        List<QuestionEntity.LuckyLevels> levels = parse("[{level:-1},{level:1,icon_type:2},{level:2}]",
                new TypeToken<List<QuestionEntity.LuckyLevels>>() {});
        LuckyLevelListAdapter adapter = new LuckyLevelListAdapter(activity, levels);
        adapter.setSelectedLevel(1, "t");
        adapter.setLevelClickListener((level, p, type) -> calls.add(level + "/" + p + "/" + type));
        RecyclerView rv = show(adapter, new LinearLayoutManager(activity));
        View row1 = rv.getChildAt(1);
        assertEquals("", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_level)).getText().toString());
        assertEquals("1", ((TextView) row1.findViewById(R.id.tv_level)).getText().toString());
        assertEquals(View.VISIBLE, row1.findViewById(R.id.iv_reward_bg).getVisibility());
        assertNotNull(row1.findViewById(R.id.iv_reward_bg).getAnimation());
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.iv_reward_bg).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(row1.findViewById(R.id.iv_box_icon).getScaleX() != 1f);

        rv.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.guess_box_click_tips), ShadowToast.getTextOfLatestToast());
        row1.performClick();
        assertEquals(List.of("1/1/2"), calls);

        adapter.setSelectedLevel(2, "t");
        adapter.setLevels(levels);
        idle();
        assertEquals(1f, row1.findViewById(R.id.iv_box_icon).getScaleX(), 0f);
        assertEquals(View.GONE, row1.findViewById(R.id.iv_reward_bg).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(2).findViewById(R.id.iv_reward_bg).getVisibility());
    }

    @Test
    public void questions_radioAndCheckPicksFillTheAnswers() {
        List<QuestionnaireEntity> questions = parse("[{id:1,question:'颜色?',is_many:0,answer_list:['红','蓝']},"
                + "{id:2,question:'水果?',is_many:1,answer_list:['苹果','梨','桃']}]",
                new TypeToken<List<QuestionnaireEntity>>() {});
        List<QuestionnaireEntity> answers = List.of(new QuestionnaireEntity(), new QuestionnaireEntity());
        QuestionListAdapter adapter = new QuestionListAdapter(activity, questions, answers);
        adapter.setSelectionListener(p -> calls.add("q" + p));
        RecyclerView rv = show(adapter, new LinearLayoutManager(activity));
        assertEquals("1.颜色?", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_question_title)).getText().toString());
        RadioGroup group = rv.getChildAt(0).findViewById(R.id.check_group);
        ViewGroup box = rv.getChildAt(1).findViewById(R.id.check_box);
        assertEquals(2, group.getChildCount());
        assertTrue(box.getChildAt(2) instanceof CheckBox);
        assertTrue(!adapter.isAllAnswered());

        group.getChildAt(0).performClick();
        group.getChildAt(1).performClick();
        assertEquals(List.of("蓝"), answers.get(0).getAnswer_list());
        assertEquals(R.drawable.question_selector, res(group.getChildAt(1).getBackground()));
        assertEquals(R.drawable.question_no_selector, res(group.getChildAt(0).getBackground()));
        box.getChildAt(0).performClick();
        box.getChildAt(2).performClick();
        box.getChildAt(0).performClick();
        assertEquals(List.of("桃"), answers.get(1).getAnswer_list());
        assertTrue(adapter.isAllAnswered());
        assertEquals(List.of("q0", "q0", "q1", "q1", "q1"), calls);
    }

    @Test
    public void sign_ownLayoutsAt4And6AndColoursByStatus() {
        List<SignListBean> signs = parse("[{label:'1天',title:'+10',status:2},{},{},{},{},{},{}]",
                new TypeToken<List<SignListBean>>() {});
        RecyclerView rv = show(new FragmentSignAdapter(activity, signs), new LinearLayoutManager(activity));
        int small = rv.getChildAt(0).findViewById(R.id.img_icon).getLayoutParams().height;
        assertEquals(small, rv.getChildAt(5).findViewById(R.id.img_icon).getLayoutParams().height);
        assertTrue(rv.getChildAt(4).findViewById(R.id.img_icon).getLayoutParams().height > small);
        assertTrue(rv.getChildAt(6).findViewById(R.id.img_icon).getLayoutParams().height > small);
        TextView title = rv.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("1天", title.getText().toString());
        assertEquals(Color.parseColor("#A9511A"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#C8B0FC"),
                ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(R.drawable.fragment_sign_normal,
                res(((ImageView) rv.getChildAt(0).findViewById(R.id.img_icon)).getDrawable()));
    }
}
