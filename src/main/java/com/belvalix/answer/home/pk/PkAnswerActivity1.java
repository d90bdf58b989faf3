/*
 * Runs a timed music quiz match between the user and a computer opponent whose answer second and
 * points per question come from the server. loadQuestion fetches the match, turns each question's
 * answers into a selection list and starts the first question. A once-per-second handler counts
 * each question from 0 to 10 and gives the opponent its points at its scheduled second;
 * submitAnswer records the user's pick and moves on after a short pause. After the last question,
 * submitResult posts all recorded answers and shows a win or lose dialog whose dismissal closes
 * the page. The fields questionIndex, currentTime, clickTime, robotTime and userChoice tie the
 * click listener, the handler and the lifecycle callbacks together, and onPause/onResume use the
 * time spent away to continue, jump ahead or end the match.
 */
package com.belvalix.answer.home.pk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.idiom.qwer.R;
import com.liquid.box.base.AppBoxBaseActivity;
import com.belvalix.answer.customview.VerticalProgress;
import com.belvalix.answer.home.pk.adapter.SelectionsAdapter;
import com.belvalix.answer.home.pk.entity.AnswerData;
import com.belvalix.answer.home.pk.entity.PkData;
import com.belvalix.answer.home.pk.entity.RewardData;
import com.belvalix.answer.home.pk.entity.SelectionsData;

import ddcg.RewardDialogs;
import ddcg.UserManager;
import ddcg.DensityUtils;
import ddcg.SpanTextUtils;
import ddcg.MusicPlayer;
import ddcg.ImageLoader;
import ddcg.Logger;
import ddcg.NetworkUtils;
import ddcg.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkAnswerActivity1 extends AppBoxBaseActivity {

    @Override
    public String getPageName() {
        return "p_pk_answer";
    }

    private RecyclerView selectionsList;
    private VerticalProgress leftBar;
    private VerticalProgress rightBar;
    /**
     * Shared layout params for every digit image after the first in renderNums; the -5 left margin
     * set in onCreate pulls each of those images slightly onto the previous one.
     */
    private LinearLayout.LayoutParams numLayoutParams;
    private SelectionsAdapter adapter;
    /**
     * Scratch list replaced for each question while building; each finished list is appended to
     * selectionsLists, which is indexed by questionIndex.
     */
    private List<SelectionsData> selections = new ArrayList<>();
    private List<List<SelectionsData>> selectionsLists = new ArrayList<>();
    private TextView progressText;
    private LinearLayout leftNums;
    private LinearLayout rightNums;
    private TextView rewardText;
    private TextView questionText;
    private ImageView countDownImage;
    private ImageView recordImage;
    private ImageView pkTitleImage;
    private ImageView leftAvatar;
    private ImageView rightAvatar;
    private RelativeLayout contentBg;
    private RelativeLayout recordView;
    private ScaleAnimation titleInAnim;
    private ScaleAnimation titleOutAnim;
    private MusicPlayer player;

    private LinearLayout emptyLayout;
    private View contentView;
    private View rewardTitleView;

    /**
     * Indexed by a digit value 0–9 to draw score digits in renderNums.
     */
    private int[] blackDigitRes = {R.drawable.zero_black, R.drawable.one_black, R.drawable.two_black
            , R.drawable.three_black, R.drawable.four_black, R.drawable.five_black
            , R.drawable.six_black, R.drawable.seven_black, R.drawable.eight_black
            , R.drawable.nine_black};
    /**
     * Indexed by the elapsed second currentTime (0–9), so the countdown image runs from the ten
     * image down to the one image as time passes; e.g. at currentTime 3 it shows the seven image.
     */
    private int[] yellowDigitRes = {R.drawable.ten_yellow, R.drawable.nine_yellow, R.drawable.eight_yellow
            , R.drawable.seven_yellow, R.drawable.six_yellow, R.drawable.five_yellow
            , R.drawable.four_yellow, R.drawable.three_yellow, R.drawable.two_yellow
            , R.drawable.one_yellow};
    /**
     * The "what" of countdown messages; handleMessage only reacts to case 1, so this value and
     * that case must stay equal.
     */
    private int countDownWhat = 1;
    /**
     * Second (0–10) of the current question at which the opponent answers, taken from the
     * question's match action cost time in showQuestion and loadQuestion.
     */
    private int robotTime = 5;
    /**
     * Seconds elapsed in the current question; the value 10 means time is over and makes the
     * answer click listener ignore clicks.
     */
    private int currentTime = 0;
    /**
     * Second at which the user clicked; 10 means no click yet, and that is the cost time
     * submitAnswer records in that case.
     */
    private int clickTime = 10;
    private int questionIndex = 0;
    private PkData pkData;
    private int maxCount = 0;
    private int userScore = 0;
    private int robotScore = 0;
    /**
     * Position the user picked in the current selection list, or -1 for no pick yet; submitAnswer
     * records an empty answer id for -1.
     */
    private int userChoice = -1;
    /**
     * One record per finished question, in play order, sent as action_data by submitResult.
     */
    private List<AnswerData> answerRecords = new ArrayList<>();
    private String questionId;

    // Maps one digit of the question id to the character used in the match id
    private String encodeDigit(Character thisDigit) {
        // Compares the character's string form against each digit in turn and returns that digit's
        // fixed replacement; any other character, such as a letter, also yields "1". Example: '2'
        // gives "B", '0' gives "A".
        if (thisDigit.toString().equals("1")) {
            return "1";
        } else if (thisDigit.toString().equals("2")) {
            return "B";
        } else if (thisDigit.toString().equals("3")) {
            return "E";
        } else if (thisDigit.toString().equals("4")) {
            return "D";
        } else if (thisDigit.toString().equals("5")) {
            return "0";
        } else if (thisDigit.toString().equals("6")) {
            return "5";
        } else if (thisDigit.toString().equals("7")) {
            return "7";
        } else if (thisDigit.toString().equals("8")) {
            return "F";
        } else if (thisDigit.toString().equals("9")) {
            return "C";
        } else if (thisDigit.toString().equals("0")) {
            return "A";
        } else {
            return "1";
        }
    }

    /**
     * Toggles between the match views and the error layout. While the error layout shows, tapping
     * it retries whichever step failed: once submitResult has set endTime it resends the result,
     * otherwise it fetches the match again through loadQuestion.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            contentView.setVisibility(View.INVISIBLE);
            rewardTitleView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (endTime > 0) {
                        submitResult();
                    } else {
                        loadQuestion();
                    }
                }
            });
        } else {
            contentView.setVisibility(View.VISIBLE);
            rewardTitleView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, reads the question_id extra that both requests send, and starts
     * loadQuestion. The answer listener is attached after the request starts, which works because
     * the response only arrives later through the callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        questionId = getIntent().getStringExtra("question_id");
        player = MusicPlayer.getInstance();
        setContentView(R.layout.activity_pk_answer);
        emptyLayout = findViewById(R.id.layout_net_empty);
        contentView = findViewById(R.id.pk_content);
        rewardTitleView = findViewById(R.id.reward_title);
        pkTitleImage = findViewById(R.id.pk_title);
        leftAvatar = findViewById(R.id.left_avatar);
        rightAvatar = findViewById(R.id.right_avatar);
        rewardText = findViewById(R.id.reward_title_tv);
        recordImage = findViewById(R.id.record_img);
        recordView = findViewById(R.id.record_img_view);
        questionText = findViewById(R.id.question_name);
        titleInAnim = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.text_scale_anim);
        questionText.startAnimation(titleInAnim);
        titleOutAnim = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.text_scale_anim2);
        countDownImage = findViewById(R.id.count_down_num);
        progressText = findViewById(R.id.progress_num);
        contentBg = findViewById(R.id.content_bg);

        // The content panel slides in from the bottom with a layout animation in reverse child
        // order and a full delay between children. Once it ends, the record image starts an
        // endless linear spin of 4 seconds per turn.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.content_animation_from_bottom);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        controller.setDelay(1f);
        contentBg.setLayoutAnimation(controller);
        controller.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentBg.clearAnimation();
                Animation rotate = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setFillAfter(true);
                rotate.setDuration(4000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                recordImage.startAnimation(rotate);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        selectionsList = findViewById(R.id.selections);
        leftBar = findViewById(R.id.left_bar_cg);
        leftNums = findViewById(R.id.left_nums);
        rightNums = findViewById(R.id.right_nums);
        rightBar = findViewById(R.id.right_bar_cg);

        numLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        numLayoutParams.leftMargin = -5;

        adapter = new SelectionsAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectionsList.setLayoutManager(linearLayoutManager);
        selectionsList.setAdapter(adapter);
        loadQuestion();
        // A correct pick earns (10 - currentTime) × second score, doubled on the last question;
        // e.g. a second score of 3 and a click at second 4 give 18, or 36 on the last question.
        // The left score and bar update at once, whoever answered first.
        adapter.setOnAnswerItemClickListener(new SelectionsAdapter.OnAnswerItemClickListener() {
            @Override
            public void onAnswerItemClick(int position) {
                Logger.debug("onAnswerItemClick", ">>position " + position + " currentTime " + currentTime + " getRightPosition " + adapter.getRightPosition());
                // Clicks after time is up, or after onResume has set currentTime to 10, are
                // ignored.
                if (currentTime == 10) return;
                clickTime = currentTime;
                userChoice = position;
                if (position == adapter.getRightPosition()) {
                    if (questionIndex == selectionsLists.size() - 1) {
                        userScore += (10 - currentTime) * pkData.getSecond_score() * 2;
                        Logger.debug("onAnswerItemClick", questionIndex + ">>userNum " + userScore + " clickTime " + clickTime);
                    } else {
                        userScore += (10 - currentTime) * pkData.getSecond_score();
                        Logger.debug("onAnswerItemClick", questionIndex + ">>userNum " + userScore + " clickTime " + clickTime);
                    }
                    updateLeftScore(userScore);
                }
                // At or after the opponent's second, the handler has already given the opponent
                // its points, so both picks are revealed and the question ends now.
                if (clickTime >= robotTime) {
                    Logger.debug("setCountDown4", ">>>>机器人已优先作答，用户点击评分并结束");
                    adapter.setUserPosition(userChoice);
                    adapter.showResult();
                    Logger.debug("setCountDown2", "1>>>>>>>>end");
                    submitAnswer();
                }
                // Before the opponent's second only the user's pick is marked; the handler ends
                // the question when the opponent's second arrives.
                if (clickTime < robotTime) {
                    Logger.debug("setCountDown5", ">>>>用户优先作答，用户点击评分");
                    adapter.setUserPosition(userChoice);
                }
            }
        });

    }

    /**
     * Starts a question at second currentValue: it resets the per-question state, loads the
     * question's selections into the adapter, replays the title animation and slides the record
     * in. The title listener first shows the question number, with a toast on the last question
     * announcing double points. When the animation ends it shows the title, plays the song and
     * starts the countdown, so the clock only runs after the intro animation.
     */
    public void showQuestion(int currentValue) {
        currentTime = currentValue;
        // clickTime 10 and userChoice -1 mean "no click yet" to both the click listener and the
        // handler.
        clickTime = 10;
        robotTime = 0;
        userChoice = -1;
        countDownImage.setBackgroundResource(0);
        progressText.setText((questionIndex + 1) + "/" + selectionsLists.size());
        robotTime = pkData.getQuestion_list().get(questionIndex).getMatch_action().getCost_time();
        questionText.startAnimation(titleInAnim);
        adapter.resetStatus();
        adapter.setData(selectionsLists.get(questionIndex));
        titleInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (questionIndex == selectionsLists.size() - 1)
                    Toast.makeText(PkAnswerActivity1.this, "最后一首歌曲，分值2倍", Toast.LENGTH_LONG).show();
                questionText.setText("第" + (questionIndex + 1) + "首");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.debug("PkAnswerActivityTAG", ">>questionNum " + questionIndex + " title " + pkData.getQuestion_list().get(questionIndex).getTitle());
                questionText.clearAnimation();
                questionText.startAnimation(titleOutAnim);
                questionText.setText(pkData.getQuestion_list().get(questionIndex).getTitle());
                player.setUrl(pkData.getQuestion_list().get(questionIndex).getPlay_url());
                player.start();
                startCountDown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        // The record slides in with right_anim; its spin is stopped first and restarted when the
        // slide ends, in the same way as in onCreate.
        recordImage.clearAnimation();
        Animation animationRight = AnimationUtils.loadAnimation(this, R.anim.right_anim);
        recordView.startAnimation(animationRight);
        animationRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recordImage.clearAnimation();
                Animation rotate = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setFillAfter(true);
                rotate.setDuration(4000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                recordImage.startAnimation(rotate);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The selections animate in from the right, in reverse order, when the list lays out the
        // new data.
        LayoutAnimationController controller1 = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_right);
        controller1.setOrder(LayoutAnimationController.ORDER_REVERSE);
        selectionsList.setLayoutAnimation(controller1);
    }

    /**
     * The left side shows the user's score and the right side the opponent's; the bars' maximum is
     * maxCount, set in loadQuestion.
     */
    private void updateLeftScore(int num) {
        renderNums(num, leftNums);
        leftBar.setProgress(num);
    }

    private void updateRightScore(int num) {
        renderNums(num, rightNums);
        rightBar.setProgress(num);
    }

    /**
     * Replaces the layout's children with one image per decimal digit: one image for values below
     * 10, two below 100, otherwise three, taken as value / 100, value / 10 % 10 and value % 10.
     * E.g. 135 yields 1, 3 and 5; the second and third images get numLayoutParams.
     */
    public void renderNums(int value, LinearLayout layout) {
        Logger.debug("PkAnswerActivityTAG", ">>setNums num " + value);
        layout.removeAllViews();
        if (value < 10) {
            ImageView firstChar = new ImageView(this);
            firstChar.setBackgroundResource(blackDigitRes[value]);
            layout.addView(firstChar);
        } else if (value < 100) {
            ImageView firstChar = new ImageView(this);
            firstChar.setBackgroundResource(blackDigitRes[value / 10]);
            ImageView secondChar = new ImageView(this);
            secondChar.setBackgroundResource(blackDigitRes[value % 10]);
            layout.addView(firstChar);
            layout.addView(secondChar, numLayoutParams);
        } else {
            ImageView firstChar = new ImageView(this);
            firstChar.setBackgroundResource(blackDigitRes[value / 100]);
            ImageView secondChar = new ImageView(this);
            secondChar.setBackgroundResource(blackDigitRes[value / 10 % 10]);
            ImageView thirdChar = new ImageView(this);
            thirdChar.setBackgroundResource(blackDigitRes[value % 10]);
            layout.addView(firstChar);
            layout.addView(secondChar, numLayoutParams);
            layout.addView(thirdChar, numLayoutParams);
        }
    }

    /**
     * Ends the current question. It pauses the song and cancels pending ticks so that no further
     * tick for this question fires, then records the pick, its cost time and its index.
     * questionIndex is advanced before the 800 ms delay, so the delayed step either shows the next
     * question or, after the last one, stops the song and submits the result.
     */
    public void submitAnswer() {
        Logger.debug("setCountDown2", ">>>>end");
        pauseMusic();
        countDownHandler.removeMessages(countDownWhat);
        AnswerData data = new AnswerData();
        // -1 gives an empty answer id; otherwise the id of the picked selection in this question's
        // list is used.
        data.setAnswer_id(userChoice == -1 ? "" : selectionsLists.get(questionIndex).get(userChoice).getAnswer_id());
        data.setCost_time(clickTime);
        Logger.debug("onAnswerItemClick", questionIndex + ">>clickTime " + clickTime);
        data.setIndex(questionIndex);
        answerRecords.add(data);
        currentTime = 0;
        questionIndex++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug("PkAnswerActivityTAG", ">>questionNum " + questionIndex + " selectionsDataList " + selectionsLists.size());
                if (questionIndex < selectionsLists.size()) {
                    showQuestion(0);
                } else {
                    Logger.debug("PkAnswerActivityTAG", ">>dialog userNum " + userScore + " rebotNum " + robotScore);
                    stopMusic();
                    submitResult();
                }
            }
        }, 800);

    }

    /**
     * Only used in startCountDown, where it is always 0, the value carried by the first tick.
     */
    int countDownValue = 0;
    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity,
     * and its ticks run one at a time alongside the click listener. Each tick carries the elapsed
     * second in obj and queues the next tick one second later until 10.
     */
    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    currentTime = (int) msg.obj;
                    Logger.debug("setCountDown", ">>currentTime》》》 " + currentTime + " clickTime " + clickTime);
                    if (countDownImage != null) {
                        Logger.debug("setCountDown1", ">>valueTime " + currentTime + " clickTime " + clickTime);
                        // Below 10 the next tick is queued first; then the image for the current
                        // second is shown and the opponent's turn is checked.
                        if (currentTime < 10) {
                            Message message = Message.obtain();
                            message.what = countDownWhat;
                            message.obj = currentTime + 1;
                            sendMessageDelayed(message, 1000);
                            countDownImage.setBackgroundResource(yellowDigitRes[currentTime]);
                            // The opponent answers first: it gets its points at its second while
                            // the user has not clicked. The question keeps running so the user can
                            // still answer, and the click listener ends it on that click.
                            if (userChoice == -1 && currentTime == robotTime) {
                                Logger.debug("setCountDown2", ">>>>机器人优先作答");
                                robotScore += pkData.getQuestion_list().get(questionIndex).getMatch_action().getScore();
                                updateRightScore(robotScore);
                            }
                            // The user clicked before the opponent's second: the opponent gets its
                            // points now, both picks are revealed and the question ends.
                            if (userChoice != -1 && clickTime < robotTime && currentTime == robotTime) {
                                Logger.debug("setCountDown1", ">>>>用户已优先作答，机器人开始作答");
                                robotScore += pkData.getQuestion_list().get(questionIndex).getMatch_action().getScore();
                                updateRightScore(robotScore);
                                adapter.showResult();
                                submitAnswer();
                            }
                        } else {
                            // At second 10 the question ends whether or not anyone clicked;
                            // submitAnswer then records cost time 10, and an empty id if the user
                            // never picked.
                            Logger.debug("setCountDown2", "4>>>>>>>>end");
                            submitAnswer();
                            countDownImage.setBackgroundResource(0);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Starts the clock at second 0. Any pending tick is cancelled first so that two tick chains
     * never run at once; then the first tick is sent without delay.
     */
    public void startCountDown() {
        countDownHandler.removeMessages(countDownWhat);
        countDownImage.setBackgroundResource(yellowDigitRes[0]);
        countDownValue = 0;
        Message message = countDownHandler.obtainMessage();
        message.what = countDownWhat;
        message.obj = countDownValue;
        countDownHandler.sendMessage(message);
    }

    /**
     * Without a network connection the error layout shows at once and no request is sent. On
     * success with code 1 it parses the match, fills the header, sets the score bars' maximum and
     * builds one selection list per question, then starts question 0 directly rather than through
     * showQuestion. Any other code, a parse failure or a request error shows the error layout.
     */
    private void loadQuestion() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            showEmptyState(true);
            return;
        }
        PostRequest request = RetrofitHttpManager.post("http://quiz.example/pk/question")
                .params("question_id", questionId);
        request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object t) {
                // enterTime becomes non-zero on any successful response, even one with an error
                // code; onResume does nothing until it is set.
                enterTime = System.currentTimeMillis();
                String question = (String) t;
                Logger.debug("PkAnswerActivityTAG", "question=" + question);
                try {
                    JSONObject parseJsonObject = new JSONObject(question);
                    int code = parseJsonObject.optInt("code");
                    if (code == 1) {
                        showEmptyState(false);
                        pkData = GsonUtils.getGson().fromJson(parseJsonObject.optString("data"), PkData.class);
                        ImageLoader.load(pkTitleImage, pkData.getPk_title());
                        progressText.setText((questionIndex + 1) + "/" + pkData.getQuestion_list().size());
                        // The reward amount with "元" appended goes into the reward title string
                        // and is then coloured and enlarged with a span; if building the span
                        // throws, the plain string is shown instead.
                        String rewardString = String.format(getResources().getString(R.string.reward_title), pkData.getReward() + "元");
                        try {
                            List<SpanTextUtils.ColorSpanItem> colorSpanItems = new ArrayList<>();
                            SpanTextUtils.ColorSpanItem rewardItem = new SpanTextUtils.ColorSpanItem(pkData.getReward() + "元", DensityUtils.dpToPx(PkAnswerActivity1.this, 24.0F), Color.parseColor("#FA6400"), true);
                            colorSpanItems.add(rewardItem);
                            rewardText.setText(SpanTextUtils.buildSpan(PkAnswerActivity1.this, rewardString, colorSpanItems));
                        } catch (Exception ex) {
                            rewardText.setText(rewardString);
                        }
                        Logger.debug("PkAnswerActivityTAG", " countNum pkData.getQuestion_list().size() - 1) " + (pkData.getQuestion_list().size() - 1));
                        Logger.debug("PkAnswerActivityTAG", " countNum pkData.getLast_doubled() * pkData.getSecond_score() " + pkData.getLast_doubled() * pkData.getSecond_score());
                        // Maximum score for both bars: ten seconds' worth of the second score for
                        // every question but the last, plus the last scaled by last_doubled. E.g.
                        // 5 questions, a second score of 2 and last_doubled 2 give 10×4×2 + 10×2×2
                        // = 120.
                        maxCount = 10 * (pkData.getQuestion_list().size() - 1) * pkData.getSecond_score() + 10 * pkData.getLast_doubled() * pkData.getSecond_score();
                        leftBar.setMax(maxCount);
                        rightBar.setMax(maxCount);
                        Logger.debug("PkAnswerActivityTAG", " countNum " + (maxCount));
                        // Every selection item carries both avatars and its own colour. An item
                        // becomes the right position when its colour is "green", and the
                        // opponent's position when its id equals the match action's selected id.
                        for (int i = 0; i < pkData.getQuestion_list().size(); i++) {
                            selections = new ArrayList<>();
                            for (int j = 0; j < pkData.getQuestion_list().get(i).getAnswer_list().size(); j++) {
                                SelectionsData data = new SelectionsData();
                                data.setAnswer_name(pkData.getQuestion_list().get(i).getAnswer_list().get(j).getAnswer_name());
                                data.setAnswer_id(pkData.getQuestion_list().get(i).getAnswer_list().get(j).getAnswer_id());
                                data.setColor(pkData.getQuestion_list().get(i).getAnswer_list().get(j).getColor());
                                data.setShowClickStatus(false);
                                data.setClickable(true);
                                data.setShowRebotClickStatus(false);
                                data.setShowUserClickStatus(false);
                                data.setUserIcon(UserManager.getInstance().getAvatar());
                                data.setRebotIcon(pkData.getMatch_head());
                                data.setShowUserClickStatus(false);
                                // rebotRight comes from the match action's colour, not the item's,
                                // so all items of one question share the same value.
                                if (StringUtils.isNotEmpty(pkData.getQuestion_list().get(i).getMatch_action().getColor()) &&
                                        pkData.getQuestion_list().get(i).getMatch_action().getColor().equals("green")) {
                                    data.setRebotRight(true);
                                } else {
                                    data.setRebotRight(false);
                                }


                                if (pkData.getQuestion_list().get(i).getMatch_action().getHis_selected_id().equals(pkData.getQuestion_list().get(i).getAnswer_list().get(j).getAnswer_id())) {
                                    data.setRebotPosition(j);
                                }
                                if (StringUtils.isNotEmpty(pkData.getQuestion_list().get(i).getAnswer_list().get(j).getColor()) &&
                                        pkData.getQuestion_list().get(i).getAnswer_list().get(j).getColor().equals("green")) {
                                    Logger.debug("PkAnswerActivityTAG", ">>>j>>>" + j + " >>>i " + i);
                                    Logger.debug("PkAnswerActivityTAG", ">>>j>>> pkData.getQuestion_list().get(i).getAnswer_list().get(j)getAnswer_id " + pkData.getQuestion_list().get(i).getAnswer_list().get(j).getAnswer_id());

                                    data.setRightPosition(j);
                                }
                                selections.add(data);
                            }
                            selectionsLists.add(selections);
                        }
                        Logger.debug("PkAnswerActivityTAG", ">>selectionsDataList " + selectionsLists.size());
                        // For question 0 the title listener only swaps in the title and the data.
                        // The countdown and the song start right after, without waiting for the
                        // animation as they do in showQuestion.
                        titleInAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                questionText.setText("第" + (questionIndex + 1) + "首");
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                questionText.setText(pkData.getQuestion_list().get(questionIndex).getTitle());
                                adapter.setData(selectionsLists.get(questionIndex));
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        questionText.startAnimation(titleInAnim);
                        updateLeftScore(0);
                        updateRightScore(0);
                        ImageLoader.loadWithDefault(rightAvatar, pkData.getMatch_head(), R.drawable.avatar_default);
                        ImageLoader.loadWithDefault(leftAvatar, UserManager.getInstance().getAvatar(), R.drawable.avatar_default);
                        // Set here because question 0 does not go through showQuestion.
                        robotTime = pkData.getQuestion_list().get(questionIndex).getMatch_action().getCost_time();
                        startCountDown();
                        if (player != null) {
                            player.setUrl(pkData.getQuestion_list().get(questionIndex).getPlay_url());
                            player.start();
                        }
                    } else {
                        showEmptyState(true);
                    }
                } catch (Exception ex) {
                    Logger.logException("PkAnswerActivityTAG", ex);
                    showEmptyState(true);
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.printException(e);
                Logger.debug("PkAnswerActivityTAG", "onError question=e " + e);
                showEmptyState(true);
            }
        });
    }

    /**
     * endTime is set first so that onResume and the error layout's retry treat the match as
     * finished; then the song is released. The match id is "0x" followed by encodeDigit of each
     * character of questionId; e.g. "12" gives "0x1B". Each answer record becomes an object with
     * answer_id, index and cost_time, in record order.
     */
    private void submitResult() {
        endTime = System.currentTimeMillis();
        releaseMusic();
        StringBuilder sb = new StringBuilder();
        sb.append("0x");
        for (int i = 0; i < questionId.toCharArray().length; i++) {
            sb.append(encodeDigit(questionId.toCharArray()[i]));
        }
        String match_id = sb.toString();
        Logger.debug("PkAnswerActivityTAG", "matchQuestionId match_id " + match_id);

        JSONArray jsonArray = new JSONArray();
        JSONObject jo = null;
        try {
            for (int i = 0; i < answerRecords.size(); i++) {
                jo = new JSONObject();//每个数组元素实质都是json对象
                jo.put("answer_id", answerRecords.get(i).getAnswer_id());
                jo.put("index", answerRecords.get(i).getIndex());
                jo.put("cost_time", answerRecords.get(i).getCost_time());
                jsonArray.put(i, jo);//按顺序赋值给数组
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("PkAnswerActivityTAG", "match= jsonArray.toString() " + jsonArray.toString());
        PostRequest request = RetrofitHttpManager.post("http://quiz.example/pk/end")
                .params("match_id", match_id)
                .params("action_data", jsonArray.toString());
        request.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object t) {
                String result = (String) t;
                Logger.debug("PkAnswerActivityTAG", "match=" + result);
                try {
                    JSONObject parseJsonObject = new JSONObject(result);
                    int code = parseJsonObject.optInt("code");
                    if (code == 1) {
                        showEmptyState(false);
                        RewardData rewardData = GsonUtils.getGson().fromJson(parseJsonObject.optString("data"), RewardData.class);
                        // win 1 shows the win dialog and any other value the lose dialog; either
                        // way, dismissing it finishes the page.
                        if (rewardData.getWin() == 1) {
                            Dialog dialog = RewardDialogs.showWinDialog(PkAnswerActivity1.this, rewardData, pkData.getMatch_name(), pkData.getMatch_head());
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    finish();
                                }
                            });
                        } else {
                            Dialog dialog = RewardDialogs.showLoseDialog(PkAnswerActivity1.this, rewardData, pkData.getMatch_name(), pkData.getMatch_head());
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    finish();
                                }
                            });
                        }
                    } else {
                        // Any code other than 1 shows the server's message and closes the page
                        // without a dialog.
                        Toast.makeText(PkAnswerActivity1.this, parseJsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception ex) {
                    Logger.logException("PkAnswerActivityTAG", ex);
                    // Parse failures here, and request errors below, show the error layout;
                    // tapping it calls submitResult again because endTime is set.
                    showEmptyState(true);
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.printException(e);
                Logger.debug("PkAnswerActivityTAG", "onError match=e " + e);
                showEmptyState(true);
            }
        });
    }

    /**
     * Each player helper does nothing when player is null.
     */
    private void stopMusic() {
        if (player != null) {
            player.stop();
        }
    }

    private void resumeMusic() {
        if (player != null) {
            player.start();
        }
    }

    private void pauseMusic() {
        if (player != null) {
            player.pause();
        }
    }

    private void releaseMusic() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Timestamps in milliseconds: enterTime marks that the match loaded and endTime that the
     * result was submitted. remainTime is the estimate of match time left that onPause stores for
     * onResume.
     */
    private long enterTime = 0;
    private long resumeTime = 0;
    private long pauseTime = 0;
    private long endTime = 0;
    private long remainTime = 0;

    /**
     * Pauses the song and stores the pause time and the match time left: questions after the
     * current one × 10 s, plus 6400 ms. E.g. 5 questions at index 1 give 3 × 10000 + 6400 = 36400
     * ms. Nothing is stored before the selections are built.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("PkAnswerActivityTAG", ">>>>>>>>>>>>>>> onPause= ");
        pauseMusic();
        pauseTime = System.currentTimeMillis();
        if (selectionsLists.size() > 0) {
            Logger.debug("PkAnswerActivityTAG", ">>>>>>>>>>>>>>>onPause selectionsDataList.size()  = " + selectionsLists.size() + " questionNum " + questionIndex);
            remainTime = ((selectionsLists.size() - questionIndex - 1) * 10 * 1000) + 6400;
        }
    }

    /**
     * Does nothing until the match has loaded. After the result was submitted, it only stops the
     * clock and the song, blocks clicks by setting currentTime to 10, and resends the result if
     * the error layout is showing. Otherwise it uses the time spent away to continue, jump ahead
     * or end the match.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (enterTime > 0) {
            resumeTime = System.currentTimeMillis();
            if (endTime > 0) {
                countDownHandler.removeMessages(countDownWhat);
                stopMusic();
                currentTime = 10;
                Logger.debug("PkAnswerActivityTAG", ">>loadRewardData 1 ");
                // The result is asked for again only when it failed to arrive (the error page shows)
                if (emptyLayout.getVisibility() == View.VISIBLE) submitResult();

            } else {
                // Work out how far the match would have run while the page was in the background
                long homeTime = resumeTime - pauseTime;
                // If onPause stored nothing because no selections existed then, the estimate is
                // computed now with the same formula.
                if (remainTime == 0) {
                    Logger.debug("PkAnswerActivityTAG", ">>restartTime selectionsDataList.size() " + selectionsLists.size());
                    remainTime = ((selectionsLists.size() - questionIndex - 1) * 10 * 1000) + 6400;
                }
                // Whole seconds of match left after the time away; e.g. remainTime 36400 and 3000
                // ms away give 33.
                int restartTime = (int) ((remainTime - homeTime) / 1000);
                Logger.debug("PkAnswerActivityTAG", ">>restartTime " + restartTime + " remainTime " + remainTime + " homeTime " + homeTime);
                // More than 10 seconds left: if the seconds away still fit inside the current
                // question, currentTime moves ahead by them and the song resumes.
                if (restartTime > 10) {
                    if ((homeTime / 1000) + currentTime < 10) {
                        currentTime = (int) ((homeTime / 1000) + currentTime);
                        resumeMusic();
                    } else {
                        // Otherwise the clock is cancelled, and the loop compares (i × 10000 +
                        // 6400) / 1000 in whole seconds with restartTime, starting at the current
                        // question. E.g. i = 1 gives 16, which is below 33, so question 1 restarts
                        // at second 0; if the check fails, the result is submitted. Only the first
                        // pass runs, since both branches break.
                        countDownHandler.removeMessages(countDownWhat);
                        for (int i = questionIndex; i < selectionsLists.size() - 1; i++) {
                            if (((i * 10 * 1000) + 6400) / 1000 < restartTime) {
                                resumeMusic();
                                questionIndex = i;
                                showQuestion(0);
                                break;
                            } else {
                                countDownHandler.removeMessages(countDownWhat);
                                stopMusic();
                                currentTime = 10;
                                Logger.debug("PkAnswerActivityTAG", ">>loadRewardData 2 ");
                                submitResult();
                                break;
                            }
                        }
                    }
                } else {
                    // 10 seconds or less left: the match ends and the result is submitted with the
                    // answers recorded so far.
                    countDownHandler.removeMessages(countDownWhat);
                    stopMusic();
                    currentTime = 10;
                    Logger.debug("PkAnswerActivityTAG", ">>loadRewardData 3 ");
                    submitResult();
                }
            }
        }
    }


    /**
     * onStart and onStop only log; the match state is handled in onPause and onResume.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("PkAnswerActivityTAG", ">>>>>>>>>>>>>>> onStart= ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("PkAnswerActivityTAG", ">>>>>>>>>>>>>>> onStop= ");
    }

    /**
     * Back is consumed, so it never leaves the match; a HOME key code shows a toast and is also
     * consumed. Every other key returns false, so default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onKeyDown监听用户按下按钮的时候系统做出的反应
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        Logger.debug("PkAnswerActivityTAG", "onKeyDown keyCode= " + keyCode);
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            Toast.makeText(getApplicationContext(), "HOME 键已被禁用...", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
