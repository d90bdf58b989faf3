/*
 * Forwards both calls to PkResultDialogs, which builds and shows the dialog; the returned dialog
 * is already visible, so callers only attach listeners.
 */
package ddcg;

import android.app.Activity;
import android.app.Dialog;

import com.belvalix.answer.home.pk.entity.RewardData;

/**
 * Same as PkResultDialogs.
 */
public class RewardDialogs {

    public static Dialog showWinDialog(Activity activity, RewardData rewardData, String name, String head) {
        return PkResultDialogs.showWinDialog(activity, rewardData, name, head);
    }

    public static Dialog showLoseDialog(Activity activity, RewardData rewardData, String name, String head) {
        return PkResultDialogs.showLoseDialog(activity, rewardData, name, head);
    }
}
