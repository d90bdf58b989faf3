/*
 * The single JUnit method serves DATA, or stubs/server/data, through the JVM HTTP proxy and builds
 * the chosen Activity with every extra line applied. It then replays the tap and wait lines in
 * their given order. After launch and after each step, print writes the visible texts of the
 * window and of any shown dialog, the latest toast, and every Activity started since the last
 * print. settle and the wait loop both pair looper idling with real sleeps so that worker threads
 * can post their results back.
 */
package com.idiom.qwer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.QuizServer;

/**
 * The start (run by run.sh, not a test): starts the quiz server stand-in, opens an Activity under
 * Robolectric with extras, then taps views and waits, printing the screen after each step.
 * Arguments come in APP_ARGS, one a line: [ActivityClass] [extra:K=V]... [tap:ID]... [wait:SECONDS]...
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    /**
     * Set once the Activity is built; tap and print both read it.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        String data = System.getenv("DATA") != null ? System.getenv("DATA") : "stubs/server/data";
        // The port passed is 0, and the port in use is read back through port() for the proxy
        // setting.
        QuizServer server = QuizServer.start(new File(data), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // A missing APP_ARGS gives a single empty line, which leads to HomeActivity and no steps.
        String[] args = System.getenv().getOrDefault("APP_ARGS", "").split("\n");
        String activityName = "com.belvalix.answer.home.HomeActivity";
        int first = 0;
        // The first line names the Activity only when it has no colon, so a first line such as
        // "tap:btn_ok" keeps HomeActivity.
        if (args.length > 0 && !args[0].isEmpty() && !args[0].contains(":")) {
            activityName = resolve(args[0]);
            first = 1;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(activityName));
        for (int i = first; i < args.length; i++) {
            if (args[i].startsWith("extra:")) {
                // The split limit of 2 keeps any further '=' inside the value, and "extra:k" alone
                // gives an empty string.
                String[] kv = args[i].substring(6).split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        try {
            // The cast and asSubclass throw for a class that is not an Activity, and the server is
            // still stopped by finally.
            activity = (Activity) Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class), intent).setup().get();
            settle();
            print("launch " + activityName);
            for (int i = first; i < args.length; i++) {
                if (args[i].startsWith("tap:")) {
                    tap(args[i].substring(4));
                    settle();
                } else if (args[i].startsWith("wait:")) {
                    // "wait:1.5" gives 1500 ms, run as 15 steps of 100 ms of looper time, each
                    // followed by a 10 ms real sleep.
                    long ms = (long) (Double.parseDouble(args[i].substring(5)) * 1000);
                    for (long t = 0; t < ms; t += 100) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        Thread.sleep(10);
                    }
                } else {
                    // Other lines, such as extras, print nothing after launch.
                    continue;
                }
                print(args[i]);
            }
        } finally {
            server.stop();
        }
    }

    /** A short name is looked up among the Activities in the manifest. */
    private static String resolve(String name) throws Exception {
        if (name.contains(".")) {
            return name;
        }
        String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()));
        // The pattern needs a package prefix and the exact simple name before the closing quote,
        // so "Home" does not match HomeActivity. With no match, the name is returned unchanged.
        Matcher m = Pattern.compile("android:name=\"([\\w.]+\\." + name + ")\"").matcher(manifest);
        return m.find() ? m.group(1) : name;
    }

    /** Lets the worker threads finish and runs what they post to the main thread. */
    private static void settle() throws InterruptedException {
        // 50 rounds of idling plus 20 ms sleeps give worker threads about one second of real time.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void tap(String idName) {
        // getIdentifier gives 0 for an unknown name, and find never matches 0, so such a tap
        // prints the no-view line.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A shown dialog is searched first because it lies over the activity and may hold a view
        // with the same id.
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), id) : null;
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), id);
        }
        if (view == null) {
            System.out.println("!! no view shown with id " + idName);
        } else {
            // A tap lands on the view or, as on a device, on the nearest parent that takes clicks.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            // If no ancestor has a listener, the loop ends at the root view, which is then
            // clicked.
            view.performClick();
        }
    }

    private static View find(View view, int id) {
        // Only shown views match, and the search is depth-first in child order, so the first
        // visible match wins.
        if (id != 0 && view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print(String step) {
        System.out.println("==== after " + step + " (" + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? ", finishing" : "") + ")");
        texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog:");
            texts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  -- last toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        // Each started Activity is taken off the queue, so it is printed only once across steps.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            StringBuilder extras = new StringBuilder();
            Bundle bundle = started.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    extras.append(' ').append(key).append('=').append(bundle.get(key));
                }
            }
            // An intent without a component prints its action instead.
            System.out.println("  -- started: " + (started.getComponent() != null
                    ? started.getComponent().getClassName() : started.getAction()) + extras);
        }
    }

    private void texts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = "-";
            if (view.getId() != View.NO_ID) {
                try {
                    // An id with no resource entry throws here and is printed as '#' followed by
                    // the number.
                    name = view.getResources().getResourceEntryName(view.getId());
                } catch (Exception e) {
                    name = "#" + view.getId();
                }
            }
            // Newlines are flattened so that each text stays on one output line.
            System.out.println("  " + name + ": " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
