/*
 * Renders reward entries as RecyclerView rows in two layouts. withdraw_type 1 and 2 rows run a
 * per-second countdown that drives the title, the progress bar and the milliseconds handed to
 * WithdrawHelper.withdraw, and they show a pulsing guide icon. withdraw_type 3 rows show how many
 * questions remain before the next lottery chance. Each countdown row keeps its timer, remaining
 * time and pulse animator on its WithdrawHolder, so a rebind cancels the old timer before starting
 * a new one and recycling cancels both. The withdraw_type 1 countdown also writes the adapter-wide
 * remainingMillis, which the type 3 row's button passes on tap.
 */
package com.belvalix.answer.home.me.cash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idiom.qwer.R;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.belvalix.answer.home.me.entity.RewardInfoEntity;

import ddcg.UserManager;
import ddcg.EventTracker;
import ddcg.UrlConstants;
import ddcg.LoginNavigator;
import ddcg.TimeFormatUtil;
import ddcg.WithdrawHelper;
import ddcg.MessageBus;
import ddcg.Logger;
import ddcg.PreferenceUtil;

import java.util.List;

/** 提现页面adapter. */
public class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Used to inflate rows, start the web page and login screens, and pass to
   * WithdrawHelper.withdraw.
   */
  private Context context;

  /**
   * Milliseconds left at the latest lottery countdown tick, passed by the type 3 row, which has no
   * countdown of its own. It stays 0 until the first tick arrives.
   */
  private long remainingMillis;


  /** 提现实体列表. */
  private List<RewardInfoEntity> rewardList;

  /**
   * The list is stored as given, not copied, so the adapter reads whatever the caller later puts
   * in it. A null list yields zero rows.
   */
  public RewardAdapter(List<RewardInfoEntity> rewardList, Context context) {
    this.rewardList = rewardList;
    this.context = context;
  }

  /**
   * Maps withdraw_type 1, 2 and 3 to view types 0, 1 and 2. Any other withdraw_type, and a null
   * list, fall to 0, so such rows bind as withdraw rows. For example, withdraw_type 3 gives 2,
   * which gets a LotteryHolder.
   */
  @Override
  public int getItemViewType(int position) {
    if (rewardList == null) {
      return 0;
    }

    if (rewardList.get(position).getWithdraw_type() == 1) {
      return 0;
    } else if (rewardList.get(position).getWithdraw_type() == 2) {
      return 1;
    } else if (rewardList.get(position).getWithdraw_type() == 3) {
      return 2;
    }


    return 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int type = getItemViewType(position);

    // View types 0 and 1 both go through bindWithdrawItem, which picks its text by withdraw_type.
    // Only type 2 uses the LotteryHolder binding.
    switch (type) {
      case 0:
        bindWithdrawItem(holder, position);
        break;
      case 1:
        bindWithdrawItem(holder, position);
        break;
      case 2:
        bindLotteryItem(holder, position);
        break;
      default:
        break;
    }

  }

  /**
   * The cast holds because onCreateViewHolder creates a LotteryHolder only for view type 2. This
   * row has no timer of its own.
   */
  private void bindLotteryItem(RecyclerView.ViewHolder holder, int position) {
    final LotteryHolder lotteryHolder = (LotteryHolder) holder;
    Logger.debug("RewardAdapter", "handleType2");
    final RewardInfoEntity rewardInfoEntity = rewardList.get(position);
    if (rewardInfoEntity == null) {
      return;
    }
    // Questions still needed is progress minus second_progress. For example, progress 10 and
    // second_progress 4 show "6", and the bar gets max 10 at position 4.
    String distanceText =
        "" + (rewardInfoEntity.getProgress() - rewardInfoEntity.getSecond_progress());
    String titleHtml =
        "距离下次<font color = '#F56868'>抽奖</font>机会， 还差 <font color = '#F56868'>"
            + distanceText + "</font> 道题";
    // Html.fromHtml turns the font color tags into colored spans.
    lotteryHolder.titleView.setText(Html.fromHtml(titleHtml));
    lotteryHolder.progressBar.setMax(rewardInfoEntity.getProgress());
    lotteryHolder.progressBar.setProgress(rewardInfoEntity.getSecond_progress());
    lotteryHolder.actionButton.setBackgroundResource(R.drawable.not_complete);
    lotteryHolder.actionButton.setText("立即抽奖");

    // The tips icon opens LOTTERY_WITHDRAW_URL in X5WebViewActivity, with extras for the source,
    // the page title and a black title color.
    lotteryHolder.tipsIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        X5WebViewActivity.start(context, UrlConstants.LOTTERY_WITHDRAW_URL,
            new X5WebViewActivity.IntentExtrasSetter() {
          @Override
          public void setExtras(Intent intent) {
            intent.putExtra("from", "p_user");
            intent.putExtra("title", "抽奖提现活动");
            intent.putExtra("key_title_color_black", true);
          }
        });
      }
    });

    lotteryHolder.actionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //已登录
        if (UserManager.getInstance().isLoggedIn() && !UserManager.getInstance().isGuest()) {
          EventTracker.track("u_click_withdraw1_login", null);
          WithdrawHelper.withdraw(context, rewardInfoEntity, remainingMillis);
        } else {
          //未登录，跳转登录
          EventTracker.track("u_click_withdraw1_no_login", null);
          LoginNavigator.startLogin(context);
        }
      }
    });
  }

  /** withdraw1 item. */
  private void bindWithdrawItem(RecyclerView.ViewHolder holder, int position) {
    // Handles view types 0 and 1, whose rows are always WithdrawHolder instances.
    Logger.debug("RewardAdapter", "handleType1");
    final WithdrawHolder withdrawHolder = (WithdrawHolder) holder;
    //设置data
    final RewardInfoEntity rewardInfoEntity = rewardList.get(position);
    if (rewardInfoEntity == null) {
      return;
    }
    // Seeds the remaining time from second_progress seconds, so a tap before the first tick still
    // passes a full value. For example, 90 s gives 90000 ms. The L suffix keeps the product in
    // long.
    withdrawHolder.remainingMillis = rewardInfoEntity.getSecond_progress() * 1000L;
    // withdraw_type 1 runs the lottery-expiry countdown. Every other type reaching here runs the
    // cash countdown: type 2, plus unknown types mapped to view 0.
    if (rewardInfoEntity.getWithdraw_type() == 1) {
      startExpireCountdown(withdrawHolder, rewardInfoEntity);

      // 设置进度条
      withdrawHolder.progressBar.setMax(rewardInfoEntity.getProgress());
      withdrawHolder.progressBar.setProgress(rewardInfoEntity.getSecond_progress());

      //设置按钮
      withdrawHolder.actionButton.setBackgroundResource(R.drawable.not_complete);
      withdrawHolder.actionButton.setText("抽取奖金");
    } else {
      startCashCountdown(withdrawHolder, rewardInfoEntity);

      // 设置进度条
      withdrawHolder.progressBar.setMax(rewardInfoEntity.getProgress());
      withdrawHolder.progressBar.setProgress(rewardInfoEntity.getSecond_progress());

      //设置按钮
      withdrawHolder.actionButton.setBackgroundResource(R.drawable.not_complete);
      withdrawHolder.actionButton.setText("立即提现");
    }


    //点击提现
    withdrawHolder.actionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Order on tap: hide the guide and clear its preference flag, post a refresh event, then
        // withdraw with this holder's latest remaining time.
        hideGuideAnimation(withdrawHolder);
        MessageBus.getInstance().post(new PersonRefreshMessageEvent(0));
        WithdrawHelper.withdraw(context, rewardInfoEntity, withdrawHolder.remainingMillis);
      }
    });

    //引导图标一直闪动
    showGuideAnimation(withdrawHolder);

  }

  //展示闪动引导动画
  private void showGuideAnimation(final WithdrawHolder withdrawHolder) {
    withdrawHolder.guideImage.setVisibility(View.VISIBLE);
    // Cancelling the previous set keeps at most one running pulse per holder when a view is
    // rebound.
    if (withdrawHolder.guideAnimator != null) {
      withdrawHolder.guideAnimator.cancel();
    }

    AnimatorSet animatorSet = new AnimatorSet();
    // Each child scales from 1 to 1.15 and back. The 500 ms duration set on the AnimatorSet
    // applies to both children.
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(withdrawHolder.guideImage , "scaleX" ,
        1f , 1.15f , 1f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(withdrawHolder.guideImage , "scaleY" ,
        1f , 1.15f , 1f);

    // The pulse repeats until stopped.
    scaleX.setRepeatCount(ObjectAnimator.INFINITE);
    scaleY.setRepeatCount(ObjectAnimator.INFINITE);

    animatorSet.setDuration(500);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.play(scaleX).with(scaleY);

    // bringToFront draws the guide above its siblings, so the scaled-up icon is not hidden behind
    // them.
    withdrawHolder.guideImage.bringToFront();
    withdrawHolder.guideAnimator = animatorSet;
    animatorSet.start();

  }

  //隐藏引导动画
  private void hideGuideAnimation(final WithdrawHolder withdrawHolder) {
    // Acts only while the guide is visible, so repeat taps don't cancel again or rewrite the
    // preference.
    if (withdrawHolder.guideImage.getVisibility() == View.VISIBLE) {
      withdrawHolder.guideImage.clearAnimation();
      withdrawHolder.guideAnimator.cancel();
      withdrawHolder.guideImage.setVisibility(View.GONE);

      //重置引导标记
      PreferenceUtil.putBoolean("file_answer_data" , "key_second_use_step" , false);
    }
  }


  /** 设置限时提现倒计时. */
  private void startCashCountdown(final WithdrawHolder withdrawHolder,
                                  final RewardInfoEntity rewardInfoEntity) {
    // Before the first tick, the title shows the full second_progress as the time left.
    String timesText = TimeFormatUtil.formatSeconds(rewardInfoEntity.getSecond_progress());
    String titleHtml = "可提现<font color = '#F56868'>" + rewardInfoEntity.getCash_num()
        + "</font>元， <font color = '#F56868'>" + timesText + "</font>后失效";
    withdrawHolder.titleView.setText(Html.fromHtml(titleHtml));
    // With zero seconds, no timer starts. Only a leftover timer from an earlier binding of this
    // holder is cancelled, and the title keeps showing the formatted zero.
    if (rewardInfoEntity.getSecond_progress() == 0) {
      if (withdrawHolder.countDownTimer != null) {
        withdrawHolder.countDownTimer.cancel();
        withdrawHolder.countDownTimer = null;
      }
    } else {
      if (withdrawHolder.countDownTimer != null) {
        withdrawHolder.countDownTimer.cancel();
        withdrawHolder.countDownTimer = null;
      }
      // Counts down second_progress seconds, ticking every 1000 ms, on the holder so that
      // rebinding or recycling can cancel it.
      withdrawHolder.countDownTimer = new CountDownTimer(
          rewardInfoEntity.getSecond_progress() * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

          // Milliseconds are truncated to whole seconds: 59400 ms gives 59. A tick landing with
          // under one second left gives 0 and posts a refresh event.
          int timeLeft = (int) (millisUntilFinished / 1000);

          if(timeLeft == 0){
            MessageBus.getInstance().post(new PersonRefreshMessageEvent(0));
          }

          String timesText = TimeFormatUtil.formatSeconds(timeLeft);
          String titleHtml =
              "可提现<font color = '#F56868'>" + rewardInfoEntity.getCash_num()
                  + "</font>元， <font color = '#F56868'>" + timesText + "</font>后失效";
          withdrawHolder.remainingMillis = millisUntilFinished;
          // The bar shows progress minus seconds left. For example, progress 60 with 45 s left
          // puts it at 15.
          withdrawHolder.progressBar.setProgress(rewardInfoEntity.getProgress() - timeLeft);
          withdrawHolder.titleView.setText(Html.fromHtml(titleHtml));
        }

        // Nothing runs at the end, so the title and bar keep the last tick's values.
        @Override
        public void onFinish() {

        }
      };
      withdrawHolder.countDownTimer.start();
    }
  }

  /** 设置限时抽奖倒计时. */
  private void startExpireCountdown(final WithdrawHolder withdrawHolder,
                                    final RewardInfoEntity rewardInfoEntity) {
    // Same flow as the cash countdown, but the title tells how long the lottery chance has left
    // and carries no amount.
    String timesText = TimeFormatUtil.formatSeconds((rewardInfoEntity.getSecond_progress()));
    String titleHtml =
        "本次抽奖机会即将失效" + ", 剩余<font color = '#F56868'>" + timesText + "</font>";
    withdrawHolder.titleView.setText(Html.fromHtml(titleHtml));

    if (rewardInfoEntity.getSecond_progress() == 0) {

      if (withdrawHolder.countDownTimer != null) {
        withdrawHolder.countDownTimer.cancel();
        withdrawHolder.countDownTimer = null;
      }

    } else {

      if (withdrawHolder.countDownTimer != null) {
        withdrawHolder.countDownTimer.cancel();
        withdrawHolder.countDownTimer = null;
        Logger.debug("RewardAdapter", "withdrawHolder.cdt"
        );
      }

      withdrawHolder.countDownTimer = new CountDownTimer(
          rewardInfoEntity.getSecond_progress() * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
          int timeLeft = (int) (millisUntilFinished / 1000);
          Logger.debug("RewardAdapter", "timeLeft=" + timeLeft
          );

          if(timeLeft == 0){
            MessageBus.getInstance().post(new PersonRefreshMessageEvent(0));
          }

          // Ticks with a negative second count change nothing.
          if(timeLeft < 0){
            return;
          }


          // Each row's withdraw passes its own holder's value; the type 3 row passes the
          // adapter-wide one.
          remainingMillis = millisUntilFinished;
          withdrawHolder.remainingMillis = millisUntilFinished;

          String timesText = TimeFormatUtil.formatSeconds(timeLeft);
          String titleHtml =
              "本次抽奖机会即将失效" + ", 剩余<font color = '#F56868'>" + timesText + "</font>";
          // Same bar rule as the cash countdown: progress minus whole seconds left.
          withdrawHolder.progressBar.setProgress(rewardInfoEntity.getProgress() - timeLeft);
          withdrawHolder.titleView.setText(Html.fromHtml(titleHtml));

        }

        @Override
        public void onFinish() {

        }
      };
      withdrawHolder.countDownTimer.start();
    }
  }

  /**
   * Cancelling here stops ticks and the pulse from writing into a view that is about to be reused
   * for another position. LotteryHolder has neither, so it is skipped.
   */
  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    // A rebind starts both again.
    if (holder instanceof WithdrawHolder) {
      WithdrawHolder withdrawHolder = (WithdrawHolder) holder;
      if (withdrawHolder.countDownTimer != null) {
        withdrawHolder.countDownTimer.cancel();
        withdrawHolder.countDownTimer = null;
      }
      if (withdrawHolder.guideAnimator != null) {
        withdrawHolder.guideAnimator.cancel();
      }
    }
  }

  @Override
  public int getItemCount() {
    // A null list reports zero rows, so getItemViewType and the bind methods are not reached with
    // it.
    return rewardList == null ? 0 : rewardList.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Every view type except 2 gets the withdraw_item_type_2 layout and a WithdrawHolder. Type 2
    // gets withdraw_item_type_1 and a LotteryHolder. The casts in the bind methods depend on
    // this pairing.
    View withdrawView = LayoutInflater.from(context).inflate(R.layout.withdraw_item_type_2, parent, false);

    if (viewType == 2) {

      View lotteryView = LayoutInflater.from(context).inflate(R.layout.withdraw_item_type_1, parent, false);
      return new LotteryHolder(lotteryView);

    } else {
      return new WithdrawHolder(withdrawView);
    }
  }

  /** 提现item的holder. */
  public final class WithdrawHolder extends RecyclerView.ViewHolder {
    /** 标题. */
    public TextView titleView;
    /** 按钮. */
    public TextView actionButton;
    /** 进度条. */
    public ProgressBar progressBar;
    /** 引导标记. */
    public ImageView guideImage;

    /** 倒计时. */
    public CountDownTimer countDownTimer = null;
    /** Milliseconds left on this row's countdown, passed to withdraw. */
    public long remainingMillis;
    /** The endless guide pulse, cancelled before a new one starts and when the guide hides. */
    public AnimatorSet guideAnimator;

    /**
     * The timer and the guide pulse live on the holder so that rebinding or recycling this view can
     * cancel the previous ones.
     */
    public WithdrawHolder(View itemView) {
      super(itemView);
      //初始化
      titleView = itemView.findViewById(R.id.tv_task_title);
      actionButton = itemView.findViewById(R.id.ib_task_btn);
      progressBar = itemView.findViewById(R.id.task_progress);
      guideImage = itemView.findViewById(R.id.img_guide_item);
    }
  }

  /**
   * Holds the withdraw_type 3 row's views. There is no timer or animator, so nothing here needs
   * cancelling on recycle.
   */
  public final class LotteryHolder extends RecyclerView.ViewHolder {
    /** 标题. */
    public TextView titleView;
    /** 按钮. */
    public TextView actionButton;
    /** 进度条. */
    public ProgressBar progressBar;
    /**
     * Tapping it opens the lottery withdraw web page.
     */
    public ImageView tipsIcon;

    public LotteryHolder(View itemView) {
      super(itemView);
      //初始化
      titleView = itemView.findViewById(R.id.tv_task_title);
      actionButton = itemView.findViewById(R.id.ib_task_btn);
      progressBar = itemView.findViewById(R.id.task_progress);
      tipsIcon = itemView.findViewById(R.id.tv_extract_tips);
    }
  }
}
