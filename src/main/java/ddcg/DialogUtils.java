/*
 * Builds small dialogs from a layout id. show creates a Dialog, sets the layout, wires btn_close
 * to dismiss it, shows it and returns it, so callers fill the views afterwards. Every layout
 * passed to show must contain btn_close; otherwise findViewById returns null and setting the
 * listener throws. The other methods fill text and lists from the VirusHomeEntry and VirusAllEntry
 * beans, check rule and master info for null, and reuse VirusHomeAdapter for four-column friend
 * grids.
 */
package ddcg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.virus.adapter.VirusHomeAdapter;
import com.belvalix.answer.home.virus.entry.VirusAllEntry;
import com.belvalix.answer.home.virus.entry.VirusHomeEntry;
import com.idiom.qwer.R;

import java.util.ArrayList;
import java.util.List;

/** The virus page's dialogs. Each one (and DialogHelper's) closes on its btn_close. */
public class DialogUtils {

    /**
     * Package-private so that DialogHelper, in the same package, can share it.
     */
    static Dialog show(Context context, int layout) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /** Both friend lists; type "2" puts the second-level friends first, any other the first-level. */
    public static void showAllFriendsDialog(Context context, List<VirusAllEntry.DataBean.FriendsBean> friends,
                                            List<VirusAllEntry.DataBean.FriendsBean> secondFriends, String type) {
        Dialog dialog = show(context, R.layout.dialog_virus_all_friends);
        // Calling equals on the literal means a null type gives false and so the first-level
        // order.
        boolean secondFirst = "2".equals(type);
        // With type "2", list_one shows secondFriends and list_two shows friends; any other type
        // swaps both the lists and their title strings.
        showFriends(dialog, R.id.tv_list_one, R.id.list_one, secondFirst ? "徒孙" : "徒弟", secondFirst ? secondFriends : friends);
        showFriends(dialog, R.id.tv_list_two, R.id.list_two, secondFirst ? "徒弟" : "徒孙", secondFirst ? friends : secondFriends);
    }

    /**
     * friends must be non-null because its size goes into the title; a list of 3 ends the title
     * with (3).
     */
    private static void showFriends(Dialog dialog, int titleId, int listId, String title,
                                    List<VirusAllEntry.DataBean.FriendsBean> friends) {
        ((TextView) dialog.findViewById(titleId)).setText(title + "(" + friends.size() + ")");
        RecyclerView list = dialog.findViewById(listId);
        // Four columns, so 10 friends take three rows.
        list.setLayoutManager(new GridLayoutManager(dialog.getContext(), 4));
        // Copied into a new ArrayList of Friend because a List of FriendsBean is not a List of
        // Friend under Java generics, even though each element is a Friend.
        list.setAdapter(new VirusHomeAdapter(dialog.getContext(), new ArrayList<VirusHomeEntry.DataBean.Friend>(friends)));
    }

    /**
     * Only formats the three ints into one message; energy 30, process 100 and money 5 read as
     * 30/100 and 5, and no check ties energy to process.
     */
    public static void showWithdrawDialog(Context context, int energy, int process, int money) {
        Dialog dialog = show(context, R.layout.dialog_virus_withdraw);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(
                "当前能量 " + energy + "/" + process + "，能量集满即可提现 " + money + " 元");
    }

    public static void showRuleDialog(Context context, VirusHomeEntry.DataBean.RuleInfoBean ruleInfo) {
        Dialog dialog = show(context, R.layout.dialog_virus_rule);
        // With a null ruleInfo the dialog still opens and keeps the layout's own text.
        if (ruleInfo != null) {
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(ruleInfo.getTitle());
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(ruleInfo.getContent());
        }
    }

    public static void showBindMasterDialog(Context context, VirusHomeEntry.DataBean.MasterInfoBean masterInfo, String myCode) {
        Dialog dialog = show(context, R.layout.dialog_virus_bind_master);
        // Head and name are set only when masterInfo is present; the code line below is set either
        // way.
        if (masterInfo != null) {
            ImageLoader.load((ImageView) dialog.findViewById(R.id.img_master_head), masterInfo.getHead(), R.drawable.default_bg);
            ((TextView) dialog.findViewById(R.id.tv_master_name)).setText(masterInfo.getName());
        }
        ((TextView) dialog.findViewById(R.id.tv_my_code)).setText("我的邀请码：" + myCode);
    }

    /**
     * Unlike the other builders it returns the dialog, so the caller can hold it and dismiss it
     * later.
     */
    public static Dialog showHelpDialog(Context context, VirusHomeEntry.DataBean.RuleInfoBean ruleInfo,
                                        String contributeDesc, String incomeDesc) {
        Dialog dialog = show(context, R.layout.dialog_virus_help);
        if (ruleInfo != null) {
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(ruleInfo.getContent());
        }
        ((TextView) dialog.findViewById(R.id.tv_contribute)).setText(contributeDesc);
        ((TextView) dialog.findViewById(R.id.tv_income)).setText(incomeDesc);
        return dialog;
    }
}
