/*
 * Checks for a self-update on a worker thread. It fetches update info from the login settings URL
 * and falls back to the backup URL when the first gives no 200 reply. If the reported version
 * differs from the installed one, it downloads the package with progress notifications and
 * installs it. stop may run on another thread; it sets the shared volatile stopped flag, which
 * silences the notification and install callbacks, and checkUpdateServices clears that flag on
 * each start.
 */
package com.ixbetro.shell;

import android.app.NotificationManager;
import android.content.Context;

import com.ixbetro.components.update.UpdateHelper;
import com.ixbetro.components.update.UpdateNotification;
import com.ixbetro.shell.utils.Log;
import com.ixbetro.util.HttpConnection;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IxbetroUpdate {

	private static volatile boolean stopped = false;

	/** 在后台检查新版本，有则下载并安装 */
	public static void checkUpdateServices() {
		stopped = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String info = loadInfo(Config.instance().LoginSettingUrl);
				if (info == null) {
					info = loadInfo(Config.instance().BackupLoginSettingUrl);
				}
				try {
					if (info != null) {
						update(new JSONObject(info));
					}
				} catch (JSONException e) {
					Log.d("IxbetroUpdate", "update info:" + info);
				}
			}
		}).start();
	}

	private static String loadInfo(String url) {
		// A one-slot array lets the callback hand back the body; exec(false) posts on this thread,
		// so info[0] is settled before the return and stays null on a failed or non-200 request.
		final String[] info = new String[1];
		HttpConnection.create(url, new ArrayList<NameValuePair>(), new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int statusCode, String body) {
				if (statusCode == 200) {
					info[0] = body;
				}
			}
		}).exec(false);
		return info[0];
	}

	private static void update(JSONObject info) {
		String version = info.optString("version");
		// An empty or unchanged version stops here: a server "1.2" against an installed "1.2" does
		// nothing, while "1.3" starts a download.
		if (version.length() == 0 || version.equals(IxbetroHelper.getVersion())) {
			return;
		}
		final BaseActivity activity = IxbetroHelper.getActivity();
		final UpdateNotification notification = new UpdateNotification(activity, "", activity.getClass());
		final UpdateHelper helper = new UpdateHelper(activity, info.optString("url"),
				info.optString("backupUrl"), "update.apk");
		helper.setOnDownFileListener(new UpdateHelper.OnDownFileListener() {
			@Override
			public void onProgress(int progress) {
				Log.d("IxbetroUpdate", "下载中 " + progress + "%");
				if (!stopped) {
					notification.notify(progress);
				}
			}

			@Override
			public void onCompleted() {
				// After stop, a finished download is neither announced nor installed.
				if (!stopped) {
					notification.close();
					helper.install(activity);
				}
			}

			@Override
			public void onError(Exception e, String info) {
				Log.d("IxbetroUpdate", "下载失败 " + e);
				if (!stopped) {
					notification.error(info);
				}
			}
		});
		notification.start();
		helper.downFile();
	}

	/** 结束更新：不再通知，并清除通知栏 */
	static void stop() {
		stopped = true;
		((NotificationManager) IxbetroHelper.getActivity().getSystemService(Context.NOTIFICATION_SERVICE))
				.cancelAll();
	}
}
