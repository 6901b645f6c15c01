/*
 * Checks that BinderConnector is one per-app connection shared by Core, Printer and BankCard. Only
 * Core's constructor sends setPackageName. After a disconnect delivered on the main thread, the
 * connector binds again no sooner than 2 s later. It holds its own monitor until that new
 * connection arrives, and calls then flow again.
 */
package jalrarix.sdk4.libbasebinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ServiceConnection;

import jalrarix.sdk4.base.service.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends AppOnTerminal {
    /** Job 1: one bind serves Core, Printer and BankCard; after a disconnect it binds again. */
    @Test(timeout = 10000)
    public void bindsTheBaseServiceAndBindsAgainAfterDisconnect() throws Exception {
        // getInstance waits for the connection, so the first call runs off the main thread.
        BinderConnector connector = Terminal.offMain(() -> BinderConnector.getInstance(app));
        Core core = Terminal.offMain(() -> new Core(app));
        Printer printer = Terminal.offMain(() -> new Printer(app));
        BankCard bankCard = Terminal.offMain(() -> new BankCard(app));
        // A later call on the main thread returns the same instance.
        assertEquals(connector, BinderConnector.getInstance(app));
        core.buzzer();
        printer.cutPaper();
        bankCard.piccDetect();
        assertCalls("setPackageName", "buzzer", "cutPaper", "piccDetect");

        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        // Three SDK objects, but one bind.
        assertEquals(1, bound.size());
        ServiceConnection connection = bound.get(0);
        long start = System.currentTimeMillis();
        // Android delivers the disconnect on the main thread, as here; it must return so that
        // this thread can deliver the next connection.
        connection.onServiceDisconnected(new ComponentName(Terminal.PACKAGE, "BinderPoolService"));
        assertTrue(System.currentTimeMillis() - start < 2000);
        // Polls until the second bind shows up.
        while (shadowOf(app).getBoundServiceConnections().size() < 2) {
            Thread.sleep(5);
        }
        // The service is not listed as running, so it waits 2 s before binding again.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // The rebind holds the connector until its connection arrives.
        Terminal.offMain(() -> {
            synchronized (connector) {
                return null;
            }
        });
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        core.buzzer();
        assertCalls("setPackageName", "buzzer", "cutPaper", "piccDetect", "buzzer");
    }
}
