/*
 * Reaches the platform's hidden ServiceManager by reflection and calls its static getService with
 * the given name.
 */
package jalrarix.sdk4.libbasebinder;

import android.os.IBinder;
import android.util.Log;

/**
 * Finds a system service's binder through the hidden android.os.ServiceManager.
 */
public class ServiceLookup {
    static final String TAG = "ServiceLookup";

    /**
     * Returns null when the service is not registered or the lookup fails.
     */
    public static IBinder lookup(String name) {
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            return (IBinder) serviceManager.getMethod("getService", String.class).invoke(null, name);
        } catch (Exception e) {
            Log.e(TAG, "lookup " + name + ": " + e);
            return null;
        }
    }
}
