/*
 * Builds a title-less dialog from the dialog_pk_result layout and fills in the result title, the
 * reward, and the opponent's name and avatar. It then shows the dialog and returns it, so callers
 * can attach a dismiss listener. The win and lose entry points differ only in the title text.
 */
package ddcg;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalix.answer.home.pk.entity.RewardData;
import com.idiom.qwer.R;

/**
 * The result dialog of a PK match: win or lose, the reward and the opponent. The close button
 * dismisses it; callers close their screen from the dismiss listener.
 */
public class PkResultDialogs {

    public static Dialog showWinDialog(Activity activity, RewardData rewardData, String name, String head) {
        return showResultDialog(activity, "挑战成功", rewardData, name, head);
    }

    public static Dialog showLoseDialog(Activity activity, RewardData rewardData, String name, String head) {
        return showResultDialog(activity, "挑战失败", rewardData, name, head);
    }

    /**
     * rewardData must not be null, since getReward is read without a check.
     */
    private static Dialog showResultDialog(Activity activity, String result, RewardData rewardData, String name, String head) {
        final Dialog dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pk_result);
        ((TextView) dialog.findViewById(R.id.pk_result_title)).setText(result);
        ((TextView) dialog.findViewById(R.id.pk_result_reward)).setText("奖励" + rewardData.getReward() + "元");
        ((TextView) dialog.findViewById(R.id.pk_result_name)).setText("对手：" + name);
        // The avatar starts as avatar_default and is swapped for the fetched image; an empty head
        // URL keeps the default.
        ImageLoader.loadWithDefault((ImageView) dialog.findViewById(R.id.pk_result_head), head, R.drawable.avatar_default);
        dialog.findViewById(R.id.pk_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
