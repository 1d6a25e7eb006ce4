/*
 * Tests the login path through game-to-shell calls and SDK callbacks. It covers guest sign-in and
 * its login parameters, a malformed SDK answer, and a login error. It also covers server and
 * player data flowing into the SDK role report, and account changes on logout or relogin.
 */
package com.ixbetro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import cn.kkk.commonsdk.entry.CommonSdkExtendData;

import com.ixbetro.shell.delegate.PayDelegate;
import com.ixbetro.shell.listener.ToCallShell;
import com.mofang.api.ILoginDelegate;
import com.mofang.api.MofangAPI;

import org.cocos2dx.lib.Cocos2dxGameBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ShellCase {

	@Test
	public void gameLoginSignsInThroughSdk() throws Exception {
		launch();
		call(ToCallShell.Login, "{}");
		assertTrue(sdk.calls.contains("showLoginView"));
		// Expects LoginSuccess, code 2, to have reached the game.
		assertTrue(Cocos2dxGameBridge.received.contains("2:null"));
		JSONObject params = new JSONObject(call(ToCallShell.LoginParams, ""));
		assertTrue(params.getString("userId").startsWith("guest"));
		assertEquals(activity.uId, params.getString("userId"));
		assertTrue(params.getString("userName").startsWith("游客"));
		assertEquals("", params.getString("sign"));
		assertTrue(params.getString("tstamp").length() > 0);
		assertEquals("tank", params.getString("gameKey"));
		// The SDKLoginSuccess step is posted on a background thread, so the test polls until it
		// has been sent.
		waitFor(() -> sent("step", "SDKLoginSuccess") != null);
	}

	@Test
	public void malformedAnswerAndLoginError() {
		launch();
		// An SDK answer that is not JSON must toast a retry message and must not tell the game
		// about a login.
		sdk.callBack.loginOnFinish("no json", 0);
		play(100);
		assertEquals("登录失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(Cocos2dxGameBridge.received.contains("2:null"));

		call(ToCallShell.LoginError, "{}");
		Dialog waitView = ShadowDialog.getLatestDialog();
		assertTrue(waitView instanceof ProgressDialog);
		assertTrue(sdk.calls.contains("showLoginView"));
		// LoginError reopens the SDK login view, and by then the latest progress dialog must
		// already be hidden.
		assertFalse(waitView.isShowing());
	}

	@Test
	public void serverAndPlayerDataReachSdkRoleReport() throws Exception {
		launch();
		call(ToCallShell.ServerList, "{\"serversList\":[{\"id\":3,\"name\":\"三区\",\"servicesUrl\":\"http://s3\"},"
				+ "{\"id\":4,\"name\":\"四区\"}],\"rechargeChannelUrl\":\"http://recharge\"}");
		call(ToCallShell.SelectServer, "3");
		call(ToCallShell.PlayerInfo, "{\"playerId\":\"p7\",\"playerName\":\"铁甲\",\"lvl\":12}");
		call(ToCallShell.LoginCompleted, "{\"userId\":\"u1\",\"serverId\":\"3\",\"identityId\":\"i9\"}");
		call(ToCallShell.LoginCompletedWithGame, "{}");
		// AccountManage returns the handler's isAccountManager result as text, which is false
		// here.
		assertEquals("false", call(ToCallShell.AccountManage, "{}"));

		ILoginDelegate delegate = MofangAPI.getLoginDelegate();
		assertEquals("http://recharge", ((PayDelegate) MofangAPI.getPayDelegate()).getPayChannelUrl());
		assertEquals("四区", delegate.getSelectServerInfo(4).getString("name"));
		assertEquals("http://s3", delegate.getServerByKey("servicesUrl"));
		assertEquals("铁甲", delegate.getPlayerInfoByKey("playerName"));
		assertEquals("u1 3 i9", activity.uId + " " + activity.serverId + " " + activity.identityId);
		// The role report combines PlayerInfo, with level 12, id p7 and the name, with selected
		// server 3 and its name; VIP level and money come out as 0.
		CommonSdkExtendData role = sdk.extendData;
		assertEquals("12 p7 铁甲 3 三区 0 0", role.roleLevel + " " + role.roleId + " " + role.roleName + " "
				+ role.servceId + " " + role.servceName + " " + role.vipLevel + " " + role.userMoney);
	}

	@Test
	public void sdkLogoutOrReloginChangesAccount() {
		launch();
		call(ToCallShell.Login, "{}");
		sdk.callBack.logoutOnFinish("", 0);
		assertTrue(IxbetroHelper.isChangeAccount);
		assertEquals("", activity.uId);
		// Code 3 is ChangeAccount, sent with empty data by IxbetroHelper.changeAccount.
		assertTrue(Cocos2dxGameBridge.received.contains("3:"));
		call(ToCallShell.Login, "{}");
		assertTrue(sdk.calls.contains("showReLogionView"));
		assertFalse(IxbetroHelper.isChangeAccount);

		// With channel id 25 a logout must not switch accounts; the id is set back to 1 right
		// after.
		sdk.channelId = 25;
		sdk.callBack.logoutOnFinish("", 0);
		sdk.channelId = 1;
		assertFalse(IxbetroHelper.isChangeAccount);
		sdk.callBack.ReloginOnFinish("", 3);
		assertTrue(IxbetroHelper.isChangeAccount);
		// Reset because the flag is static and would otherwise leak into later tests.
		IxbetroHelper.isChangeAccount = false;
	}
}
