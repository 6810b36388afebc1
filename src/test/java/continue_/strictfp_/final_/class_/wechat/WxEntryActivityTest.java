package continue_.strictfp_.final_.class_.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.to.base.network2.ApiClient;
import com.to.base.network2.UserInfo;

import continue_.strictfp_.finance.ToWithdrawManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.userinfo.UserInfoManager;
import withdraw.WithdrawBackend;

/** WeChat's answer to a login request, bound to the user on the backend stand-in through its sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WxEntryActivityTest {

    private WithdrawBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new WithdrawBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anAuthCodeBindsTheUserAndAnnouncesTheLogin() {
        WithdrawBackend.loadUser();
        WithdrawBackend.claim(13100);
        boolean[] announced = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = true;
            }
        }, new IntentFilter("action_wx_login"));
        continue_.strictfp_.finance.UserInfo[] status = {null};
        ToWithdrawManager.getInstance().listenWxLogin(userInfo -> status[0] = userInfo);
        assertFalse(UserInfoManager.getInstance().isComplete());

        WxEntryActivity page = Robolectric.buildActivity(WxEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "auth-code-1";
        page.onResp(resp);
        WithdrawBackend.until(() -> announced[0]);

        assertTrue(UserInfoManager.getInstance().isComplete());
        // the user's own coins, not doubled by the login
        assertEquals(13100, UserInfoManager.getInstance().getCoins());
        assertTrue(page.isFinishing());
        // the host hears of the login with the WeChat name
        assertEquals(UserInfoManager.getInstance().getUserInfo().getWechatNickname(), status[0].getNickname());
        UserInfo onServer = UserInfo.fromJson(WithdrawBackend.call(r -> ApiClient.loadSysUserInfo(r)).data);
        assertEquals(UserInfoManager.getInstance().getUserInfo().getWechatUnionId(), onServer.getWechatUnionId());
        assertFalse(onServer.getWechatOpenId().isEmpty());
    }

    @Test
    public void aCancelledLoginBindsNothing() {
        WxEntryActivity page = Robolectric.buildActivity(WxEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = SendAuth.Resp.ErrCode.ERR_USER_CANCEL;
        page.onResp(resp);
        assertTrue(page.isFinishing());
        assertFalse(UserInfoManager.getInstance().isComplete());
    }
}
