/*
 * Launches a web screen and fills it from its intent. The static start methods put the url extra,
 * let the caller add more extras, then start the Activity, and onCreate reads the title and url
 * extras back. The two start overloads differ only in the callback interface they take; the
 * IntentExtrasSetter form wraps its setter in an IntentDecorator.
 */
package com.liquid.box.x5Webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.idiom.qwer.R;
import com.liquid.box.base.AppBoxBaseActivity;

/**
 * Web page screen: shows the extra "title" and loads the extra "url". The maker's Tencent X5 web
 * view is not served, so this uses android.webkit.WebView.
 */
public class X5WebViewActivity extends AppBoxBaseActivity {

    public interface IntentDecorator {
        void decorate(Intent intent);
    }

    public interface IntentExtrasSetter {
        void setExtras(Intent intent);
    }

    public static void start(Context context, String url, IntentDecorator decorator) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("url", url);
        // The decorator runs after url is put, so an extra it puts under the same key replaces the
        // url.
        decorator.decorate(intent);
        // A non-Activity context such as the Application has no task of its own, so the platform
        // requires FLAG_ACTIVITY_NEW_TASK to start an Activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // context must not be null; a null one fails here with a NullPointerException.
        context.startActivity(intent);
    }

    public static void start(Context context, String url, final IntentExtrasSetter setter) {
        start(context, url, new IntentDecorator() {
            @Override
            public void decorate(Intent intent) {
                setter.setExtras(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_webview);
        ((TextView) findViewById(R.id.tv_web_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
