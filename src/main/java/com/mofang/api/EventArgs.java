/*
 * Wraps an event's JSON: unparsable input becomes an empty object, and getEventData returns null
 * for absent keys.
 */
package com.mofang.api;

import org.json.JSONException;
import org.json.JSONObject;

public class EventArgs {

	private JSONObject data;

	public EventArgs(String json) {
		try {
			data = new JSONObject(json);
		} catch (JSONException e) {
			data = new JSONObject();
		}
	}

	public String getEventData(String key) {
		return data.has(key) ? data.optString(key) : null;
	}
}
