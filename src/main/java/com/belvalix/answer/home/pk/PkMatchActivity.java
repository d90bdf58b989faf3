/*
 * Runs a head-to-head matchmaking screen that shows the user's own avatar and name beside a
 * placeholder opponent, waits a random delay, then posts the list id to a match endpoint. On a
 * success code it parses the reply into matchEntity, swaps the matching panel for the success
 * panel, fills in the opponent, and runs a 3-2-1 countdown that opens PkAnswerActivity with the
 * returned question id. Control runs onCreate, initViews, startMatchTimer, requestMatch,
 * handleResponse, startSuccessCountdown. The two CountDownTimer fields and the tip scroller are
 * cancelled in onDestroy.
 */
package com.belvalix.answer.home.pk;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.idiom.qwer.R;
import com.liquid.box.base.AppBoxBaseActivity;
import com.belvalix.answer.customview.AutoVerticalScrollTextView;
import com.belvalix.answer.home.pk.entity.PkMatchEntity;

import ddcg.UserManager;
import ddcg.MusicPlayer;
import ddcg.ScrollTextHelper;
import ddcg.ToastUtils;
import ddcg.ImageLoader;
import ddcg.Logger;
import ddcg.NetworkUtils;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import ddcg.StatusBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class PkMatchActivity extends AppBoxBaseActivity implements View.OnClickListener {
    private AutoVerticalScrollTextView scrollTextView;
    private ScrollTextHelper textScroller;
    private LottieAnimationView vsLottie;
    private LottieAnimationView matchingLottie;
    private RelativeLayout cancelLayout;
    private ImageView myAvatarImage, matchAvatarImage, matchNameImage;
    private TextView myNameText, matchNameText;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    /**
     * Candidate waits in milliseconds before the match request. One is picked by index, so all
     * three values must stay valid delays.
     */
    private int[] matchDelays = {2000, 2500, 3000};
    private CountDownTimer matchTimer;
    private Intent startIntent;
    /**
     * Read from the launching intent's "listId" extra and sent unchanged as "list_id". It may be
     * null if the extra is absent.
     */
    private String listId;
    private LottieAnimationView matchSuccessLottie;
    private RelativeLayout matchingLayout;
    private RelativeLayout matchSuccessLayout;
    private ImageView secondImage;
    private CountDownTimer successTimer;
    /**
     * Set only by a successful handleResponse and later read by the success countdown's onFinish
     * for the question id. That countdown starts only after this field is assigned.
     */
    private PkMatchEntity matchEntity;

    @Override
    public String getPageName() {
        return "p_pk_match";
    }

    /**
     * Only the cancel layout registers this activity as its click listener, so other ids fall
     * through and do nothing.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.lay_cancel_pk) {
            finish();
        }
    }

    // Slides the view in horizontally from an offset of 1500 to 0 with a spring
    private void playSpringAnimation(final RelativeLayout view) {
        SpringChain springChain = SpringChain.create();
        springChain.addSpring(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float translationX = (float) (spring.getCurrentValue());
                view.setTranslationX(translationX);
            }
        });
        // The chain holds the one spring added above. Every spring starts at 1500 so the view
        // first sits 1500 px off to the side, and setting the control spring's end value to 0 is
        // what starts the motion back to its place.
        List<Spring> springs = springChain.getAllSprings();
        for (int i = 0; i < springs.size(); i++) {
            springs.get(i).setCurrentValue(1500.0);
        }
        springChain.setControlSpringIndex(0);
        springChain.getControlSpring().setEndValue(0.0);
    }

    private void initViews() {
        scrollTextView = findViewById(R.id.auto_scroll_text);
        cancelLayout = findViewById(R.id.lay_cancel_pk);
        cancelLayout.setOnClickListener(this);
        myAvatarImage = findViewById(R.id.img_my_avatar);
        myNameText = findViewById(R.id.tv_my_name);
        matchAvatarImage = findViewById(R.id.img_match_avatar);
        matchNameText = findViewById(R.id.tv_match_name);
        matchNameImage = findViewById(R.id.img_match_name);
        leftLayout = findViewById(R.id.lay_left);
        rightLayout = findViewById(R.id.lay_right);
        matchingLayout = findViewById(R.id.lay_matching);
        matchSuccessLayout = findViewById(R.id.lay_match_success);
        secondImage = findViewById(R.id.img_second);
        // The opponent avatar is loaded with an empty URL, so it shows the placeholder drawable
        // until handleResponse reloads it with the real image.
        ImageLoader.loadImage(myAvatarImage, UserManager.getInstance().getAvatarUrl(), R.drawable.pk_match_avatar, "#000000");
        myNameText.setText(UserManager.getInstance().getNickname());
        ImageLoader.loadImage(matchAvatarImage, "", R.drawable.pk_match_avatar, "#000000");
        playVsAnimation();
        playMatchingAnimation();
        playSpringAnimation(leftLayout);
        playSpringAnimation(rightLayout);
        // The match timer starts last, after the animations have begun, so the random wait
        // overlaps the intro animations.
        startMatchTimer();
    }

    // Waits a random delay before requesting the opponent
    private void startMatchTimer() {
        Random random = new Random();
        // nextInt(100) gives 0 to 99 and % 3 maps it onto the three array indexes. For example, a
        // draw of 47 gives 47 % 3 = 2, which selects 3000 ms.
        long time = matchDelays[random.nextInt(100) % 3];
        // Interval equals the total time, so the timer acts as a single delay and onTick has no
        // work to do.
        matchTimer = new CountDownTimer(time, time) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                cancelMatchTimer();
                requestMatch();
            }
        };
        matchTimer.start();
    }

    private void requestMatch() {
        // Without a network nothing is sent and nothing is rescheduled, so the screen stays in its
        // matching state.
        if (!NetworkUtils.isNetworkAvailable(this)) return;
        HashMap hashMap = new HashMap();
        hashMap.put("list_id", listId);
        RetrofitHttpManager.post("http://api.example/pk/match")
                .params(hashMap)
                .execute(new SimpleCallBack() {

                    // Errors are only logged, so the matching panel and its animation remain on
                    // screen and the user leaves through the cancel button.
                    @Override
                    public void onError(ApiException e) {
                        Logger.printStackTrace(e);
                        Logger.logError("PkMatchActivity", "onError question=e " + e);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The user cancelled while the request was out: nothing is left to show or open.
                        if (isFinishing()) return;
                        handleResponse((String) o);
                    }

                    public void handleResponse(String s) {
                        Log.d("PkMatchActivity", "Match info" + s);
                        try {
                            // The body is read twice: first as a JSONObject for "code", then
                            // through Gson into PkMatchEntity. A missing code reads as 0 and takes
                            // the failure branch.
                            JSONObject objs = new JSONObject(s);
                            int code = objs.optInt("code");
                            if (code == 1) {
                                matchEntity = GsonUtils.getGson().fromJson(s, PkMatchEntity.class);
                                matchingLayout.setVisibility(View.GONE);
                                matchSuccessLayout.setVisibility(View.VISIBLE);

                                ImageLoader.loadImage(matchAvatarImage, matchEntity.getData().getMatch_head(), R.drawable.pk_match_avatar, "#000000");
                                matchNameImage.setVisibility(View.GONE);
                                matchNameText.setText(matchEntity.getData().getMatch_name());
                                playMatchSuccessAnimation();
                                playMatchSound();
                                startSuccessCountdown();
                            } else {
                                String str = objs.optString("message");
                                ToastUtils.showToast(PkMatchActivity.this, str);
                                PkMatchActivity.this.finish();
                            }

                        } catch (Exception e) {
                            Logger.logException("PkMatchActivity", e);
                        }
                    }
                });

    }

    private void playMatchSound() {
        MusicPlayer.getInstance()
                .play(this, R.raw.pk_match);
    }

    // Shows a 3-2-1 countdown, then opens the answer screen
    private void startSuccessCountdown() {
        // The "3" image is set before the timer starts so it appears at once rather than waiting
        // for the first tick.
        secondImage.setBackground(getResources().getDrawable(R.drawable.pk_match_success_3));
        successTimer = new CountDownTimer(2700, 700) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive about every 700 ms from near 2700. A tick near 2700 is at least
                // 2400 and shows 3, one near 2000 falls in the 1700 band and shows 2, and one near
                // 1300 shows 1.
                if (millisUntilFinished >= 2400) {
                    secondImage.setBackground(getResources().getDrawable(R.drawable.pk_match_success_3));
                } else if (millisUntilFinished >= 1700) {
                    secondImage.setBackground(getResources().getDrawable(R.drawable.pk_match_success_2));
                } else {
                    secondImage.setBackground(getResources().getDrawable(R.drawable.pk_match_success_1));
                }
            }

            @Override
            public void onFinish() {
                cancelSuccessTimer();
                Intent intent = new Intent(PkMatchActivity.this, PkAnswerActivity.class);
                // matchEntity is non-null here because this countdown is only started from the
                // success branch of handleResponse.
                intent.putExtra("question_id", matchEntity.getData().getQuestion_id());
                startActivity(intent);
                // Finishing removes the matching screen, so leaving the answer screen does not
                // return here.
                finish();
            }
        };
        successTimer.start();
    }

    private void startTipsScroll() {
        // Each tip is an HTML-styled string. The list is shuffled so the order varies per visit.
        ArrayList<CharSequence> list = new ArrayList<>();
        list.add("<font color=#DD680E><b><tt>每首歌10S时间，越快猜对分值越高</tt></b></font>");
        list.add("<font color=#DD680E><b><tt>最后一首歌2倍分值，不要过早放弃比赛</tt></b></font>");
        list.add("<font color=#DD680E><b><tt>胜利者可以直接拿到本局pk全部奖励</tt></b></font>");
        list.add("<font color=#DD680E><b><tt>倒计时的时间点*10就是你每首歌曲的分值</tt></b></font>");
        list.add("<font color=#DD680E><b><tt>失败者也可以获得部分奖励</tt></b></font>");
        list.add("<font color=#DD680E><b><tt>观看视频可以获得大额翻倍奖励</tt></b></font>");
        Collections.shuffle(list);
        // A scroller left from an earlier call is stopped before it is replaced, so two scrollers
        // never drive the same view.
        if (textScroller != null) {
            textScroller.stop();
        }
        textScroller = new ScrollTextHelper(scrollTextView, list);
        textScroller.setInterval(3000).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_match);
        startIntent = getIntent();
        // listId must be read before initViews, because initViews starts the timer whose request
        // sends it.
        listId = startIntent.getStringExtra("listId");
        initViews();
        startTipsScroll();
    }

    public void playVsAnimation() {
        vsLottie = findViewById(R.id.img_vs_lottery);
        vsLottie.setImageAssetsFolder("images_pk_vs");
        vsLottie.setAnimation("data_pk_vs.json");
        // A repeat count of 0 plays the intro once, while the matching animation below loops until
        // its panel is hidden.
        vsLottie.setRepeatCount(0);
        vsLottie.playAnimation();
    }

    public void playMatchingAnimation() {
        matchingLottie = findViewById(R.id.img_match_lottery);
        matchingLottie.setImageAssetsFolder("images_pk_matching");
        matchingLottie.setAnimation("data_pk_matching.json");
        matchingLottie.setRepeatCount(ObjectAnimator.INFINITE);
        matchingLottie.playAnimation();

    }

    @Override
    public void initStatusBar() {
        StatusBarHelper.with(this)
                .statusBarColor(R.color.color_FDD975)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Started only from the success branch, after the success panel has been made visible.
     */
    public void playMatchSuccessAnimation() {
        matchSuccessLottie = findViewById(R.id.img_match_success_lottery);
        matchSuccessLottie.setImageAssetsFolder("images_match_success");
        matchSuccessLottie.setAnimation("data_match_success.json");
        matchSuccessLottie.setRepeatCount(ObjectAnimator.INFINITE);
        matchSuccessLottie.playAnimation();
    }

    /**
     * Nulling the field after cancel makes repeat calls harmless; this runs both from the timer's
     * own onFinish and from onDestroy.
     */
    public void cancelMatchTimer() {
        if (matchTimer != null) {
            matchTimer.cancel();
            matchTimer = null;
        }
    }

    public void cancelSuccessTimer() {
        if (successTimer != null) {
            successTimer.cancel();
            successTimer = null;
        }
    }

    // Consumes the back key; every other key is reported as not handled
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back skips the default back handling, so the screen is left through
        // the cancel button or the countdown's own finish.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the scroller and cancelling both timers keeps their callbacks from touching
        // views after destruction. A reply still in flight is handled by the isFinishing check in
        // onSuccess.
        if (textScroller != null) {
            textScroller.stop();
        }
        cancelMatchTimer();
        cancelSuccessTimer();
    }
}
