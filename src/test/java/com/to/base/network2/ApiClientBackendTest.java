package com.to.base.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.to.tosdk.statement.AppStatementHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.base.ActivityStack;
import backend.BackendServer;

/**
 * The backend client as the app calls it, against the backend stand-in started here.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientBackendTest {

    private BackendServer server;

    /** Records the one answer a listener gets. */
    static final class Reply implements ResponseListener<String> {
        Integer status;
        String data;
        boolean failed;

        @Override
        public void onSuccess2(int status, String data) {
            this.status = status;
            this.data = data;
        }

        @Override
        public void onFailure3(int status, String message) {
            this.status = status;
            this.data = message;
            failed = true;
        }
    }

    /** Callbacks come on the main looper: idle it until the answer is there. */
    private static Reply await(Reply reply) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (reply.status == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer", reply.status);
        return reply;
    }

    private static Reply ok(Reply reply) throws InterruptedException {
        await(reply);
        assertFalse(reply.data, reply.failed);
        return reply;
    }

    private String sysUserId() {
        return String.valueOf(ApiClient.getUserId());
    }

    @Before
    public void startServerAndLogin() throws Exception {
        server = new BackendServer(0, "", BackendServer.DEFAULT_DATA);
        System.setProperty("backend.base.url", "http://127.0.0.1:" + server.port() + "/");
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
        ApiClient.initConfig("app-test", ApiClient.ENV_THREE, "test");
        ApiClient2.traceId = "";
        withdraw.WithdrawBackend.resetLogin();
        AppStatementHelper.agreementChecked = true;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("backend.base.url");
    }

    private void login() throws InterruptedException {
        ok(reply(r -> ApiClient.loginCommonUser(r)));
    }

    private static Reply reply(java.util.function.Consumer<Reply> call) {
        Reply r = new Reply();
        call.accept(r);
        return r;
    }

    @Test
    public void requestBeforeLoginWaitsForTheLoginThenReachesTheServer() throws Exception {
        Reply info = reply(r -> ApiClient.loadSysUserInfo(r));
        ok(info);
        assertFalse(ApiClient2.traceId.isEmpty());
        UserInfo user = UserInfo.fromJson(info.data);
        assertEquals(sysUserId(), user.getSysUserId());
        assertEquals(ApiClient.getAppUserId(), user.getAppUserId());
    }

    @Test
    public void appConfigComesFromTheServerBeforeLogin() throws Exception {
        AppConfig config = AppConfig.parse(ok(reply(r -> ApiClient.loadPayAppConfigInfo(r))).data);
        assertEquals("wx-local-app", config.getWxAppId());
        assertTrue(ApiClient2.traceId.isEmpty());
    }

    @Test
    public void awardedCoinsAddUpAndOverspendingFails() throws Exception {
        login();
        ok(reply(r -> ApiClient.grantGold("app-test", sysUserId(), false, "120", r)));
        UserInfo2 info = UserInfo2.fromJson(ok(reply(r -> ApiClient.grantGold("app-test", sysUserId(), false, "30", r))).data);
        assertEquals("150", info.getLeftGold());
        Reply spend = await(reply(r -> ApiClient.consumeGold("app-test", sysUserId(), "151", r)));
        assertTrue(spend.failed);
        assertEquals(BackendServer.NOT_ENOUGH, (int) spend.status);
        assertEquals(25, new JSONObject(ok(reply(r -> ApiClient.grantCommonUserGold(25, r))).data).getInt("gold"));
    }

    @Test
    public void checkInOncePerDay() throws Exception {
        login();
        UserInfo2 info = UserInfo2.fromJson(ok(reply(r -> ApiClient.checkIn("app-test", sysUserId(), "10", r))).data);
        assertEquals(1, info.getIsTodayCheckin());
        assertEquals("10", info.getLeftGold());
        Reply again = await(reply(r -> ApiClient.checkIn("app-test", sysUserId(), "10", r)));
        assertTrue(again.failed);
        assertEquals(BackendServer.DONE_TODAY, (int) again.status);
    }

    @Test
    public void redPacketInfoWithoutLeftCostKeepsItsSeqThroughToJson() {
        UserInfo2 info = UserInfo2.fromJson("{\"currentRedPacketSeq\":3,\"leftGold\":\"10\"}");
        String json = info.toJson();
        assertNotNull(json);
        assertEquals(3, UserInfo2.fromJson(json).getCurrentRedPacketSeq());
    }

    @Test
    public void checkInStateWithoutItsDaysReadsAsNoState() {
        // the lottery's check-in page then keeps its views instead of failing on the days
        assertEquals(null, CheckInInfo.parse("{\"toadyIsCheckIn\":true}"));
    }

    @Test
    public void withdrawApplicationBecomesARecord() throws Exception {
        login();
        ok(reply(r -> ApiClient.grantGold("app-test", sysUserId(), false, "3000", r)));
        WithdrawApplyResult applied = WithdrawApplyResult.fromJson(ok(reply(r ->
                ApiClient.applyWithdraw("app-test", "3000", "1", "0.3", sysUserId(), "", 0, r))).data);
        OrderList page1 = OrderList.fromJson(ok(reply(r -> ApiClient.loadWithdrawList("app-test", sysUserId(), 1, r))).data);
        assertEquals(1, page1.orders.size());
        assertEquals(applied.getOrderId(), page1.orders.get(0).getOrderId());
        Reply page2 = await(reply(r -> ApiClient.loadWithdrawList("app-test", sysUserId(), 2, r)));
        assertEquals(100015, (int) page2.status);
        Reply twice = await(reply(r -> ApiClient.applyWithdraw("app-test", "3000", "1", "0.3", sysUserId(), "", 0, r)));
        assertEquals(100100, (int) twice.status);
    }

    @Test
    public void lotteryDrawUsesAChanceAndNamesAPrize() throws Exception {
        login();
        LotteryActivityConfig config = LotteryActivityConfig.fromJson(ok(reply(r -> ApiClient.loadDrawConfig(r))).data);
        int prizeId = new JSONObject(ok(reply(r -> ApiClient.drawPrize(config.getId(), false, r))).data).getInt("prizeConfigId");
        boolean known = false;
        for (LotteryPrizeConfigBean prize : LotteryPrizeList.fromJson(ok(reply(r -> ApiClient.loadPrizeConfig(config.getId(), r))).data).prizes) {
            known |= prize.getId() == prizeId;
        }
        assertTrue(known);
        CountLimit count = CountLimit.parse(ok(reply(r -> ApiClient.loadDrawChangeCount(config.getId(), r))).data);
        // three draws a day: two left; no chance added by a video yet
        assertEquals(2, count.getCurTotalCount());
        assertEquals(count.getLimitCount(), count.getRestLimitCount());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        login();
        Reply sent = ok(reply(r -> ApiClient.submitFeedback(sysUserId(), "2", "13800000000", "app is slow", "", r)));
        assertEquals(1, new JSONObject(sent.data).getInt("id"));
        assertEquals("app is slow", server.feedback.get(0).get("questionStr"));
    }

    @Test
    public void wrongSignatureReachesTheErrorListener() throws Exception {
        login();
        ApiClient.apiHost = "another-secret";
        Reply reply = await(reply(r -> ApiClient.loadSysUserInfo(r)));
        assertTrue(reply.failed);
        assertEquals(BackendServer.BAD_SIGN, (int) reply.status);
    }
}
