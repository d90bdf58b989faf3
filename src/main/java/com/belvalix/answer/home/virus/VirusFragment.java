/*
 * Runs a referral page that shows the user's energy progress toward a cash withdrawal, grids of
 * first- and second-level friends, a scrolling winner ticker and a one-time guide. onCreateView
 * creates empty lists, binds the views and calls fetchHomeData, which sends two requests: one for
 * the home data and one for the full friend lists. The home reply goes through applyHomeData,
 * which fills the fields that later clicks and dialogs read. The page fetches again each time it
 * becomes visible and on refresh events from EventBus, which it is registered with from onCreate
 * until onDestroy. The daily hint, the one-time hand pointer and the guide keep their state
 * through SpUtils under the same file name.
 */
package com.belvalix.answer.home.virus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.idiom.qwer.R;
import com.liquid.box.customview.CircleImageView;
import com.liquid.box.fragment.BaseFragment;
import com.liquid.box.message.MessageEvent;
import com.belvalix.answer.customview.AutoVerticalScrollTextView;
import com.belvalix.answer.customview.StrokeTextView1;
import com.belvalix.answer.customview.WaveProgressView;
import com.belvalix.answer.home.virus.adapter.VirusHomeAdapter;
import com.belvalix.answer.home.virus.adapter.VirusHomeTwoAdapter;
import com.belvalix.answer.home.virus.entry.VirusAllEntry;
import com.belvalix.answer.home.virus.entry.VirusHomeEntry;

import ddcg.AnalyticsUtils;
import ddcg.ClickUtils;
import ddcg.DensityUtils;
import ddcg.DialogUtils;
import ddcg.ImageLoader;
import ddcg.InviteUtils;
import ddcg.Logger;
import ddcg.SpUtils;
import ddcg.StatusBarUtils;
import ddcg.StringCallback;
import ddcg.WinnerScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields fall into two groups: views, bound once in initViews, and values from the last successful
 * home or all-friends reply, which clicks and dialogs read later.
 */
public class VirusFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Energy as a whole percent of process, capped at 100 by applyHomeData; only the value 100
     * makes a withdraw click post an event instead of opening the withdraw dialog.
     */
    private int progressPercent = 0;

    private WaveProgressView waveView;
    private AutoVerticalScrollTextView autoScrollText;
    private RecyclerView friendsRecycler;
    private VirusHomeAdapter friendsAdapter;
    private RecyclerView secondRecycler;
    private VirusHomeTwoAdapter secondAdapter;

    private List<VirusHomeEntry.DataBean.Friend> friends;
    private List<VirusHomeEntry.DataBean.Friend> secondFriends;

    private ImageView lineAnimImage;
    private TextView totalMoneyText;
    private StrokeTextView1 progressText;
    private TextView friendOneText;
    private TextView friendTwoText;
    private ImageView handImage;
    private ImageView titleImage;
    /**
     * These three hold the last home reply's values and are passed unchanged to the withdraw
     * dialog; energy is truncated to an int when stored.
     */
    private int extractMoney = 0;
    private int energy = 0;
    private int process = 0;
    private WinnerScroller winnerScroller;
    private View hintView;
    private VirusHomeEntry.DataBean.RuleInfoBean ruleInfo;
    private VirusHomeEntry.DataBean.MasterInfoBean masterInfo;
    private String myCode;
    private View withdrawButton;
    private AnimatorSet withdrawAnimator;
    private LottieAnimationView iconAnimation;
    private String contributeDesc;
    private String incomeDesc;
    /**
     * Starts false, but onCreateView reaches fetchAllFriends before any tap, so it is true until
     * the first successful all-friends reply; while it is true, any request to show all friends
     * starts a new fetch.
     */
    private boolean loadingAll = false;
    private List<VirusAllEntry.DataBean.FriendsBean> allFriends;
    private List<VirusAllEntry.DataBean.FriendsBean> allSecondFriends;
    private CircleImageView headImage;
    private TextView nameText;
    private StrokeTextView1 powerText;
    private WaveProgressView waveGuide;
    private StrokeTextView1 progressGuideText;
    private TextView desc1Text;
    private TextView desc2Text;
    private RelativeLayout guideLayout;
    private ImageView bgImage;

    @Override
    public String getPageName() {
        return "p_virus";
    }

    /**
     * Loads the full friend lists. Type 2 opens the all-friends dialog of dialogType once the data
     * arrives; any other type only caches the lists. loadingAll is cleared only on a successful
     * response, so after an error or a bad code the next request to show friends fetches again
     * instead of showing stale lists.
     */
    private void fetchAllFriends(final int type, final String dialogType) {
        // Set before the request is sent, so a tap or event during the load fetches again with
        // type 2 rather than showing the empty cached lists.
        loadingAll = true;
        RetrofitHttpManager.post("http://api.example/friends/all")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        Logger.log("VirusTag", data + "   all");
                        try {
                            // Malformed JSON or a missing data object throws inside the try; the
                            // exception is only printed, and loadingAll and the cached lists stay
                            // as they were.
                            VirusAllEntry entry = new Gson().fromJson(data, VirusAllEntry.class);
                            if (entry != null && entry.getCode() == 1) {
                                loadingAll = false;
                                allFriends = entry.getData().getFriends();
                                allSecondFriends = entry.getData().getSeconds_friends();
                                if (type == 2) {
                                    DialogUtils.showAllFriendsDialog(getContext(), allFriends, allSecondFriends, dialogType);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        Logger.log("VirusTag", e.getMessage() + "    all");
                    }
                });
    }

    private void initViews(View view) {
        waveView = view.findViewById(R.id.wave_view);
        waveView.setOnClickListener(this);
        autoScrollText = view.findViewById(R.id.autoScrollTextView);

        friendsRecycler = view.findViewById(R.id.recyvlerview);
        // The first-level friends use a three-column grid, and the second-level grid below uses
        // six columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        friendsRecycler.setLayoutManager(layoutManager);
        // The adapter starts on the empty list from onCreateView; applyHomeData later passes in
        // the server's list through setData.
        friendsAdapter = new VirusHomeAdapter(getActivity(), friends);
        friendsRecycler.setAdapter(friendsAdapter);
        friendsRecycler.clearFocus();
        friendsRecycler.setFocusable(false);
        friendsRecycler.setFocusableInTouchMode(false);

        secondRecycler = view.findViewById(R.id.recyvlerview_two);
        GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 6);
        secondRecycler.setLayoutManager(layoutManager2);
        secondAdapter = new VirusHomeTwoAdapter(getActivity(), secondFriends);
        secondRecycler.setAdapter(secondAdapter);
        secondRecycler.clearFocus();
        secondRecycler.setFocusable(false);
        secondRecycler.setFocusableInTouchMode(false);

        //能量图标动画
        iconAnimation = view.findViewById(R.id.lottieAnimationView);

        bgImage = view.findViewById(R.id.img_bg);

        //设置背景图片
        BitmapDrawable bitmapDrawable = (BitmapDrawable) bgImage.getDrawable();
        if (bitmapDrawable == null) {
            return;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int windowWidth = metrics.widthPixels;
        // Scales the background to the full screen width and keeps its aspect ratio, e.g. a
        // 720x1600 bitmap on a 1080-pixel-wide screen gives a ratio of 1.5 and a height of 2400.
        float widthRatio = windowWidth / (float) bitmap.getWidth();
        int scaledHeight = Math.round(bitmap.getHeight() * widthRatio);
        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        layoutParams.width = windowWidth;
        layoutParams.height = scaledHeight;
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) layoutParams;
        // The -45 dp margin is converted to pixels for the screen density before it is set.
        para.bottomMargin = DensityUtils.dp2px(getContext(), -45.0F);
        bgImage.setLayoutParams(para);

        lineAnimImage = view.findViewById(R.id.line_anim);
        //线条动画
        AnimationDrawable lineDrawable = (AnimationDrawable) lineAnimImage.getDrawable();
        // The frame animation starts only when the image actually holds an AnimationDrawable.
        if (lineDrawable != null) {
            lineDrawable.start();
        }

        hintView = view.findViewById(R.id.view_hint);
        // Only the day of the year is compared, so the stored value is a number from 1 to 366.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int lastShowDate = SpUtils.getInt(
                "file_user_data",
                "key_last_virus_hint_date",
                -1);
        Logger.log("lastShowDate", "currentDay = " + currentDay + "  lastShowDate = " + lastShowDate);
        // The default of -1 makes the hint show on first use. After that it shows on every day
        // other than the one stored when the hint was last dismissed.
        if (currentDay != lastShowDate) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        withdrawButton = view.findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(this);
        view.findViewById(R.id.img_invite).setOnClickListener(this);
        view.findViewById(R.id.img_all_friend).setOnClickListener(this);
        view.findViewById(R.id.img_withdraw).setOnClickListener(this);
        view.findViewById(R.id.lay_help).setOnClickListener(this);
        view.findViewById(R.id.img_help).setOnClickListener(this);
        view.findViewById(R.id.tv_invite).setOnClickListener(this);
        view.findViewById(R.id.tv_guide_btn).setOnClickListener(this);

        progressText = view.findViewById(R.id.tv_progress);

        titleImage = view.findViewById(R.id.img_title);

        totalMoneyText = view.findViewById(R.id.tv_total_money);
        friendOneText = view.findViewById(R.id.tv_friend_one);
        friendTwoText = view.findViewById(R.id.tv_friend_two);
        handImage = view.findViewById(R.id.img_hand);
        int handStatus = SpUtils.getInt("file_user_data",
                "key_hand_status", 0);
        Logger.log("hand_status", handStatus + "  ");
        // The hand pointer is shown only while its stored status is 0 and the home tab is "virus".
        if (handStatus == 0 && "virus".equals(GlobalConfig.getInstance().getHomeTab())) {
            handImage.setVisibility(View.VISIBLE);
            startHandAnimation();
        } else {
            handImage.setVisibility(View.GONE);
            // stopHandAnimation also writes status 1, so when the page is first created while
            // another tab is the home tab, the hand is marked as done without ever being shown.
            stopHandAnimation();
        }

        //引导布局
        headImage = view.findViewById(R.id.img_head);
        nameText = view.findViewById(R.id.tv_name);
        powerText = view.findViewById(R.id.tv_power);

        waveGuide = view.findViewById(R.id.wave_view_guide);
        progressGuideText = view.findViewById(R.id.tv_progress_guide);

        guideLayout = view.findViewById(R.id.lay_guide);

        desc1Text = view.findViewById(R.id.tv_desc1);
        desc2Text = view.findViewById(R.id.tv_desc2);

        guideLayout.setOnClickListener(this);
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.with(this).statusBarColor(R.color.color_4724A9)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wave_view:
            case R.id.btn_withdraw:
                // Each case starts with a guard that ignores quick repeat taps on the same view
                // id.
                if (ClickUtils.isFastClick(v.getId())) return;

                // The first withdraw tap of the day hides the hint and stores today's day, so the
                // check in initViews keeps it hidden until the day changes.
                if (hintView.getVisibility() == View.VISIBLE) {
                    hintView.setVisibility(View.GONE);
                    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                    SpUtils.putInt(
                            "file_user_data",
                            "key_last_virus_hint_date",
                            currentDay);
                }
                // An exact comparison is enough because applyHomeData clamps anything above 100
                // down to 100; for example, 61.7 energy over 60 gives 102, which is stored as 100.
                if (progressPercent == 100) {
                    //直接提现
                    Map<String, String> params = new HashMap<>();
                    params.put("status", "full");
                    AnalyticsUtils.onEvent("u_click_withdraw", params);
                    // Posts message code 2 with the value "key_my_page" to other EventBus
                    // subscribers, instead of opening the dialog.
                    EventBus.getDefault().post(new MessageEvent(2, "key_my_page"));
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("status", "empty");
                    AnalyticsUtils.onEvent("u_click_withdraw", params);
                    DialogUtils.showWithdrawDialog(getContext(), energy, process, extractMoney);
                }
                break;
            case R.id.img_all_friend:
                if (ClickUtils.isFastClick(v.getId())) return;
                // Follows the same path as event code 9, but always uses dialog type "1".
                if (loadingAll) {
                    fetchAllFriends(2, "1");
                } else {
                    DialogUtils.showAllFriendsDialog(getContext(), allFriends, allSecondFriends, "1");
                }
                break;
            case R.id.img_help:
                if (ClickUtils.isFastClick(v.getId())) return;
                AnalyticsUtils.onEvent("u_click_hint", null);
                DialogUtils.showRuleDialog(getContext(), ruleInfo);
                break;
            case R.id.img_invite:
                if (ClickUtils.isFastClick(v.getId())) return;
                // Tapping invite retires the hand pointer for good, because stopHandAnimation
                // stores status 1.
                stopHandAnimation();
                AnalyticsUtils.onEvent("u_click_bind_master", null);
                DialogUtils.showBindMasterDialog(getContext(), masterInfo, myCode);
                break;
            case R.id.img_withdraw:
                if (ClickUtils.isFastClick(v.getId())) return;
                AnalyticsUtils.onEvent("u_click_invite", null);
                InviteUtils.invite(getContext());
                break;
            case R.id.lay_help:
                if (ClickUtils.isFastClick(v.getId())) return;
                AnalyticsUtils.onEvent("u_click_help", null);
                DialogUtils.showHelpDialog(getContext(), ruleInfo, contributeDesc, incomeDesc);
                break;
            //引导部分
            case R.id.lay_guide:
                // Each guide action hides the guide layout after logging its own event; the two
                // buttons also run their action first.
                if (ClickUtils.isFastClick(v.getId())) return;
                if (guideLayout != null) {
                    AnalyticsUtils.onEvent("u_click_finish_guide", null);
                    guideLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_guide_btn:
                if (ClickUtils.isFastClick(v.getId())) return;
                AnalyticsUtils.onEvent("u_click_guide_withdraw", null);
                DialogUtils.showWithdrawDialog(getContext(), energy, process, extractMoney);
                if (guideLayout != null) {
                    guideLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_invite:
                if (ClickUtils.isFastClick(v.getId())) return;
                AnalyticsUtils.onEvent("u_click_guide_invite", null);
                InviteUtils.invite(getContext());
                if (guideLayout != null) {
                    guideLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_virus, container, false);
        //没有数据之前初始化。
        friends = new ArrayList<>();
        secondFriends = new ArrayList<>();
        allFriends = new ArrayList<>();
        allSecondFriends = new ArrayList<>();
        initViews(view);
        fetchHomeData();
        return view;
    }

    private void fetchHomeData() {
        // The two requests run independently and their replies may arrive in any order; the
        // all-friends call uses type 1, so it only fills the cache.
        RetrofitHttpManager.post("http://api.example/friends/info")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        Logger.log("VirusTag", data);
                        try {
                            VirusHomeEntry entry = new Gson().fromJson(data, VirusHomeEntry.class);
                            // Only code 1 counts as success; any other code is ignored without a
                            // log.
                            if (entry != null && entry.getCode() == 1) {
                                VirusHomeEntry.DataBean dataBean = entry.getData();
                                applyHomeData(dataBean);
                            }
                        } catch (Exception e) {
                            Logger.log("VirusTag", e.getMessage());
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        Logger.log("VirusTag", e.getMessage());
                    }
                });

        fetchAllFriends(1, "1");
    }

    private void applyHomeData(final VirusHomeEntry.DataBean dataBean) {
        if (dataBean.getWinner_list() != null) {
            // The winner list is copied, and any running scroller is stopped before a new one
            // replaces it, so only one scroller changes the text, every 3000 ms.
            ArrayList winnerList = new ArrayList<>(dataBean.getWinner_list());
            if (winnerScroller != null) {
                winnerScroller.stop();
            }
            winnerScroller = new WinnerScroller(autoScrollText, winnerList);
            winnerScroller.setInterval(3000L).start();
        }


        //设置进度
        progressPercent = (int) (dataBean.getEnergy() * 100.0 / dataBean.getProcess());
        if (progressPercent >= 100) {
            progressPercent = 100;

            //有动画
            iconAnimation.setImageAssetsFolder("images_icon_power");
            iconAnimation.setAnimation("data_icon_power_top.json");
            iconAnimation.setRepeatCount(-1);
            iconAnimation.playAnimation();

            //需要添加按钮缩放动画
            withdrawButton.clearAnimation();
            if (withdrawAnimator != null) {
                withdrawAnimator.end();
            }
            AnimatorSet scaleAnimatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(withdrawButton,
                    "scaleX", 1.0f, 1.15f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(withdrawButton,
                    "scaleY", 1.0f, 1.15f, 1.0f);
            scaleX.setRepeatCount(-1);
            scaleY.setRepeatCount(-1);
            scaleAnimatorSet.setDuration(2000);
            scaleAnimatorSet.setInterpolator(new DecelerateInterpolator());
            scaleAnimatorSet.play(scaleX).with(scaleY);
            withdrawAnimator = scaleAnimatorSet;
            scaleAnimatorSet.start();
        } else {
            //无动画
            withdrawButton.clearAnimation();
            if (withdrawAnimator != null) {
                withdrawAnimator.end();
            }
            // Below 100 percent the icon animation is cancelled and the button pulse is ended.
            iconAnimation.cancelAnimation();
        }
        waveView.setProgress(progressPercent);

        energy = (int) dataBean.getEnergy();
        process = dataBean.getProcess();
        extractMoney = dataBean.getExtract_money();
        // The text uses the truncated energy, e.g. 61.7 over 60 shows as "61/60".
        String progress = (int) dataBean.getEnergy() + "/" + dataBean.getProcess();
        progressText.setText(progress);
        myCode = dataBean.getMy_code();

        if (dataBean.getHead_bg() != null) {
            ImageLoader.load(titleImage, dataBean.getHead_bg(), R.drawable.virus_top_title_bg);
        }

        // A null list in the reply keeps the previous list and adapter data, rather than clearing
        // the grid.
        if (dataBean.getFriends() != null) {
            friends = dataBean.getFriends();
            friendsAdapter.setData(friends);
        }

        if (dataBean.getSecond_friends() != null) {
            secondFriends = dataBean.getSecond_friends();
            secondAdapter.setData(secondFriends);
        }

        // The rule and master info keep their earlier values when a reply omits them; until the
        // first reply carries them they are null and are passed to the dialogs as null.
        if (dataBean.getRule_info() != null) {
            ruleInfo = dataBean.getRule_info();
        }

        if (dataBean.getMaster_info() != null) {
            masterInfo = dataBean.getMaster_info();
        }

        totalMoneyText.setText(dataBean.getAim_extract_money());
        // Both labels show the counts from the server, which may differ from the sizes of the
        // lists above.
        friendOneText.setText("徒弟(" + dataBean.getFriends_count() + ")");
        friendTwoText.setText("徒孙(" + dataBean.getSecond_friends_count() + ")");
        contributeDesc = dataBean.getContribute_desc();
        incomeDesc = dataBean.getIncome_desc();

        // The guide flag is written before the help dialog opens, so the help dialog and the guide
        // appear only once, even if the app closes before the dialog is dismissed.
        int guideStatus = SpUtils.getInt("file_user_data",
                "key_virus_guide", 0);
        if (guideStatus == 0 && getUserVisibleHint()) {
            //首次进入时弹出规则说明框
            AnalyticsUtils.onEvent("u_show_guide_hint_dialog", null);
            SpUtils.putInt("file_user_data",
                    "key_virus_guide", 1);
            // The guide is shown only after the help dialog is dismissed, using the same dataBean
            // captured here.
            DialogUtils.showHelpDialog(getContext(), ruleInfo, contributeDesc, incomeDesc)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //展示引导
                            showGuide(dataBean);
                        }
                    });
        }
    }

    private void showGuide(VirusHomeEntry.DataBean dataBean) {
        //引导部分
        if (dataBean.getFriends() != null && dataBean.getFriends().size() > 0) {
            VirusHomeEntry.DataBean.Friend firstFriend = dataBean.getFriends().get(0);
            ImageLoader.load(headImage, firstFriend.getHead(), R.drawable.default_bg);
            nameText.setText("" + firstFriend.getName());
            powerText.setText("今日贡献: " + firstFriend.getToday_contribute() + "能量");
            String desc = "系统徒弟为你免费贡献了 " + "<font color = '#E65F16'>"
                    + firstFriend.getToday_contribute() + "</font>" + " 能量";
            desc1Text.setText(Html.fromHtml(desc));

        }

        // Uses the extractMoney field, which applyHomeData has already set before this dialog can
        // be dismissed.
        String desc2 = "再邀请一个徒弟，即可立即提现  " + "<font color = '#E65F16'>"
                + extractMoney + "</font>" + " 元";
        desc2Text.setText(Html.fromHtml(desc2));

        // Reuses the clamped progressPercent, so the guide wave matches the main wave.
        waveGuide.setProgress(progressPercent);
        String guideProgress = (int) dataBean.getEnergy() + "/" + dataBean.getProcess();
        progressGuideText.setText(guideProgress);
        guideLayout.setVisibility(View.VISIBLE);
        //新手引导弹出的埋点
        AnalyticsUtils.onEvent("u_show_guide_free", null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible to the user it fetches the home data and the
        // all-friends lists again.
        if (isVisibleToUser) {
            fetchHomeData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the scroller and the withdraw pulse with the view so they do not keep updating
        // or holding destroyed views; the next view's data starts the pulse again.
        if (winnerScroller != null) {
            winnerScroller.stop();
        }
        if (withdrawAnimator != null) {
            withdrawAnimator.end();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void startHandAnimation() {
        // The hand pulses from 1.0 to 1.15 and back every 500 ms without end; bringToFront draws
        // the hand above its siblings.
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(handImage,
                "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(handImage,
                "scaleY", 1.0f, 1.15f, 1.0f);
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        scaleAnimatorSet.setDuration(500);
        scaleAnimatorSet.setInterpolator(new DecelerateInterpolator());
        scaleAnimatorSet.play(scaleX).with(scaleY);
        handImage.bringToFront();
        scaleAnimatorSet.start();
    }

    private void stopHandAnimation() {
        // Hides the hand only when it is visible, but always stores status 1.
        if (handImage.getVisibility() == View.VISIBLE) {
            handImage.clearAnimation();
            handImage.setVisibility(View.GONE);
        }
        SpUtils.putInt("file_user_data",
                "key_hand_status", 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only message codes 8 and 9 are handled; other codes are ignored.
        switch (messageEvent.messageCode) {
            case 8: //刷新页面数据
                // A refresh event that arrives while the page is not resumed and visible is
                // dropped; the next time the page becomes visible, setUserVisibleHint fetches
                // instead.
                if (isResumed() && getUserVisibleHint()) {
                    fetchHomeData();
                }
                break;

            case 9://展示全部好友
                // The dialog type comes from the event, whether the lists are cached or still load.
                String type = messageEvent.value;
                if (loadingAll) {
                    fetchAllFriends(2, type);
                } else {
                    DialogUtils.showAllFriendsDialog(getContext(), allFriends, allSecondFriends, type);
                }
                break;
        }
    }

}
