/*
 * Thin front over android.util.Log: the debug forms go to Log.d, the error forms go to Log.e, and
 * the print forms use the fixed tag Logger.
 */
package ddcg;

import android.util.Log;

/** App log: every form writes to android.util.Log. */
public class Logger {

    private static final String TAG = "Logger";

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text null, so Log always receives a
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(String tag, Throwable e) {
        // The throwable's text becomes the message and its stack trace is attached.
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logError(String tag, Throwable e) {
        logException(tag, e);
    }

    public static void printError(Throwable e) {
        logException(TAG, e);
    }

    public static void printException(Throwable e) {
        logException(TAG, e);
    }

    public static void printStackTrace(Throwable e) {
        logException(TAG, e);
    }
}
