/*
 * The host's part under Robolectric, for the terminal's stand-ins: it makes the app's bind intent
 * reach BinderPoolService, registers scservice, and runs work off the main thread while the main
 * looper delivers the connection. BinderConnector keeps its pool in static fields that outlive one
 * Robolectric test, so one stand-in serves the whole run.
 */
package jalrarix.sdk4.base.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import gedi.RandomService;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class Terminal {
    public static final String ACTION = "jalrarix.sdk4.base.service.BinderPoolService";
    public static final String PACKAGE = "jalrarix.sdk4.base";
    public static final BaseService base = BinderPoolService.base;
    public static final ScService scservice = new ScService();
    private static final BinderPoolService poolService = new BinderPoolService();

    private Terminal() {
    }

    public static void install(Application app) {
        Intent bind = new Intent(ACTION).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(PACKAGE, BinderPoolService.class.getName()), poolService.onBind(bind));
        ShadowServiceManager.addBinderService("scservice", RandomService.class, scservice);
        // Android names the app by its uid; Robolectric is told that name.
        shadowOf(app.getPackageManager()).setNameForUid(Process.myUid(), app.getPackageName());
    }

    /** Runs work on a worker thread while this (main) thread idles its looper, as an app's UI does. */
    public static <T> T offMain(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task, "terminal-app-worker").start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        try {
            return task.get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
