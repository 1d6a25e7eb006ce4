/*
 * Gives a per-install random UUID, created on the first request and kept in private preferences so
 * that later calls return the same value.
 */
package com.ixbetro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUUID {

	private final SharedPreferences preferences;

	private DeviceUUID(Context context) {
		preferences = context.getSharedPreferences("ixbetro_device", Context.MODE_PRIVATE);
	}

	public static DeviceUUID obtain(Context context) {
		return new DeviceUUID(context);
	}

	public String getDeviceUUID() {
		String uuid = preferences.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the value is stored before it is returned.
			preferences.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}
}
