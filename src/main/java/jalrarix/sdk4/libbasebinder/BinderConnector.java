/*
 * Keeps a process-wide binding to a remote binder-pool service and hands out the IBaseService
 * binder fetched from it. Construction through getInstance calls connectBinderPoolService, which
 * binds and then blocks on a latch until the connection callback stores the pool, links a death
 * recipient and queries the service binder. The pool and the service are static, so every instance
 * and subclass shares them. On disconnect a worker thread rebinds, and on binder death the
 * recipient drops the pool and rebinds; both paths repeat the blocking connect.
 */
package jalrarix.sdk4.libbasebinder;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import gedi.IBaseService;
import gedi.IBinderPool;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BinderConnector {
    private static final String TAG = "BaseBinder";
    public static final int BINDER_NONE = -1;
    /**
     * The static pool also serves as the not-connected flag: getInstance builds a new connector
     * whenever it is null.
     */
    private static BinderConnector mInstance;
    private static IBinderPool mBinderPool;
    /**
     * Replaced in each connection callback and by the Printer constructor; subclasses call through
     * it directly.
     */
    protected static IBaseService mService;
    protected boolean mBinderConnected = false;
    private Context mContext;
    /**
     * Recreated by each connectBinderPoolService call before binding, so the connection callback
     * releases whichever call is waiting at that moment.
     */
    private CountDownLatch mCountDownLatch;

    private ServiceConnection mBinderPoolConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "mBinderPoolConnection onServiceConnected start 1 --->>>");
            mBinderPool = IBinderPool.Stub.asInterface(service);
            Log.e(TAG, "mBinderPoolConnection onServiceConnected start 2 --->>>");
            try {
                Log.e(TAG, "mBinderPoolConnection onServiceConnected start 3 --->>>");
                // Linking before querying means a pool that dies from here on triggers the
                // rebinding recipient below.
                mBinderPool.asBinder().linkToDeath(mBinderPoolDeathRecipient, 0);
                Log.e(TAG, "mBinderPoolConnection onServiceConnected start 4 --->>>");
                mService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
                mBinderConnected = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Counted down even when linkToDeath or the query threw, so a waiter wakes with
            // mService possibly null or stale; mBinderConnected is then not set.
            mCountDownLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Rebinds at once if the service is still listed as running; otherwise it waits 2 s
            // first. Both run on a worker thread: this callback's thread must stay free to deliver
            // the onServiceConnected that the rebind waits for.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isServiceWork(mContext, "jalrarix.sdk4.base.service.BinderPoolService")) {
                        connectBinderPoolService();
                    } else {
                        try {
                            Thread.sleep(2000);
                            connectBinderPoolService();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

        }
    };

    private IBinder.DeathRecipient mBinderPoolDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Runs on a binder thread; clearing the pool lets the next getInstance build a fresh
            // connector, and the rebind below blocks this thread until reconnected.
            mBinderPool.asBinder().unlinkToDeath(mBinderPoolDeathRecipient, 0);
            mBinderPool = null;
            connectBinderPoolService();
        }
    };

    private BinderConnector(Context context) {
        mContext = context;
        mBinderPool = null;
        connectBinderPoolService();
    }

    /**
     * Printer's constructor reaches this implicitly; it leaves mContext null, so such an instance
     * never binds itself and only reads the static pool.
     */
    public BinderConnector() {
    }

    static BinderConnector getInstance(Context context) {
        PackageLogger.logPackageName(context);
        if (mBinderPool == null) {
            synchronized (BinderConnector.class) {
                // The check is on the pool, not the instance: while the pool is set, the existing
                // mInstance is returned unchanged.
                if (mBinderPool == null) {
                    mInstance = new BinderConnector(context);
                }
            }
        }
        return mInstance;
    }

    private synchronized void connectBinderPoolService() {
        // Set before bindService so the callback counts down this latch; await has no timeout, and
        // synchronized keeps a concurrent reconnect from swapping the latch mid-wait.
        mCountDownLatch = new CountDownLatch(1);
        Intent service = new Intent("jalrarix.sdk4.base.service.BinderPoolService");
        service.setPackage("jalrarix.sdk4.base");
        mContext.bindService(service, mBinderPoolConnection, Context.BIND_AUTO_CREATE);
        Log.e(TAG, "mBinderPoolConnection connectBinderPoolService start 1 --->>>");
        try {
            Log.e(TAG, "mBinderPoolConnection connectBinderPoolService start 2 --->>>");
            mCountDownLatch.await();
            Log.e(TAG, "mBinderPoolConnection connectBinderPoolService start 3 --->>>");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the pool is absent or the remote call throws.
     */
    IBinder queryBinder(int binderCode) {
        IBinder iBinder = null;
        if (mBinderPool != null) {
            try {
                iBinder = mBinderPool.queryBinder(binderCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return iBinder;
    }

    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services are checked, by exact class name; an empty list gives
        // false.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
