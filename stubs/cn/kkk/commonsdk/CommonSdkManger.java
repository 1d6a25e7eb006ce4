package cn.kkk.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.kkk.commonsdk.api.CommonSdkCallBack;
import cn.kkk.commonsdk.entry.CommonSdkChargeInfo;
import cn.kkk.commonsdk.entry.CommonSdkExtendData;
import cn.kkk.commonsdk.entry.CommonSdkInitInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the 3K channel SDK. Sign-in and billing are not rebuilt: the login views sign in a guest
 * account that it makes, the charge view answers unpaid, the exit view answers 0. Each answer goes through
 * the callback kept by initCommonSdk on the main thread, as the SDK's own views would answer. What the
 * shell hands in is kept for a run to read; a run or test may fire the SDK's events through callBack.
 */
public class CommonSdkManger {

	private static final CommonSdkManger instance = new CommonSdkManger();

	public final List<String> calls = new CopyOnWriteArrayList<String>();
	public CommonSdkCallBack callBack;
	public CommonSdkInitInfo initInfo;
	public CommonSdkChargeInfo chargeInfo;
	public CommonSdkExtendData extendData;
	public int golds;
	public boolean flowViewShown;
	public int channelId = 1;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static CommonSdkManger getInstance() {
		return instance;
	}

	public void setDebug(boolean debug) {
	}

	public void initCommonSdk(Activity activity, CommonSdkInitInfo info, CommonSdkCallBack callBack) {
		this.initInfo = info;
		this.callBack = callBack;
		calls.add("initCommonSdk");
		callBack.initOnFinish("初始化成功", 0);
	}

	public void showLoginView(Activity activity, Object data) {
		calls.add("showLoginView");
		answerLogin();
	}

	public void showReLogionView(Activity activity, Object data) {
		calls.add("showReLogionView");
		answerLogin();
	}

	private void answerLogin() {
		final long now = System.currentTimeMillis();
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.loginOnFinish("{\"userId\":\"guest" + now + "\",\"userName\":\"游客" + now
						+ "\",\"timestamp\":\"" + now / 1000 + "\"}", 0);
			}
		});
	}

	public void ShowExitView(Activity activity) {
		calls.add("ShowExitView");
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.exitViewOnFinish("退出", 0);
			}
		});
	}

	public void showChargeView(Activity activity, CommonSdkChargeInfo info) {
		chargeInfo = info;
		calls.add("showChargeView");
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.chargeOnFinish("未支付", 1);
			}
		});
	}

	public void sendExtendData(Context context, CommonSdkExtendData data) {
		extendData = data;
	}

	public void setGolds(int golds) {
		this.golds = golds;
	}

	public void controlFlowView(Activity activity, boolean show) {
		flowViewShown = show;
	}

	public int getPlatformChanleId(Context context) {
		return channelId;
	}

	public void DoRelease(Activity activity) {
		calls.add("DoRelease");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onStop(Activity activity) {
	}

	public void onWindowFocusChange() {
	}
}
