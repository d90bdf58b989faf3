/*
 * Static builders for the lucky box dialogs. Each opens through DialogUtils.show, so its close
 * button is already wired and it is already visible when its views are filled. The help and box
 * reward dialogs fill vertical RecyclerViews with adapters, and both reward dialogs format the
 * reward into the lucky_reward_got string. openBoxTask and refresh only forward to MessageBus and
 * UserManager.
 */
package ddcg;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.adapter.BoxRewardItemAdapter;
import com.belvalix.answer.home.answer.adapter.LottieDialogAdapter;
import com.belvalix.answer.home.answer.entity.LottieEntry;
import com.belvalix.answer.home.answer.entity.LottieRewardEntry;
import com.belvalix.answer.home.answer.entity.LuckRewardEntry;
import com.idiom.qwer.R;
import com.liquid.box.message.MessageEvent;

import java.util.List;

/**
 * The lucky box and luck list dialogs.
 */
public class DialogHelper {

    /** Lists the box icons above the help text. */
    public static void showBoxHelpDialog(Context context, List<LottieEntry.DataBean.LuckyListBean.LuckyBoxIconBean> icons,
                                         String text, int index, int position) {
        // show makes the dialog visible first, so the views filled below update while it is on
        // screen.
        final Dialog dialog = DialogUtils.show(context, R.layout.dialog_lucky_help);
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_icons);
        // A vertical LinearLayoutManager must be set, or the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new LottieDialogAdapter(context, icons));
        ((TextView) dialog.findViewById(R.id.tv_text)).setText(Html.fromHtml(text));
    }

    /** Shows the reward of the opened box and the refreshed box list. */
    public static void showBoxRewardDialog(Context context, LottieRewardEntry.DataBean data, int index) {
        final Dialog dialog = DialogUtils.show(context, R.layout.dialog_lucky_box_reward);
        ((TextView) dialog.findViewById(R.id.tv_reward)).setText(context.getString(R.string.lucky_reward_got, data.getReward()));
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_boxes);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BoxRewardItemAdapter adapter = new BoxRewardItemAdapter(context, data.getLucky_list());
        // Every button click in the list closes this dialog, whatever value happe carries.
        adapter.setOnBoxActionListener(new BoxRewardItemAdapter.OnBoxActionListener() {
            @Override
            public void onButtonClick(boolean happe) {
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** Shows the reward claimed from the luck list. */
    public static void showLuckRewardDialog(Context context, LuckRewardEntry.DataBean data) {
        // Opened and filled in the same way as the box reward dialog, but without a list.
        Dialog dialog = DialogUtils.show(context, R.layout.dialog_lucky_day_reward);
        ((TextView) dialog.findViewById(R.id.tv_reward)).setText(context.getString(R.string.lucky_reward_got, data.getReward()));
    }

    /** Switches the home page to the task tab. */
    public static void openBoxTask(Context context) {
        // Posts an event instead of starting a screen, so the tab switch is done by whoever
        // receives the event.
        MessageBus.getInstance().post(new MessageEvent(2, "key_task_page"));
    }

    /**
     * Forwards to UserManager.refresh and does nothing else.
     */
    public static void refresh() {
        UserManager.getInstance().refresh();
    }
}
