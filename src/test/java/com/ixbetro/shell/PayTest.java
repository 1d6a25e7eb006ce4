/*
 * Tests paying after a full sign-in: order creation and the SDK charge view, plus the failure
 * toasts for a missing channel entry, a zero amount and a failed order request. It also checks
 * that consumed gold is forwarded to the SDK.
 */
package com.ixbetro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.kkk.commonsdk.entry.CommonSdkChargeInfo;

import com.ixbetro.shell.listener.ToCallShell;

import gameserver.GameServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends ShellCase {

	/**
	 * A pay request whose kkkwan entry matches GameActivity's channel key, with money 6 for gold
	 * 60.
	 */
	private static final String PAY = "{\"kkkwan\":\"1\",\"money\":\"6\",\"gold\":\"60\"}";

	private void signedIn() {
		launch();
		call(ToCallShell.Login, "{}");
		call(ToCallShell.ServerList, "{\"serversList\":[{\"id\":3,\"name\":\"三区\",\"servicesUrl\":\"http://s3\"}],"
				+ "\"rechargeChannelUrl\":\"http://recharge\"}");
		call(ToCallShell.SelectServer, "3");
		call(ToCallShell.PlayerInfo, "{\"playerId\":\"p7\",\"playerName\":\"铁甲\",\"lvl\":12}");
		// Passing the guest userId from Login keeps the order's userId equal to activity.uId.
		call(ToCallShell.LoginCompleted, "{\"userId\":\"" + activity.uId + "\",\"serverId\":\"3\",\"identityId\":\"i9\"}");
	}

	@Test
	public void payCreatesOrderAndOpensChargeView() throws Exception {
		signedIn();
		IxbetroCom.callShellFunction(ToCallShell.Pay.getValue(), PAY);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The order request runs in the background, so the test waits for the charge info, and by
		// then the loading dialog must be closed.
		waitFor(() -> sdk.chargeInfo != null);
		assertFalse(loading.isShowing());
		Map<String, String> order = sent("path", "/createdOrder");
		assertEquals("3 1 3 i9 铁甲 http://s3 tank 60 6", order.get("qdCode1") + " " + order.get("qdCode2") + " "
				+ order.get("serverId") + " " + order.get("playerId") + " " + order.get("playerName") + " "
				+ order.get("exchangeUrl") + " " + order.get("gameKey") + " " + order.get("gold") + " " + order.get("money"));
		assertEquals(activity.uId, order.get("userId"));
		assertEquals(activity.uId, order.get("identityName"));
		CommonSdkChargeInfo info = sdk.chargeInfo;
		// 600 matches money 6 times 100, and rate 10 matches gold 60 divided by money 6.
		assertEquals("600 金币 3 三区 p7 铁甲 12 10 " + GameServer.BASE + "/notifyPay", info.amount + " " + info.productName
				+ " " + info.serverId + " " + info.serverName + " " + info.roleId + " " + info.roleName + " "
				+ info.roleLevel + " " + info.rate + " " + info.callbackURL);
		assertTrue(info.callBackInfo.startsWith("tank3_"));
	}

	@Test
	public void payFailures() throws Exception {
		signedIn();
		// Without a kkkwan entry, no order is posted and the not-open toast shows.
		call(ToCallShell.Pay, "{\"money\":\"6\",\"gold\":\"60\"}");
		assertEquals("当前充值功能尚未开放，感谢您的关注！", ShadowToast.getTextOfLatestToast());
		assertNull(sent("path", "/createdOrder"));

		call(ToCallShell.Pay, "{\"kkkwan\":\"1\",\"money\":\"0\",\"gold\":\"0\"}");
		waitFor(() -> "充值金额有误".equals(ShadowToast.getTextOfLatestToast()));

		// Makes the server fail the order path, so the network-error toast appears and no charge
		// view opens.
		GameServer.failing.add("/createdOrder");
		call(ToCallShell.Pay, PAY);
		waitFor(() -> "请检查网络后再重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(sdk.chargeInfo);
	}

	@Test
	public void consumeGoldReachesSdk() {
		launch();
		call(ToCallShell.ConsumeGold, "120");
		assertEquals(120, sdk.golds);
	}
}
