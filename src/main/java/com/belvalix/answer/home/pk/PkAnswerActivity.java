/*
 * Runs one timed head-to-head music quiz round by round against a server-chosen opponent.
 * loadQuestion fetches the current question, or the final result, and fills the option list.
 * showNextQuestion then plays the entry animations and only afterwards starts the one-second
 * countdown handler. A player click, the opponent's scheduled answer second, or the timer reaching
 * ten ends the round through finishRound, which posts submitAnswerRequest. That request either
 * shows the win or lose dialog or calls loadQuestion again, so rounds chain through the network
 * callbacks. The score, timer and selection fields are shared state, and showNextQuestion resets
 * them for every question.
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

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.idiom.qwer.R;
import com.liquid.box.base.AppBoxBaseActivity;
import com.belvalix.answer.customview.VerticalProgress;
import com.belvalix.answer.home.pk.adapter.SelectionsAdapter;
import com.belvalix.answer.home.pk.entity.AnswerData;
import com.belvalix.answer.home.pk.entity.PkQuestionData;
import com.belvalix.answer.home.pk.entity.RewardData;
import com.belvalix.answer.home.pk.entity.SelectionsData;

import ddcg.UserManager;
import ddcg.PkResultDialogs;
import ddcg.DensityUtils;
import ddcg.SpanTextUtils;
import ddcg.MusicPlayer;
import ddcg.ImageLoader;
import ddcg.Logger;
import ddcg.NetworkUtils;
import ddcg.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen for the quiz match; every field below is touched only from UI callbacks, network
 * callbacks and timerHandler messages, so the round state is read and written in the order those
 * events arrive.
 */
public class PkAnswerActivity extends AppBoxBaseActivity {
    private static final String TAG = "PkAnswerActivityTAG";
    // 0-9数字的图片，黑色
    private int[] digitBlackRes = {R.drawable.zero_black, R.drawable.one_black, R.drawable.two_black, R.drawable.three_black, R.drawable.four_black, R.drawable.five_black, R.drawable.six_black, R.drawable.seven_black, R.drawable.eight_black, R.drawable.nine_black};
    // 倒计时图片,黄色
    private int[] countdownYellowRes = {R.drawable.ten_yellow, R.drawable.nine_yellow, R.drawable.eight_yellow, R.drawable.seven_yellow, R.drawable.six_yellow, R.drawable.five_yellow, R.drawable.four_yellow, R.drawable.three_yellow, R.drawable.two_yellow, R.drawable.one_yellow};
    // 连胜的数字图片,黄色
    private int[] winStreakRes = {R.drawable.one_yellow, R.drawable.two_yellow, R.drawable.three_yellow, R.drawable.four_yellow, R.drawable.five_yellow, R.drawable.six_yellow, R.drawable.seven_yellow, R.drawable.eight_yellow, R.drawable.nine_yellow, R.drawable.ten_yellow};
    // 倒计时消息的what
    private int timerWhat = 1;
    // 对方作答的秒数
    private int timeThreshold = 5;
    /**
     * Current countdown step, 0 to 10: the image shown is countdownYellowRes[elapsedSeconds], so 0
     * shows ten and 9 shows one; reaching 10 ends the round and blocks further clicks.
     */
    private int elapsedSeconds = 0;
    // 消耗的时间
    private int costTime = 10;
    // 总积分
    private int totalScore = 0;
    // 我方获得的积分
    private int userScore = 0;
    // 对方获得的积分
    private int robotScore = 0;
    // 点击的索引
    private int selectedIndex = -1;
    // 是否暂停
    private boolean paused = false;
    // 网络异常View
    private LinearLayout netEmptyLayout;
    // pk 内容区域
    private View pkContentView;
    // 奖励标题区域
    private View rewardTitleView;
    // 题目名称
    private TextView questionNameText;
    //缩放动画
    private ScaleAnimation questionScaleIn;
    /**
     * Played on the question label after questionScaleIn ends, at the moment the label switches
     * from the round number to the question title.
     */
    private ScaleAnimation questionScaleOut;
    // 问题id
    private String questionId;
    // 选项列表
    private List<SelectionsData> selectionList = new ArrayList<>();
    // 用户回答
    private AnswerData answerData = new AnswerData();
    /**
     * Last question payload from the server; it stays null until the first successful load, which
     * is why the result dialogs and onPause guard against null.
     */
    private PkQuestionData pkQuestionData;
    private LottieAnimationView rightAnswerAnim, leftAnswerAnim;
    private ImageView rightAvatarView, leftAvatarView;
    LinearLayout leftNumsLayout, rightNumsLayout;
    VerticalProgress leftProgressBar, rightProgressBar;
    ImageView recordImage, pkTitleImage, countDownImage, rightNumImage;
    TextView progressText, rewardTitleText;
    RelativeLayout recordImageLayout, leftAvatarBgLayout, contentBgLayout, rightXLayout;
    RecyclerView selectionsRecycler;
    // 选项适配器
    private SelectionsAdapter selectionsAdapter;
    /**
     * Shared by the second and third digit images so each overlaps the previous one by 10 px; the
     * first digit is added without it.
     */
    private LinearLayout.LayoutParams numLayoutParams;
    // 音乐播放
    private MusicPlayer musicPlayer;
    /**
     * Set only when a question or result response arrives, so a value above zero means the match
     * has loaded at least once and onResume may reload it.
     */
    private long lastLoadTime = 0L;

    /**
     * 更新左侧积分
     *
     * @param score 当前积分
     */
    private void updateLeftScore(int score) {
        // The progress bar's maximum is totalScore, set on the first question, so the bar fills in
        // proportion to that total.
        showNumbers(score, leftNumsLayout);
        leftProgressBar.setProgress(score);
    }

    /**
     * 更新右侧积分
     *
     * @param currentScore 当前积分
     * @param answerResult 回答结果 -1： 未作答   0 :答错   其他：答对
     */
    private void updateRightScore(int currentScore, int answerResult) {
        // The digit images are rebuilt on every call, so it can be called repeatedly without
        // piling up views.
        showNumbers(currentScore, rightNumsLayout);
        Logger.log(TAG, ">>setRightProgress score " + answerResult);
        rightProgressBar.setProgress(currentScore);
        // -1 is used when scores are reset at match start, so the bars and digits change but no
        // reaction animation plays.
        if (answerResult == -1) {
            return;
        }
        // The caller passes the opponent's score for this question as the result, so a score of 0
        // plays the wrong-answer animation and any other value plays the correct one.
        if (answerResult == 0) {
            rightAnswerAnim.setImageAssetsFolder("images_rebot_error");
            rightAnswerAnim.setAnimation("data_rebot_error.json");
            rightAnswerAnim.playAnimation();
        } else {
            rightAnswerAnim.setImageAssetsFolder("images_rebot_success");
            rightAnswerAnim.setAnimation("data_rebot_success.json");
            rightAnswerAnim.playAnimation();
        }
    }


    /**
     * Fetches the question for the match id given at launch; the same id is sent every time, and
     * the question index in the response drives progress and the first-question setup. Without a
     * connection it only shows the network error view and makes no request.
     */
    private void loadQuestion(String questionId) {
        if (!NetworkUtils.isNetworkConnected(PkAnswerActivity.this)) {
            showNetError(true);
            return;
        }
        RetrofitHttpManager.post("http://quiz.example/pk/get_question").params("question_id", questionId).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.printError(e);
                Logger.log(TAG, "onError question=e " + e);
                showNetError(true);
            }

            @Override
            public void onSuccess(String s) {
                // Recorded before parsing, so even a response that fails to parse lets onResume
                // retry the load.
                lastLoadTime = System.currentTimeMillis();
                Logger.log(TAG, "question=" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.optInt("code");
                    if (1 == code) {
                        showNetError(false);
                        JSONObject dataObject = object.optJSONObject("data");
                        int isEnd = dataObject.optInt("is_end", 0);
                        // The server can answer with the final result instead of a question; the
                        // dialog then closes the screen when dismissed, and the return skips the
                        // question setup.
                        if (1 == isEnd) {
                            RewardData rewardData = GsonUtils.getGson().fromJson(object.optString("data"), RewardData.class);
                            // 首题即已结束时还没有对手信息
                            String matchName = pkQuestionData == null ? "" : pkQuestionData.getMatch_name();
                            String matchHead = pkQuestionData == null ? "" : pkQuestionData.getMatch_head();
                            Dialog dialog = null;
                            if (1 == rewardData.getWin()) {
                                // 胜利
                                releasePlayer();
                                dialog = PkResultDialogs.showWinDialog(PkAnswerActivity.this, rewardData, matchName, matchHead);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                                return;
                            } else {
                                // 失败
                                releasePlayer();
                                dialog = PkResultDialogs.showLoseDialog(PkAnswerActivity.this, rewardData, matchName, matchHead);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                                return;
                            }
                        }
                        // Replaced on every load, so everything below reads the newest question
                        // and its opponent action.
                        pkQuestionData = GsonUtils.getGson().fromJson(object.optString("data"), PkQuestionData.class);
                        // 首次加载才设置
                        if (0 == pkQuestionData.getQuestion_info().getIndex()) {
                            ImageLoader.load(pkTitleImage, pkQuestionData.getPk_title());
                            String reward = getResources().getString(R.string.reward_title);
                            // The reward amount gets a currency suffix, and that same text is the
                            // span target below; if building the span throws, the plain formatted
                            // string is shown instead.
                            reward = String.format(reward, pkQuestionData.getReward() + "元");
                            try {
                                ArrayList<SpanTextUtils.ColorSpanItem> spanItemList = new ArrayList<>();
                                spanItemList.add(new SpanTextUtils.ColorSpanItem(pkQuestionData.getReward() + "元", DensityUtils.sp2px(PkAnswerActivity.this, 24.0F), Color.parseColor("#FA6400"), true));
                                rewardTitleText.setText(SpanTextUtils.buildSpannable(PkAnswerActivity.this, reward, spanItemList));
                            } catch (Exception e) {
                                rewardTitleText.setText(reward);
                            }

                            Logger.log(TAG, " countNum pkData.getLast_doubled() * pkData.getSecond_score() " + pkQuestionData.getLast_doubled() * pkQuestionData.getSecond_score());
                            // Both bars share totalScore as their maximum so the two sides compare
                            // on one scale.
                            totalScore = pkQuestionData.getTotal_score();
                            leftProgressBar.setMax(totalScore);
                            rightProgressBar.setMax(totalScore);
                            updateLeftScore(0);
                            updateRightScore(0, -1);

                            ImageLoader.loadWithDefault(rightAvatarView, pkQuestionData.getMatch_head(), R.drawable.avatar_default);
                            ImageLoader.loadWithDefault(leftAvatarView, UserManager.getInstance().getAvatar(), R.drawable.avatar_default);

                        }
                        // The list is rebuilt from the new question's answer list; each item
                        // starts unclicked, clickable and without either side's selection marker.
                        selectionList.clear();
                        for (int i = 0; i < pkQuestionData.getQuestion_info().getAnswer_list().size(); i++) {
                            SelectionsData data = new SelectionsData();
                            data.setAnswer_name(pkQuestionData.getQuestion_info().getAnswer_list().get(i).getAnswer_name());
                            data.setAnswer_id(pkQuestionData.getQuestion_info().getAnswer_list().get(i).getAnswer_id());
                            data.setColor(pkQuestionData.getQuestion_info().getAnswer_list().get(i).getColor());
                            data.setShowClickStatus(false);
                            data.setClickable(true);
                            data.setShowRebotClickStatus(false);
                            data.setShowUserClickStatus(false);
                            data.setUserIcon(UserManager.getInstance().getAvatar());
                            data.setRebotIcon(pkQuestionData.getMatch_head());
                            data.setShowUserClickStatus(false);
                            // 是否机器人答对
                            if (StringUtils.isNotEmpty(pkQuestionData.getQuestion_info().getMatch_action().getColor()) && pkQuestionData.getQuestion_info().getMatch_action().getColor().equals("green")) {
                                data.setRebotRight(true);
                            } else {
                                data.setRebotRight(false);
                            }
                            // 机器人选项
                            if (pkQuestionData.getQuestion_info().getMatch_action().getHis_selected_id().equals(pkQuestionData.getQuestion_info().getAnswer_list().get(i).getAnswer_id())) {
                                data.setRebotPosition(i);
                            }
                            // 记录正确选项
                            if (StringUtils.isNotEmpty(pkQuestionData.getQuestion_info().getAnswer_list().get(i).getColor()) && pkQuestionData.getQuestion_info().getAnswer_list().get(i).getColor().equals("green")) {
                                data.setRightPosition(i);
                            }
                            selectionList.add(data);
                        }
                        musicPlayer.play(pkQuestionData.getQuestion_info().getPlay_url());
                        selectionsAdapter.reset();
                        // The list stays hidden until the record slide-in animation in
                        // showNextQuestion ends, so the options cannot be tapped before the
                        // countdown starts.
                        selectionsRecycler.setVisibility(View.GONE);
                        selectionsAdapter.setData(selectionList);
                        // The countdown always ends at step 10, so a total_time of 10 starts at
                        // step 0 and runs ten seconds, while a total_time of 7 starts at step 3
                        // and shows "seven" first.
                        elapsedSeconds = 10 - pkQuestionData.getTotal_time();
                        showNextQuestion();
                    }

                } catch (Exception e) {
                    Logger.logError(TAG, e);
                    showNetError(true);
                }
            }
        });
    }


    /**
     * Swaps the match content and reward header with the network error view; passing false
     * restores them whenever a request succeeds.
     */
    private void showNetError(boolean isShow) {
        if (isShow) {
            pkContentView.setVisibility(View.INVISIBLE);
            rewardTitleView.setVisibility(View.INVISIBLE);
            netEmptyLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            pkContentView.setVisibility(View.VISIBLE);
            rewardTitleView.setVisibility(View.VISIBLE);
            netEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the answer that finishRound stored in answerData: the chosen answer id, or an empty id
     * if nothing was chosen, the question index and the seconds used. A failed request shows the
     * network error view and does not retry.
     */
    private void submitAnswerRequest() {
        Logger.log(TAG, "questionId " + questionId);
        Logger.log(TAG, "answerData.getAnswer_id() " + answerData.getAnswer_id());
        Logger.log(TAG, "answerData.getIndex() " + answerData.getIndex());
        Logger.log(TAG, "answerData.getCost_time() " + answerData.getCost_time());
        RetrofitHttpManager.post("http://quiz.example/pk/submit_answer").params("question_id", questionId).params("answer_id", answerData.getAnswer_id() + "").params("index", answerData.getIndex() + "").params("cost_time", answerData.getCost_time() + "").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Logger.printError(e);
                Logger.log(TAG, "onError match=e " + e);
                showNetError(true);
            }

            @Override
            public void onSuccess(String s) {
                Logger.log(TAG, "GET_PK_END=" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.optInt("code");
                    if (1 == code) {
                        showNetError(false);
                        JSONObject dataObject = object.optJSONObject("data");
                        int isEnd = dataObject.optInt("is_end", 0);
                        // 答题结束
                        if (0 != isEnd) {
                            // The player is released before the result dialog because no further
                            // question will play.
                            releasePlayer();
                            RewardData rewardData = GsonUtils.getGson().fromJson(object.optString("data"), RewardData.class);
                            Dialog dialog = null;
                            if (1 == rewardData.getWin()) {
                                // 胜利
                                dialog = PkResultDialogs.showWinDialog(PkAnswerActivity.this, rewardData, pkQuestionData.getMatch_name(), pkQuestionData.getMatch_head());
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                                return;
                            } else {
                                // 失败
                                dialog = PkResultDialogs.showLoseDialog(PkAnswerActivity.this, rewardData, pkQuestionData.getMatch_name(), pkQuestionData.getMatch_head());
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                                return;
                            }

                        }
                        // If the activity went into the background while the request was in
                        // flight, the next load is left to onResume, which reloads because
                        // lastLoadTime is set.
                        if (paused) {
                            return;
                        }
                        loadQuestion(questionId);
                    } else {
                        // A response whose code is not 1 also moves on to a new load, and this
                        // call does not check the paused flag.
                        loadQuestion(questionId);
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, e);
                    showNetError(true);
                }
            }
        });
    }

    /**
     * Pausing keeps the player usable for the next question, unlike releasePlayer, which is only
     * called once the match has ended.
     */
    private void pausePlayer() {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }


    private void releasePlayer() {
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    @Override
    public String getPageName() {
        return "p_pk_answer";
    }

    /**
     * 显示数字
     *
     * @param currentScore
     * @param numsLayout
     */
    public void showNumbers(int currentScore, LinearLayout numsLayout) {
        // Draws the score as one to three black digit images; for example, 57 draws 5 then 7 and
        // 245 draws 2, 4 and 5. The score must be from 0 to 999 so that every digit indexes
        // digitBlackRes within range.
        Logger.log(TAG, ">>setNums num " + currentScore);
        // Old digits are cleared first so that a shorter score, such as going from 10 to 9, leaves
        // no stale images.
        numsLayout.removeAllViews();
        if (currentScore < 10) {
            ImageView imageSingle = new ImageView(this);
            imageSingle.setBackgroundResource(digitBlackRes[currentScore]);
            numsLayout.addView(imageSingle);
        } else if (currentScore < 100) {
            ImageView imageTen = new ImageView(this);
            ImageView imageSingle = new ImageView(this);
            imageTen.setBackgroundResource(digitBlackRes[currentScore / 10]);
            imageSingle.setBackgroundResource(digitBlackRes[currentScore % 10]);
            numsLayout.addView(imageTen);
            numsLayout.addView(imageSingle, numLayoutParams);
        } else {
            ImageView imageHundred = new ImageView(this);
            ImageView imageTen = new ImageView(this);
            ImageView imageSingle = new ImageView(this);
            imageHundred.setBackgroundResource(digitBlackRes[currentScore / 100]);
            imageTen.setBackgroundResource(digitBlackRes[(currentScore / 10) % 10]);
            imageSingle.setBackgroundResource(digitBlackRes[currentScore % 10]);
            numsLayout.addView(imageHundred);
            numsLayout.addView(imageTen, numLayoutParams);
            numsLayout.addView(imageSingle, numLayoutParams);
        }
    }

    // 本轮结束
    public void finishRound() {
        // Stopping the timer first keeps later ticks from calling finishRound again for the same
        // round.
        pausePlayer();
        timerHandler.removeMessages(timerWhat);

        // selectedIndex is -1 when the player never tapped, and an empty answer id is then sent;
        // costTime is still 10 from showNextQuestion in that case.
        answerData.setAnswer_id(selectedIndex == -1 ? "" : pkQuestionData.getQuestion_info().getAnswer_list().get(selectedIndex).getAnswer_id());
        answerData.setCost_time(costTime);
        answerData.setIndex(pkQuestionData.getQuestion_info().getIndex());

        // The 800 ms delay leaves the result and reaction animations on screen before the next
        // load replaces the options.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                submitAnswerRequest();
            }
        }, 800);
    }

    // 开始下一轮
    public void showNextQuestion() {
        // Per-round reset: costTime 10 means no answer yet, selectedIndex -1 means no option
        // chosen, and timeThreshold becomes the second at which the opponent answers.
        costTime = 10;
        timeThreshold = 0;
        selectedIndex = -1;
        countDownImage.setBackgroundResource(0);
        // Progress uses the 0-based index plus one, so index 4 of 5 questions shows "5/5".
        progressText.setText((pkQuestionData.getQuestion_info().getIndex() + 1) + "/" + pkQuestionData.getQuestion_count());
        timeThreshold = pkQuestionData.getQuestion_info().getMatch_action().getCost_time();
        questionNameText.startAnimation(questionScaleIn);
        // The listener is attached right after the animation starts, but its callbacks still fire
        // because they are dispatched on later frames of the UI thread.
        questionScaleIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // On the last question a toast announces that the score is doubled, matching the
                // last_doubled multiplier in the click handler.
                if ((pkQuestionData.getQuestion_info().getIndex() + 1) == pkQuestionData.getQuestion_count()) {
                    Toast.makeText(PkAnswerActivity.this, "最后一首歌曲，分值2倍", Toast.LENGTH_LONG).show();
                }
                String name = "第" + (pkQuestionData.getQuestion_info().getIndex() + 1) + "首";
                questionNameText.setText(name);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                questionNameText.clearAnimation();
                questionNameText.startAnimation(questionScaleOut);
                questionNameText.setText(pkQuestionData.getQuestion_info().getTitle());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The spin from the previous round is stopped so the record does not rotate during its
        // slide-in.
        recordImage.clearAnimation();
        Animation animationPlayer = AnimationUtils.loadAnimation(PkAnswerActivity.this, R.anim.right_anim);
        recordImageLayout.startAnimation(animationPlayer);
        animationPlayer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // DO NOTHING
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recordImage.clearAnimation();
                // Endless 4-second rotation around the image centre makes the record spin while
                // the song plays.
                Animation rotate = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                rotate.setFillAfter(true);
                rotate.setDuration(4000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                recordImage.startAnimation(rotate);
                startCountdown();
                selectionsRecycler.setVisibility(View.VISIBLE);
                LayoutAnimationController itemAnimation = AnimationUtils.loadLayoutAnimation(PkAnswerActivity.this, R.anim.layout_animation_from_right);
                // With reverse order the last option animates in first.
                itemAnimation.setOrder(LayoutAnimationController.ORDER_REVERSE);
                selectionsRecycler.setLayoutAnimation(itemAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // DO NOTHING
            }
        });
    }

    /**
     * Any pending tick is removed first so a restart never leaves two countdown chains running.
     * The first tick is sent at once with the current step, so an opponent threshold equal to the
     * starting step fires immediately.
     */
    public void startCountdown() {
        timerHandler.removeMessages(timerWhat);
        countDownImage.setBackgroundResource(countdownYellowRes[elapsedSeconds]);
        Message msg = timerHandler.obtainMessage();
        msg.what = timerWhat;
        msg.obj = elapsedSeconds;
        timerHandler.sendMessage(msg);
    }

    /**
     * Drives the countdown with one message per second; each message carries its step in obj, and
     * handling it schedules the next step until 10. Because elapsedSeconds must stay below 10 for
     * the opponent checks to run, an opponent cost_time of 10 or more never scores here, and the
     * round then ends when step 10 arrives.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == timerWhat) {
                elapsedSeconds = (int) message.obj;
                // countDownImage is checked before use, so a tick that arrives while it is null is
                // dropped and the chain ends.
                if (countDownImage != null) {
                    if (elapsedSeconds < 10) {
                        Message msg = Message.obtain();
                        msg.what = timerWhat;
                        msg.obj = elapsedSeconds + 1;
                        sendMessageDelayed(msg, 1 * 1000);
                        countDownImage.setBackgroundResource(countdownYellowRes[elapsedSeconds]);
                        // The opponent scores at its threshold second if the player has not
                        // answered yet; the round goes on until the player answers or the time
                        // runs out.
                        if (selectedIndex == -1 && elapsedSeconds == timeThreshold) {
                            // 我方未作答，对方到时作答
                            robotScore += pkQuestionData.getQuestion_info().getMatch_action().getScore();
                            updateRightScore(robotScore, pkQuestionData.getQuestion_info().getMatch_action().getScore());
                        }
                        // If the player answered before the opponent's second, the round waits for
                        // the opponent: for example, a tap at step 2 with a threshold of 5
                        // finishes the round at step 5, after the opponent's score and both
                        // answers are revealed.
                        if (selectedIndex != -1 && costTime < timeThreshold && elapsedSeconds == timeThreshold) {
                            // 我方已先作答，对方作答后结束本轮
                            robotScore += pkQuestionData.getQuestion_info().getMatch_action().getScore();
                            updateRightScore(robotScore, pkQuestionData.getQuestion_info().getMatch_action().getScore());
                            selectionsAdapter.showAnswerResult();
                            finishRound();
                        }
                    } else {
                        // 进行下一轮
                        finishRound();
                        countDownImage.setBackgroundResource(0);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The match id passed in the launch intent is reused by every question and answer request.
        questionId = getIntent().getStringExtra("question_id");
        musicPlayer = MusicPlayer.getInstance();
        setContentView(R.layout.activity_pk_answer);
        netEmptyLayout = (LinearLayout) findViewById(R.id.layout_net_empty);
        pkContentView = findViewById(R.id.pk_content);
        rewardTitleView = findViewById(R.id.reward_title);
        pkTitleImage = (ImageView) findViewById(R.id.pk_title);
        leftAvatarView = (ImageView) findViewById(R.id.left_avatar);
        rightAvatarView = (ImageView) findViewById(R.id.right_avatar);
        rewardTitleText = (TextView) findViewById(R.id.reward_title_tv);
        recordImage = (ImageView) findViewById(R.id.record_img);
        recordImageLayout = (RelativeLayout) findViewById(R.id.record_img_view);
        leftAvatarBgLayout = (RelativeLayout) findViewById(R.id.left_avatar_bg);
        rightAnswerAnim = (LottieAnimationView) findViewById(R.id.right_avatar_answer);
        leftAnswerAnim = (LottieAnimationView) findViewById(R.id.left_avatar_answer);
        rightXLayout = (RelativeLayout) findViewById(R.id.right_x_view);
        rightNumImage = (ImageView) findViewById(R.id.right_num);
        questionNameText = (TextView) findViewById(R.id.question_name);
        // The scale-in animation is cast to ScaleAnimation, so the anim resource must define a
        // scale animation or this line throws.
        questionScaleIn = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.text_scale_anim);
        questionNameText.startAnimation(questionScaleIn);
        questionScaleOut = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.text_scale_anim2);

        countDownImage = (ImageView) findViewById(R.id.count_down_num);
        progressText = (TextView) findViewById(R.id.progress_num);
        contentBgLayout = (RelativeLayout) findViewById(R.id.content_bg);
        LayoutAnimationController componentAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.content_animation_from_bottom);
        componentAnimation.setOrder(LayoutAnimationController.ORDER_REVERSE);
        // A delay of 1.0 starts each child one full animation length after the previous one, in
        // reverse order.
        componentAnimation.setDelay(1.0f);
        contentBgLayout.setLayoutAnimation(componentAnimation);
        componentAnimation.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // DO NOTHING
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the content has slid in, the record begins its endless spin;
                // showNextQuestion later restarts the spin after its own slide-in.
                contentBgLayout.clearAnimation();
                Animation rotate = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                rotate.setFillAfter(true);
                rotate.setDuration(4000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                recordImage.startAnimation(rotate);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // DO NOTHING
            }
        });

        selectionsRecycler = (RecyclerView) findViewById(R.id.selections);
        leftProgressBar = (VerticalProgress) findViewById(R.id.left_bar_cg);
        leftNumsLayout = (LinearLayout) findViewById(R.id.left_nums);
        rightNumsLayout = (LinearLayout) findViewById(R.id.right_nums);
        rightProgressBar = (VerticalProgress) findViewById(R.id.right_bar_cg);
        numLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        numLayoutParams.leftMargin = -10;
        selectionsAdapter = new SelectionsAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        selectionsRecycler.setLayoutManager(layoutManager);
        selectionsRecycler.setAdapter(selectionsAdapter);
        // The load is asynchronous, so the click listener below is in place before any options can
        // be shown.
        loadQuestion(questionId);
        selectionsAdapter.setOnItemClickListener(new SelectionsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Taps at step 10 are ignored because the timer is already ending the round with
                // no answer.
                if (elapsedSeconds == 10) {
                    return;
                }
                // The step at the moment of the tap is saved as the time cost sent to the server
                // and compared with the opponent's threshold.
                costTime = elapsedSeconds;
                selectedIndex = index;
                // 答对
                if (index == selectionsAdapter.getRightPosition()) {
                    leftAnswerAnim.setImageAssetsFolder("images_rebot_success");
                    leftAnswerAnim.setAnimation("data_rebot_success.json");
                    leftAnswerAnim.playAnimation();
                    // A win streak greater than zero flashes the streak badge for one second on a
                    // correct answer.
                    if (pkQuestionData.getContinue_win() > 0) {
                        rightXLayout.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(PkAnswerActivity.this, R.anim.left_anim);
                        rightXLayout.startAnimation(animation);
                        rightNumImage.setBackgroundResource(winStreakRes[pkQuestionData.getContinue_win()]);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rightXLayout.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                    // Faster answers earn more: (10 - step) * second_score, multiplied by
                    // last_doubled on the final question. For example, a tap at step 3 with
                    // second_score 2 gives 14, or 28 when last_doubled is 2.
                    if ((pkQuestionData.getQuestion_info().getIndex() + 1) == pkQuestionData.getQuestion_count()) {
                        userScore += (10 - elapsedSeconds) * pkQuestionData.getSecond_score() * pkQuestionData.getLast_doubled();
                    } else {
                        userScore += (10 - elapsedSeconds) * pkQuestionData.getSecond_score();
                    }
                    updateLeftScore(userScore);
                } else {
                    // 答错
                    leftAnswerAnim.setImageAssetsFolder("images_rebot_error");
                    leftAnswerAnim.setAnimation("data_rebot_error.json");
                    leftAnswerAnim.playAnimation();
                }
                // If the opponent has already answered, at or before this second, the result is
                // revealed and the round ends now; otherwise only the selection is marked, and the
                // timer ends the round at the opponent's second.
                if (costTime >= timeThreshold) {
                    selectionsAdapter.setSelectedPosition(selectedIndex);
                    selectionsAdapter.showAnswerResult();
                    finishRound();
                }
                if (costTime < timeThreshold) {
                    selectionsAdapter.setSelectedPosition(selectedIndex);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the match cannot be left that way while it runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        Logger.log(TAG, "onKeyDown keyCode= " + keyCode);
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            Toast toast = Toast.makeText(getApplicationContext(), "HOME 键已被禁用...", Toast.LENGTH_SHORT);
            toast.show();
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(TAG, ">>>>>>>>>>>>>>> onPause= ");
        // The music is paused even before any question has loaded.
        pausePlayer();
        if (pkQuestionData == null) {
            return;
        }
        // The paused flag stops an in-flight answer response from loading the next question while
        // in the background; the pending countdown tick is removed so no time passes.
        paused = true;
        timerHandler.removeMessages(timerWhat);

        // The current answer is stored the same way finishRound does but is not sent; onResume
        // reloads the question from the server instead.
        answerData.setAnswer_id(selectedIndex == -1 ? "" : pkQuestionData.getQuestion_info().getAnswer_list().get(selectedIndex).getAnswer_id());
        answerData.setCost_time(costTime);
        answerData.setIndex(pkQuestionData.getQuestion_info().getIndex());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, ">>>>>>>>>>>>>>> onResume= ");
        paused = false;
        // Skipped on the first resume after onCreate, because onCreate already started the first
        // load and lastLoadTime is still 0 until a response arrives.
        if (lastLoadTime > 0) {
            loadQuestion(questionId);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, ">>>>>>>>>>>>>>> onStart= ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, ">>>>>>>>>>>>>>> onStop= ");
    }

}
