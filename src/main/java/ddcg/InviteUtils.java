/*
 * Sends a plain-text share intent through a chooser with a fixed title.
 */
package ddcg;

import android.content.Context;
import android.content.Intent;

/** Shares the invite link, which carries the user's id, through the system share chooser. */
public class InviteUtils {

    public static void invite(Context context) {
        // While signed out the id is empty, because getUserId defaults to an empty string, so the
        // link then carries an empty uid.
        String link = "http://api.example/h5/invite.html?uid=" + UserManager.getInstance().getUserId();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "一起来答题赚钱吧：" + link);
        context.startActivity(Intent.createChooser(intent, "邀请好友"));
    }
}
