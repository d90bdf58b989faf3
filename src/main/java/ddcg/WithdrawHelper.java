/*
 * Posts a withdrawal request for one reward row and reports the outcome with a toast. The form
 * carries the row's withdraw type, its cash amount and the caller's remaining milliseconds, all as
 * strings.
 */
package ddcg;

import android.content.Context;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.belvalix.answer.home.me.entity.RewardInfoEntity;
import com.liquid.box.message.PersonRefreshMessageEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** Applies for a withdrawal of one reward row. */
public class WithdrawHelper {

    /**
     * Returns at once; the reply arrives later through the callback. On success, the reply's
     * message field is toasted, or the body is logged when it is not a JSON object. On error, only
     * the exception's message is toasted and nothing is posted.
     */
    public static void withdraw(final Context context, RewardInfoEntity entity, long remainingMillis) {
        RetrofitHttpManager.post("http://api.example/withdraw/apply")
                .params("withdraw_type", String.valueOf(entity.getWithdraw_type()))
                .params("cash_num", entity.getCash_num())
                .params("remaining_millis", String.valueOf(remainingMillis))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            ToastUtils.showToast(context, new JSONObject(body).optString("message"));
                        } catch (JSONException e) {
                            Logger.log("WithdrawHelper", "bad response: " + body);
                        }
                        // Runs after the try block, so subscribers are told to refresh (code 0)
                        // after every successful reply, whether or not it parsed.
                        MessageBus.getInstance().post(new PersonRefreshMessageEvent(0));
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showToast(context, e.getMessage());
                    }
                });
    }
}
