/*
 * Logs the calling app's package name at info level; a null context is ignored and nothing is
 * logged.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.util.Log;

public class PackageLogger {
    static String LOG_TAG = "Version";
    public static void logPackageName(Context context) {
        if (context != null) {
            String packageName = context.getPackageName();
            Log.i(LOG_TAG, "PachageName = " + packageName);
        }
    }
}
