/*
 * Static hub built around the activity set by init. Most methods dereference that activity, so
 * init must run before them. It reads the app's version name and posts startup steps to the stats
 * service in the background, ignoring the reply. It also shows a blocking dialog that finishes the
 * activity, handles account switching and stops updates.
 */
package com.ixbetro.shell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.listener.ToCallGame;
import com.ixbetro.util.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IxbetroHelper {

	public static boolean isChangeAccount = false;
	private static BaseActivity activity;

	public static void init(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	public static BaseActivity getActivity() {
		return activity;
	}

	public static Handler getHandler() {
		return activity.getHandler();
	}

	public static String getVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package yields an empty version, which the update check treats as
			// different from any non-empty server version.
			return "";
		}
	}

	/** 将启动步骤回报给服务端 */
	public static void statStepOfStartUp(StepStat.StepType type) {
		Config config = Config.instance();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("uuid", config.uuid));
		list.add(new BasicNameValuePair("gameKey", config.Game_Key));
		list.add(new BasicNameValuePair("qdKey", config.QD_Key));
		list.add(new BasicNameValuePair("version", getVersion()));
		list.add(new BasicNameValuePair("step", type.name()));
		// A null callback drops the reply, and exec(true) runs the post on its own thread.
		HttpConnection.create(config.Service_Url, list, null).exec(true);
	}

	public static void showForbidDialog() {
		new AlertDialog.Builder(activity).setMessage("您的设备分辨率暂不支持，敬请谅解！").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

	/** 切换帐号：清空当前帐号，通知游戏回到登录 */
	public static void changeAccount() {
		// The account is reset and the flag raised first, so both are in place before the game is
		// notified.
		activity.reset();
		isChangeAccount = true;
		IxbetroCom.callGameFunction(ToCallGame.ChangeAccount.getValue(), "");
	}

	public static void closeService() {
		IxbetroUpdate.stop();
	}
}
