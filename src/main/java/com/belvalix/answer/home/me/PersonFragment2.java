/*
 * Builds the personal page, showing avatar, nickname and id from the UserManager singleton, and a
 * button that reads as log out or log in. onCreateView inflates the layout, looks up the views,
 * draws the login state and then wires click handlers that open customer service, the login
 * screen, three in-app web pages and the about screen. The fragment registers itself as a
 * UserManager listener while its view exists and removes itself in onDestroyView.
 * refreshLoginState runs again on login-state callbacks, when the page becomes visible, and after
 * a logout. The status bar is restyled on resume and on becoming visible.
 */
package com.belvalix.answer.home.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.idiom.qwer.R;
import com.liquid.box.fragment.BaseFragment;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.belvalix.answer.home.me.setting.AboutUsActivity;

import ddcg.CustomerServiceHelper;
import ddcg.EventReporter;
import ddcg.ImageLoader;
import ddcg.LoginHelper;
import ddcg.StatusBarStyler;
import ddcg.UserManager;
import ddcg.WebUrls;

public class PersonFragment2 extends BaseFragment implements UserManager.UserStateListener {

    ImageView avatarView;
    TextView nickNameView;
    TextView userIdView;
    TextView logoutView;

    private View rootView;

    /**
     * UserManager calls this when the login state changes, and it redraws the header and button
     * for the new state.
     */
    @Override
    public void onLoginStateChanged() {
        refreshLoginState();
    }

    /**
     * User info updates are ignored here. The avatar is loaded only once, in findViews.
     */
    @Override
    public void onUserInfoUpdated() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_person_market, container, false);
        // findViews must run before refreshLoginState and setListeners, because both use the view
        // fields it assigns.
        findViews();

        refreshLoginState();

        setListeners();
        return rootView;
    }

    private void setListeners() {
        // Paired with removeListener in onDestroyView, so each created view adds exactly one
        // registration.
        UserManager.getInstance().addListener(this);

        rootView.findViewById(R.id.btn_personal_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceHelper.open(CustomerServiceHelper.DEFAULT_SOURCE);
                EventReporter.report("b_click_customer_service", null);
            }
        });

        // Guests and logged-out users tapping the header go to login. A tap by a logged-in,
        // non-guest user does nothing.
        rootView.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests and logged-out users are sent to the login page
                if (UserManager.getInstance().isGuest() || !UserManager.getInstance().isLoggedIn()) {
                    LoginHelper.startLogin(getActivity());
                }
            }
        });

        rootView.findViewById(R.id.item_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL from getUserAgreementUrl in the X5 web view. The decorator adds
                // extras to the launch Intent before the activity starts.
                X5WebViewActivity.start(getActivity(), WebUrls.getUserAgreementUrl(), new X5WebViewActivity.IntentDecorator() {
                    @Override
                    public void decorate(Intent intent) {
                        // "p_user" is the same value getReportPage returns.
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        rootView.findViewById(R.id.item_customer_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.start(getActivity(), WebUrls.getPrivacyPolicyUrl(), new X5WebViewActivity.IntentDecorator() {
                    @Override
                    public void decorate(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        rootView.findViewById(R.id.item_unregister_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same launch pattern as the two items above, with the unregister URL and
                // its own title.
                X5WebViewActivity.start(getActivity(), WebUrls.getUnregisterAccountUrl(), new X5WebViewActivity.IntentDecorator() {
                    @Override
                    public void decorate(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "账号注销");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });

        rootView.findViewById(R.id.item_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same guest-or-logged-out test as the header, so this one button works
                // as both login and logout.
                if (!UserManager.getInstance().isLoggedIn() || UserManager.getInstance().isGuest()) {
                    LoginHelper.startLogin(getActivity());
                } else {
                    UserManager.getInstance().logout(true);
                    // Redraws straight away, so the label switches to the login text as soon as
                    // logout returns.
                    refreshLoginState();
                }
            }
        });
    }

    private void findViews() {
        avatarView = rootView.findViewById(R.id.img_user_avatar);
        logoutView = rootView.findViewById(R.id.tv_logout);
        nickNameView = rootView.findViewById(R.id.txt_user_nick_name);
        userIdView = rootView.findViewById(R.id.txt_user_id);

        // The third argument passes R.drawable.avatar_default to the loader as the default image.
        ImageLoader.load(avatarView, UserManager.getInstance().getAvatarUrl(), R.drawable.avatar_default);
        nickNameView.setText(UserManager.getInstance().getNickName());
        // The raw id is shown here without a prefix. refreshLoginState then overwrites it with
        // "id:" plus the id, or blanks it when logged out.
        userIdView.setText(UserManager.getInstance().getUserId());
    }

    private void refreshLoginState() {
        // setUserVisibleHint can call this before onCreateView has run. The views are still null
        // then, so it returns early.
        if (logoutView == null) {
            return;
        }

        // Only isLoggedIn is checked here, unlike the click handlers. A guest who counts as logged
        // in therefore sees the log out label.
        if (UserManager.getInstance().isLoggedIn()) {
            logoutView.setBackgroundResource(R.drawable.withdraw_btn);
            logoutView.setText("退出登录");
            nickNameView.setText(UserManager.getInstance().getNickName());
            // For a user id of 12345 this shows "id:12345".
            userIdView.setText("id:" + UserManager.getInstance().getUserId());
        } else {
            nickNameView.setText("未登录");
            userIdView.setText("");
            logoutView.setBackgroundResource(R.drawable.withdraw_btn);
            logoutView.setText("立即登录");
        }
    }

    @Override
    public void updateStatusBar() {
        // The status bar is styled only while this fragment is the visible page, so a hidden page
        // does not override the bar of the one on screen.
        if (getUserVisibleHint()) {
            StatusBarStyler.with(this).statusBarColor(R.color.personal_setting_bg2).fitsSystemWindows(true).statusBarDarkFont(true).init();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the singleton so it does not call back into views that no longer exist.
        UserManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatusBar();
    }

    @Override
    public String getReportPage() {
        return "p_user";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, restyles the status bar and redraws the login state, which may have
        // changed while the page was hidden.
        if (isVisibleToUser) {
            updateStatusBar();
            refreshLoginState();
        }
    }
}
