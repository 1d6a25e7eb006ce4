/*
 * Loads a UTF-8 properties file from an app resource looked up by name and type. If the read fails
 * with an IOException, the error is logged and the properties stay empty, so getString returns the
 * defaults.
 */
package com.ixbetro.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class BasicConfig {

	private final Properties properties = new Properties();

	public BasicConfig(Context context, final String resName, final String resClz) {
		int resId = context.getResources().getIdentifier(resName, resClz, context.getPackageName());
		try {
			InputStream is = context.getResources().openRawResource(resId);
			properties.load(new InputStreamReader(is, "UTF-8"));
			is.close();
		} catch (IOException e) {
			Logger.e("BasicConfig", e.getMessage());
		}
	}

	public String getString(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
