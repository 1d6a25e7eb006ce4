/*
 * Reports an install or update event to a stats service and remembers success in private
 * preferences. isSaved compares the joined uuid, game, channel and version against the stored
 * marker. getOldVersion gives the version from the last successful report. save posts the event on
 * a background thread and writes the marker and version only when the reply is HTTP 200.
 */
package com.ixbetro.components.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.util.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InstalledStat {

	private static SharedPreferences preferences(Context ctx) {
		return ctx.getSharedPreferences("ixbetro_installed", Context.MODE_PRIVATE);
	}

	/** 本版本的安装事件是否已回报 */
	public static boolean isSaved(Context ctx, String uuid, String gameKey, String qdKey, String version) {
		// A missing marker reads as null, which equals() never matches, so a fresh install reports
		// false.
		return (uuid + gameKey + qdKey + version).equals(preferences(ctx).getString("saved", null));
	}

	/** 上次回报的版本，新安装时为空 */
	public static String getOldVersion(Context ctx) {
		return preferences(ctx).getString("version", "");
	}

	public static void save(String serviceUrl, final Context ctx, final String uuid, final String gameKey,
			final String qdKey, final String version, int installedType, String oldVersion) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("uuid", uuid));
		list.add(new BasicNameValuePair("gameKey", gameKey));
		list.add(new BasicNameValuePair("qdKey", qdKey));
		list.add(new BasicNameValuePair("version", version));
		list.add(new BasicNameValuePair("installedType", String.valueOf(installedType)));
		list.add(new BasicNameValuePair("oldVersion", oldVersion));
		HttpConnection.create(serviceUrl, list, new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int statusCode, String body) {
				if (statusCode == 200) {
					// This is written only after a 200 reply, so a failed or unreachable post
					// leaves the event unsaved and isSaved stays false.
					preferences(ctx).edit().putString("saved", uuid + gameKey + qdKey + version)
							.putString("version", version).commit();
				}
			}
		}).exec(true);
	}
}
