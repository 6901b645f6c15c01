/*
 * Stand-in for the terminal's binder pool service (a device, not rebuilt here). Its pool hands out
 * the base service's binder for BinderConnector.BINDER_NONE.
 */
package jalrarix.sdk4.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import gedi.IBinderPool;
import jalrarix.sdk4.libbasebinder.BinderConnector;

public class BinderPoolService extends Service {
    /** The one base service of this terminal. */
    public static final BaseService base = new BaseService();

    private final IBinderPool.Stub pool = new IBinderPool.Stub() {
        @Override
        public IBinder queryBinder(int binderCode) {
            return binderCode == BinderConnector.BINDER_NONE ? base.asBinder() : null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return pool;
    }
}
