// Replaces VersionUpdateUtil of the aym utils library (not available). Callers only keep the instance;
// the version check itself is the app's own (SelectAppVersionInfo).
package aym.util.versionup;

import android.content.Context;

public class VersionUpdateUtil {
    private final Context context;

    private VersionUpdateUtil(Context context) {
        this.context = context;
    }

    public static VersionUpdateUtil init(Context context) {
        return new VersionUpdateUtil(context);
    }
}
