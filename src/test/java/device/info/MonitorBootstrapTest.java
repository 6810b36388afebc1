package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.info.CallRegistry.ActionHandler;

@RunWith(RobolectricTestRunner.class)
public class MonitorBootstrapTest {

    @Before
    public void setUp() {
        MonitorBootstrap.registerHandlers();
    }

    private Object call(int id, int subAction, String arg1) throws Throwable {
        return ((ActionHandler) CallRegistry.get(id)).handle(id, subAction, 0L, arg1, null);
    }

    @Test
    public void appInfoCallsAnswerFromThePackage() throws Throwable {
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), call(65537, 0, null));
        assertEquals("1.0", call(65537, 2, null));
        assertNull(call(65537, 9, null));
    }

    @Test
    public void monitorIgnoresMissingOrBadConfig() throws Throwable {
        assertTrue(MonitorBase.getInstance() instanceof SdkMonitorImpl);
        assertNull(call(131073, 0, null));
        assertNull(call(131073, 0, "not json"));
    }
}
