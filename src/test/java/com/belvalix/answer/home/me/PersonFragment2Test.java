/*
 * Drives the profile page inside a bare activity against the test server. The tests sign in and
 * out through the bottom button or the header, use a guest account, fail a sign-in, and follow the
 * links that start the web screen and the about screen. open builds a fresh host and page for each
 * test and keeps the root view, which text, tap and started then read. started takes the next
 * activity the host launched, so each tap must be checked before the next tap is made.
 */
package com.belvalix.answer.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalix.answer.home.me.setting.AboutUsActivity;
import com.idiom.qwer.R;
import com.idiom.qwer.ServerTestBase;
import com.liquid.box.x5Webview.X5WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PersonFragment2Test extends ServerTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity host;
    private View root;

    /** Hosts the page as HomeActivity does: added, then marked visible. */
    private void open() {
        // The page is added through the platform getFragmentManager, and commitNow attaches it
        // synchronously, so getView already returns its layout a few lines below.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonFragment2 page = new PersonFragment2();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        root = page.getView();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void signsInThroughServerAndOut() {
        open();
        // Before any sign-in, the page shows the signed-out nickname, an empty id, and the sign-in
        // label on tv_logout; the same button later reads as sign-out.
        assertEquals("未登录", text(R.id.txt_user_nick_name));
        assertEquals("", text(R.id.txt_user_id));
        assertEquals("立即登录", text(R.id.tv_logout));

        tap(R.id.tv_logout);
        // Sign-in runs asynchronously, so the test polls until the button label changes. The
        // server's login reply then shows the nickname and id 10086 with the "id:" prefix.
        waitFor(() -> text(R.id.tv_logout).equals("退出登录"));
        assertEquals("答题达人", text(R.id.txt_user_nick_name));
        assertEquals("id:10086", text(R.id.txt_user_id));
        assertTrue(server.requests().get(0).startsWith("POST http://api.example/user/login"));

        tap(R.id.tv_logout);
        assertEquals("立即登录", text(R.id.tv_logout));
        assertEquals("未登录", text(R.id.txt_user_nick_name));
        assertEquals("", text(R.id.txt_user_id));
        // Signing out only clears the page: the request count stays at the single login call.
        assertEquals(1, server.requests().size());
    }

    @Test
    public void guestIsSentToSignInAgain() throws Exception {
        // The file sits under the host and request path inside the data folder, so after useData
        // the server answers user/login with this guest profile.
        File login = new File(tmp.getRoot(), "api.example/user/login.json");
        login.getParentFile().mkdirs();
        Files.write(login.toPath(), "{\"code\":1,\"data\":{\"id\":\"7\",\"nickname\":\"游客\",\"guest\":true}}"
                .getBytes(StandardCharsets.UTF_8));
        useData(tmp.getRoot());
        open();

        tap(R.id.header);
        waitFor(() -> text(R.id.txt_user_id).equals("id:7"));
        assertEquals("退出登录", text(R.id.tv_logout));

        // A guest's "退出登录" and header signs in again rather than out.
        tap(R.id.tv_logout);
        tap(R.id.header);
        // Each of the two taps posts another login call, so there are three requests in all. The
        // id stays 7 because the guest is signed in again.
        waitFor(() -> server.requests().size() == 3);
        assertEquals("id:7", text(R.id.txt_user_id));
    }

    @Test
    public void failedSignInStaysSignedOut() {
        // With the server stopped, the login call fails, the page shows the failure toast, and
        // every signed-out label stays.
        stopServer();
        open();
        tap(R.id.tv_logout);
        waitFor(() -> "登录失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未登录", text(R.id.txt_user_nick_name));
        assertEquals("立即登录", text(R.id.tv_logout));
    }

    private Intent started(int id, Class<?> screen) {
        tap(id);
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees
        // only the activity started by the tap just made.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertWebPage(int id, String url, String title) {
        Intent intent = started(id, X5WebViewActivity.class);
        // The web screen takes its address from the url extra and its heading from the title
        // extra.
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void itemsOpenTheirPages() {
        open();
        assertWebPage(R.id.item_customer_service, "http://api.example/h5/user_agreement.html", "用户协议");
        assertWebPage(R.id.item_customer_rules, "http://api.example/h5/privacy_policy.html", "隐私政策");
        assertWebPage(R.id.item_unregister_account, "http://api.example/h5/unregister_account.html", "账号注销");
        assertWebPage(R.id.btn_personal_kefu, "http://api.example/h5/customer_service.html", "客服");

        Intent about = started(R.id.item_about_us, AboutUsActivity.class);
        // The captured intent builds the real about screen, which must show its version label.
        Activity aboutScreen = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("版本 1.0", ((TextView) aboutScreen.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void webScreenShowsTitleAndLoadsUrl() {
        open();
        tap(R.id.item_customer_rules);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The captured intent is fed to a real web screen, which must set its heading and load the
        // same address in its WebView.
        Activity web = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_web_title)).getText().toString());
        assertEquals("http://api.example/h5/privacy_policy.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
