/*
 * Base activity that connects the channel SDK (CommonSdkManger) to the shell. onCreate installs
 * the login and pay handlers, registers the ConsumeGold listener, then starts the SDK with default
 * init values that subclasses can change. From then on, SDK callbacks drive the flow. A successful
 * login result is turned into a params map for the login delegate, and relogin and logout results
 * start an account change. Lifecycle events are forwarded to the SDK. uId, serverId and identityId
 * are inherited fields that the handlers read and fill through the package-level accessors.
 */
package com.ixbetro.shell.kkk;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.kkk.commonsdk.CommonSdkManger;
import cn.kkk.commonsdk.api.CommonSdkCallBack;
import cn.kkk.commonsdk.entry.CommonSdkChargeInfo;
import cn.kkk.commonsdk.entry.CommonSdkExtendData;
import cn.kkk.commonsdk.entry.CommonSdkInitInfo;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallShell;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.util.Logger;
import com.mofang.api.MofangAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class KkkwanBaseActivity extends BaseActivity {

	/**
	 * Parses the shell data as an int and passes it to the SDK; non-numeric data makes
	 * Integer.valueOf throw.
	 */
	public class ConsumeGoldListener implements IToCallListener {
		@Override
		public String toCall(String data) {
			int golds = Integer.valueOf(data);
			CommonSdkManger.getInstance().setGolds(golds);
			return "";
		}
	}

	/**
	 * Called after the defaults are set and before initCommonSdk, so an override can replace any
	 * of them.
	 */
	protected void extendsInitInfo(CommonSdkInitInfo initInfo) {

	}

	/**
	 * Called by KkkwanPayHandler just before the charge view opens; money is in yuan, while info
	 * already holds the amount in fen.
	 */
	protected void extendsChargeInfo(CommonSdkChargeInfo info, int money) {

	}

	/**
	 * KkkwanPayHandler refuses payment when the pay event has no value under this key.
	 */
	protected abstract String getPayChannelKey();

	protected void pushMsg() {

	}

	/**
	 * Receives every login status, including failures.
	 */
	protected void extendsLoginFinish(int finish) {

	}

	/**
	 * Called after the role data is filled and before it is sent to the SDK.
	 */
	protected void extendsSendDataTo3K(CommonSdkExtendData extendData) {

	}

	/**
	 * uId is set from the SDK login result and by setUserId.
	 */
	String getAccountId() {
		return uId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonSdkManger.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handlers and listener are registered before the SDK starts, so early SDK callbacks
		// already find them.
		MofangAPI.setLoginHandler(new KkkwanLoginHandler(this));
		MofangAPI.setPayHandler(new KkkwanPayHandler(this));
		ToCallShellListenerRegister.registerToCallShell(ToCallShell.ConsumeGold,
				new ConsumeGoldListener());

		CommonSdkInitInfo initInfo = new CommonSdkInitInfo();
		initInfo.setLandScape(false);
		initInfo.setLocation(1);
		initInfo.setProductName("金币");
		initInfo.setRate(10);
		initInfo.setDebug(false);
		extendsInitInfo(initInfo);
		CommonSdkManger.getInstance().setDebug(false);
		CommonSdkManger.getInstance().initCommonSdk(this, initInfo, new CommonSdkCallBack() {
			@Override
			public void ReloginOnFinish(String info, int status) {
				// Ignored while an account change is already running; statuses 0, 1, 3 and 4 start
				// one, and any other status does nothing.
				if (!IxbetroHelper.isChangeAccount) {
					switch (status) {
					case 0:
					case 1:
					case 3:
					case 4:
						IxbetroHelper.changeAccount();
						break;
					}
				}
			}

			@Override
			public void chargeOnFinish(String info, int status) {

			}

			@Override
			public void exitViewOnFinish(String info, int status) {
				// Only status 0 closes the activity.
				if (status == 0)
					finish();

			}

			@Override
			public void getAdultOnFinish(String info, int status) {

			}

			@Override
			public void initOnFinish(String info, int status) {
				// The logo is shown only after a successful init, and only when the default logo
				// is not already shown; it is posted with runOnUiThread because it touches views.
				if (status == 0 && !isShowDefaultLogo)
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							_showLogoView();

						}
					});
			}

			@Override
			public void loginOnFinish(String loginResult, int status) {
				switch (status) {
				case 1:
				case 0:
					try {
						JSONObject obj = new JSONObject(loginResult);
						Map<String, String> paramsMap = new HashMap<String, String>();
						// uId is assigned inside the put, so it keeps the SDK user id even if a
						// later field is missing and the JSON parse throws.
						paramsMap.put("userId", uId = obj.getString("userId"));
						paramsMap.put("userName", obj.getString("userName"));
						paramsMap.put("sign", "");
						// The SDK's "timestamp" is sent as "tstamp", and "sign" is sent as an
						// empty string.
						paramsMap.put("tstamp", obj.getString("timestamp"));
						MofangAPI.getLoginDelegate().login(paramsMap); // 进入游戏
						MofangAPI.getCommonDelegate().hideWaitView();
					} catch (JSONException e) {
						e.printStackTrace();
						Logger.e("KkkwanBaseActivity", e.getMessage());
						MofangAPI.getCommonDelegate().showToast("登录失败，请重试！", Toast.LENGTH_SHORT);
					}
					// Cleared for statuses 0 and 1 even when parsing failed, so the next onLogin
					// shows the normal login view.
					if (IxbetroHelper.isChangeAccount) {
						IxbetroHelper.isChangeAccount = false;
					}
					break;
				default:
					break;
				}
				extendsLoginFinish(status);
			}

			@Override
			public void logoutOnFinish(String info, int status) {
				if (status == 0) {// 注销成功
					// When the SDK reports channel id 25, a successful logout does not start an
					// account change.
					if (CommonSdkManger.getInstance().getPlatformChanleId(
							KkkwanBaseActivity.getContext()) != 25) {
						IxbetroHelper.changeAccount();
					}
				}
			}
		});
	}

	@Override
	protected void onCreating(Bundle savedInstanceState) {
		super.onCreating(savedInstanceState);
		pushMsg();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonSdkManger.getInstance().DoRelease(this);
		// Ends the whole process after the SDK is released.
		System.exit(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CommonSdkManger.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes false on pause and true on resume, so the SDK view follows the activity's
		// visibility.
		CommonSdkManger.getInstance().controlFlowView(this, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonSdkManger.getInstance().controlFlowView(this, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonSdkManger.getInstance().onStop(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		CommonSdkManger.getInstance().onWindowFocusChange();
	}

	/**
	 * 显示退出界面
	 */
	@Override
	public void showExitView() {
		CommonSdkManger.getInstance().ShowExitView(this);
	}

	/**
	 * These setters are filled by KkkwanLoginHandler.onLoginCompleted and read back through the
	 * getters used for pay and role data.
	 */
	void setIdentityId(String identityId) {
		this.identityId = identityId;
	}

	void setServerId(String serverId) {
		this.serverId = serverId;
	}

	void setUserId(String uId) {
		this.uId = uId;
	}
}
