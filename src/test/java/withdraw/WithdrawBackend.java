package withdraw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.to.base.network2.ApiClient;
import com.to.base.network2.ApiClient2;
import com.to.base.network2.ResponseListener;
import com.to.tosdk.statement.AppStatementHelper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.common.base.ActivityStack;
import app.sdk.userinfo.UserInfoManager;
import backend.BackendServer;
import continue_.strictfp_.finance.FloatStringCallback;
import continue_.strictfp_.finance.FloatStringListener;
import continue_.strictfp_.finance.ToWithdrawManager;

/**
 * The backend stand-in started for a test, with the client pointed at it, the user logged in and
 * the withdraw SDK started as the app starts it.
 */
public final class WithdrawBackend {

    public static final String APP_ID = "app-test";
    public final BackendServer server;

    /** Records the one answer a listener gets. */
    public static final class Reply implements ResponseListener<String> {
        public volatile Integer status;
        public volatile String data;

        @Override
        public void onSuccess2(int status, String data) {
            this.data = data;
            this.status = status;
        }

        @Override
        public void onFailure3(int status, String message) {
            this.data = message;
            this.status = status;
        }
    }

    public WithdrawBackend() throws Exception {
        this(BackendServer.DEFAULT_DATA);
    }

    public WithdrawBackend(String dataFile) throws Exception {
        server = new BackendServer(0, "", dataFile);
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        pointClient("");
        ApiClient2.traceId = "";
        resetLogin();
        AppStatementHelper.agreementChecked = true;
        UserInfoManager.getInstance().clear();
        UserInfoManager.getInstance().setAccountId(APP_ID);
        Reply login = call(r -> ApiClient.loginCommonUser(r));
        assertTrue(login.data, login.status == 200);
        ToWithdrawManager.getInstance().init(null, -1, ToWithdrawManager.exchangeRate);
    }

    /**
     * A login whose answer an earlier test never took (its main looper was reset) leaves the
     * client's in-progress flag set for the rest of the run; clear it as a fresh process has it.
     */
    public static void resetLogin() {
        try {
            java.lang.reflect.Field f = ApiClient.class.getDeclaredField("isLoginInProgress");
            f.setAccessible(true);
            f.setBoolean(null, false);
            // Robolectric's clock starts anew in each test: a tap time kept from an earlier test
            // would debounce every tap of this one.
            f = com.to.base.common.DeviceUtils.class.getDeclaredField("lastCallTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends the client's requests to the stand-in's address followed by path ("" for its own). */
    public void pointClient(String path) {
        System.setProperty("backend.base.url", "http://127.0.0.1:" + server.port() + "/" + path);
        ApiClient.initConfig(APP_ID, ApiClient.ENV_THREE, "test");
    }

    public void stop() {
        server.stop();
        System.clearProperty("backend.base.url");
    }

    public interface Call {
        void start(Reply reply);
    }

    /** Starts a request and idles the main looper until its answer is there. */
    public static Reply call(Call call) {
        Reply reply = new Reply();
        call.start(reply);
        until(() -> reply.status != null);
        return reply;
    }

    /** Idles the main looper (where the client answers) until the condition holds. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Loads the user's info into the withdraw module, as its pages do. */
    public static void loadUser() {
        final boolean[] done = {false};
        ToWithdrawManager.getInstance().fetchUserInfo(new FloatStringCallback() {
            @Override
            public void onSuccess(float cash) {
                done[0] = true;
            }

            @Override
            public void onFailure(String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        until(() -> done[0]);
    }

    /** Claims coins through the withdraw module, as the host app does. */
    public static void claim(float coins) {
        final float[] shown = {-1};
        ToWithdrawManager.getInstance().claimCoins(coins, new FloatStringListener() {
            @Override
            public void onSuccess(float realCash) {
                shown[0] = realCash;
            }

            @Override
            public void onFailure(String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        until(() -> shown[0] >= 0);
    }

    public static String sysUserId() {
        return String.valueOf(ApiClient.getUserId());
    }
}
