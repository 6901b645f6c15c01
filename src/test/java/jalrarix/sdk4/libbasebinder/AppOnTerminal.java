/*
 * Base for the binder tests. base is the one shared Terminal.base object, so before each test it
 * installs the terminal into the Robolectric application and then empties the base service's
 * recorded calls and set answers and the scservice's recorded calls. This way assertions see only
 * what the test itself caused. Subclasses read the record through assertCalls and args.
 */
package jalrarix.sdk4.libbasebinder;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import jalrarix.sdk4.base.service.BaseService;
import jalrarix.sdk4.base.service.Terminal;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A terminal app joined to the terminal's stand-in, as an app joins it. Each test starts with no
 * recorded call and no replaced answer.
 */
abstract class AppOnTerminal {
    Application app;
    final BaseService base = Terminal.base;

    @Before
    public void joinTerminal() {
        app = RuntimeEnvironment.getApplication();
        Terminal.install(app);
        base.calls.clear();
        base.answers.clear();
        Terminal.scservice.calls.clear();
    }

    /** The base service got exactly these calls, in this order, since the test began. */
    void assertCalls(String... methods) {
        List<String> names = new ArrayList<>();
        // Copying under the list's own lock keeps the names consistent if another thread records a
        // call meanwhile.
        synchronized (base.calls) {
            for (BaseService.Call call : base.calls) {
                names.add(call.method);
            }
        }
        assertEquals(Arrays.asList(methods), names);
    }

    /** The arguments of the latest call of that name. */
    Object[] args(String method) {
        return base.last(method).args;
    }
}
