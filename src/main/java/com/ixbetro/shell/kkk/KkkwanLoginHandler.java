/*
 * Sends the shell's login events to the channel SDK. onLogin opens the normal or relogin view
 * depending on IxbetroHelper.isChangeAccount. onLoginCompleted copies the user, server and
 * identity ids into the activity. onLoginCompletedWithGame reports role data, read from the login
 * delegate, to the SDK. onLoginError shows the wait view and starts login again.
 */
package com.ixbetro.shell.kkk;

import cn.kkk.commonsdk.CommonSdkManger;
import cn.kkk.commonsdk.entry.CommonSdkExtendData;

import com.ixbetro.shell.IxbetroHelper;
import com.mofang.api.EventArgs;
import com.mofang.api.ILoginHandler;
import com.mofang.api.MofangAPI;

public class KkkwanLoginHandler implements ILoginHandler {

	private KkkwanBaseActivity activity;

	protected KkkwanLoginHandler(KkkwanBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * 账号管理不对当前渠道开放
	 */
	@Override
	public boolean isAccountManager() {
		return false;
	}

	@Override
	public void onAccountManage(EventArgs args) {
	}

	@Override
	public void onLogin(EventArgs args) {
		if (!IxbetroHelper.isChangeAccount) {
			// The SDK's loginOnFinish clears isChangeAccount after a successful login, so only the
			// first login after a change uses the relogin view.
			CommonSdkManger.getInstance().showLoginView(activity, null);
		} else {
			CommonSdkManger.getInstance().showReLogionView(activity, null);
		}
	}

	@Override
	public void onLoginCompleted(EventArgs args) {
		activity.setUserId(args.getEventData("userId"));
		activity.setServerId(args.getEventData("serverId"));
		activity.setIdentityId(args.getEventData("identityId"));
	}

	@Override
	public void onLoginCompletedWithGame(EventArgs args) {
		CommonSdkExtendData extendData = new CommonSdkExtendData();
		// getPlayerInfoByKey returns null for a missing key or unset player; only VIP level and
		// gold fall back to "0", and the other fields are passed as given.
		extendData.setRoleLevel(MofangAPI.getLoginDelegate().getPlayerInfoByKey("lvl"));
		extendData.setRoleId(MofangAPI.getLoginDelegate().getPlayerInfoByKey("playerId"));
		extendData.setRoleName(MofangAPI.getLoginDelegate().getPlayerInfoByKey("playerName"));
		// The server id comes from the activity (set in onLoginCompleted), while the server name
		// comes from the delegate's selected server.
		extendData.setServceId(String.valueOf(activity.getServerId()));
		extendData.setServceName(MofangAPI.getLoginDelegate().getServerByKey("name"));
		String vipLevel = MofangAPI.getLoginDelegate().getPlayerInfoByKey("vipLvl");
		extendData.setVipLevel(vipLevel == null ? "0" : vipLevel);
		String gold = MofangAPI.getLoginDelegate().getPlayerInfoByKey("gold");
		extendData.setUserMoney(gold == null ? "0" : gold);
		activity.extendsSendDataTo3K(extendData);
		CommonSdkManger.getInstance().sendExtendData(activity, extendData);
	}

	@Override
	public void onLoginError(EventArgs args) {
		MofangAPI.getCommonDelegate().showWaitView(3);
		// Each error leads back into onLogin, so the user gets the login or relogin view again.
		onLogin(args);
	}
}
