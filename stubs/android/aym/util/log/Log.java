// Replaces Log of the aym utils library (not available): android.util.Log behind an on/off switch.
package aym.util.log;

public class Log {
    private static boolean showLog;

    public static void isShowLog(boolean show) {
        showLog = show;
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void d(String tag, String msg) {
        if (showLog)
            android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (showLog)
            android.util.Log.w(tag, msg);
    }
}
