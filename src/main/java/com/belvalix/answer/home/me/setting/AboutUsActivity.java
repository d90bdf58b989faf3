/*
 * Fills the version line from this package's versionName, looked up through the package manager;
 * everything else on the screen comes from the layout.
 */
package com.belvalix.answer.home.me.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.idiom.qwer.R;
import com.liquid.box.base.AppBoxBaseActivity;

import ddcg.Logger;

/** Shows the app's name (in the layout) and its version. */
public class AboutUsActivity extends AppBoxBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The lookup throws a checked exception that must be caught; if it is thrown, a log entry
        // is written and the version line keeps the layout's text.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.me_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException("AboutUsActivity", e);
        }
    }
}
