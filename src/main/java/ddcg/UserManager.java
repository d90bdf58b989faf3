/*
 * Keeps the signed-in user in one private SharedPreferences file and reads every value from it on
 * each call, so nothing is cached in memory. save parses a server answer and writes the user.
 * signIn and refresh both call save and then notify their listener lists, and logout clears the
 * file. The two listener interfaces live in separate lists, and each list is copied before looping
 * so a listener may remove itself while being called.
 */
package ddcg;

import android.content.Context;
import android.content.SharedPreferences;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user and its answer figures, kept in the SharedPreferences file file_user_data. Sign-in and sign-out tell the listeners
 * onLoginStateChanged and onTaskChanged; refresh tells onUserInfoUpdated and onVisibleRefresh.
 */
public class UserManager {

    private static final String FILE = "file_user_data";
    private static final String INFO_URL = "http://api.example/user/info";

    private static final UserManager INSTANCE = new UserManager();

    public interface UserStateListener {
        void onLoginStateChanged();

        void onUserInfoUpdated();
    }

    public interface Listener {
        void onVisibleRefresh();

        void onTaskChanged();
    }

    /**
     * addListener is overloaded on the two interfaces, so an object implementing both must be cast
     * to pick the list it joins.
     */
    private final List<UserStateListener> stateListeners = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs().getString("id", "");
    }

    public String getNickName() {
        return prefs().getString("nickname", "");
    }

    public String getNickname() {
        return getNickName();
    }

    public String getAvatarUrl() {
        return prefs().getString("avatar", "");
    }

    public String getAvatar() {
        return getAvatarUrl();
    }

    public int getAnswerCount() {
        return prefs().getInt("answer_count", 0);
    }

    public String getAnswerState() {
        return prefs().getString("answer_state", "");
    }

    /**
     * Signed in means a non-empty stored id; a guest also has one, which is why LoginChecker tests
     * isGuest as well.
     */
    public boolean isLoggedIn() {
        return !getUserId().isEmpty();
    }

    public boolean isGuest() {
        return prefs().getBoolean("guest", false);
    }

    public void addListener(UserStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeListener(UserStateListener listener) {
        stateListeners.remove(listener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Forgets the user; notify tells the listeners. */
    public void logout(boolean notify) {
        // clear removes every key in the file, including the guest flag and answer figures. apply
        // updates the in-memory values at once, so isLoggedIn is false right after.
        prefs().edit().clear().apply();
        if (notify) {
            notifyLoginChanged();
        }
    }

    /** Reloads the signed-in user from the server; nothing is asked while signed out. */
    public void refresh() {
        // When signed out there is no id to send, so no request goes out.
        if (!isLoggedIn()) {
            return;
        }
        RetrofitHttpManager.post(INFO_URL).params("user_id", getUserId()).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                // Listeners hear nothing when the answer cannot be saved, and a failed request is
                // only logged.
                if (save(body)) {
                    for (UserStateListener listener : new ArrayList<>(stateListeners)) {
                        listener.onUserInfoUpdated();
                    }
                    for (Listener listener : new ArrayList<>(listeners)) {
                        listener.onVisibleRefresh();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.log("UserManager", "refresh failed: " + e.getMessage());
            }
        });
    }

    /** Stores the user of a sign-in answer and tells the listeners; false when the answer holds none. */
    boolean signIn(String body) {
        if (!save(body)) {
            return false;
        }
        // Listeners are notified after saving, so they already read the new user.
        notifyLoginChanged();
        return true;
    }

    /** Stores the "data" user of an answer with code 1; false for any other answer. */
    private boolean save(String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject user = json.optJSONObject("data");
            // Code 1, a data object and a non-empty id are all required; a missing code reads as
            // 0.
            if (json.optInt("code") != 1 || user == null || user.optString("id").isEmpty()) {
                Logger.log("UserManager", "no user in " + body);
                return false;
            }
            // Missing fields fall back to empty text, false or 0: data holding only id 42 and
            // nickname A stores an empty avatar, guest false and answer_count 0.
            prefs().edit()
                    .putString("id", user.optString("id"))
                    .putString("nickname", user.optString("nickname"))
                    .putString("avatar", user.optString("avatar"))
                    .putBoolean("guest", user.optBoolean("guest"))
                    .putInt("answer_count", user.optInt("answer_count"))
                    .putString("answer_state", user.optString("answer_state"))
                    .apply();
            return true;
        } catch (Exception e) {
            // A body that is not valid JSON lands here and reads as false.
            Logger.log("UserManager", "bad user answer: " + e.getMessage());
            return false;
        }
    }

    private void notifyLoginChanged() {
        // State listeners hear onLoginStateChanged before the other list hears onTaskChanged.
        for (UserStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onLoginStateChanged();
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onTaskChanged();
        }
    }
}
