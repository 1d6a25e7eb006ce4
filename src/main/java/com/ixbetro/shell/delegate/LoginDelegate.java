/*
 * Keeps the login state the shell shares between the game and the channel code. setAllServerList
 * parses the server-list JSON, caches each entry of "serversList" by its "id" and hands
 * "rechargeChannelUrl" to the pay delegate. setPlayerInfo and setSelectServerId store the player
 * JSON and the chosen id, and the getters read through them. Server lookups return null until a
 * list has been set and an existing id selected. login adds the game key to the caller's params,
 * stores them, then tells the game that login succeeded and records the startup step.
 */
package com.ixbetro.shell.delegate;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ixbetro.components.stat.StepStat;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroCom;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.listener.ToCallGame;
import com.mofang.api.ILoginDelegate;
import com.mofang.api.MofangAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDelegate implements ILoginDelegate {

	private JSONObject serverJson = null;
	private JSONObject playerJson = null;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, JSONObject> serverMap = new HashMap<Integer, JSONObject>();
	/**
	 * Stays 0 until setSelectServerId is called, so selected-server lookups return null unless
	 * some server has id 0.
	 */
	private int serverId = 0;
	private Map<String, String> params;

	@Override
	public JSONObject getAllServerInfo() {
		return serverJson;
	}

	@Override
	public JSONObject getCurrentPlayerInfo() {
		return playerJson;
	}

	@Override
	public String getPlayerInfoByKey(String key) {
		String value = null;
		if (playerJson != null) {
			try {
				// String.valueOf turns non-string fields into text, e.g. a numeric level 5 becomes
				// "5"; a missing key throws, is logged, and the method returns null.
				value = String.valueOf(playerJson.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("LoginDelegate", "key:" + key, e);
			}
		}
		return value;
	}

	@Override
	public JSONObject getSelectServerInfo() {
		return serverMap.get(this.serverId);
	}

	@Override
	public JSONObject getSelectServerInfo(int serverId) {
		return serverMap.get(serverId);
	}

	public int getSelectedServerId() {
		return this.serverId;
	}

	@Override
	public String getServerByKey(String key) {
		JSONObject obj = getSelectServerInfo();
		String value = null;
		if (obj != null) {
			try {
				// A missing key is caught and logged, so callers get null rather than an
				// exception.
				value = obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("LoginDelegate", "key:" + key, e);
			}
		}
		return value;
	}

	@Override
	public void login(Map<String, String> params, boolean isToCreateRole) {

	}

	@Override
	public void login(Map<String, String> params) {
		// Adds the key to the caller's own map, which is then kept as loginParams.
		params.put("gameKey", Config.instance().Game_Key);
		this.params = params;
		// params is stored before the game is notified, so loginParams already returns it when the
		// game reacts.
		IxbetroCom.callGameFunction(ToCallGame.LoginSuccess.getValue(), null);
		IxbetroHelper.statStepOfStartUp(StepStat.StepType.SDKLoginSuccess);
	}

	@Override
	public Map<String, String> loginParams() {
		return this.params;
	}

	@Override
	public void setAllServerList(String serverListJson) {
		try {
			serverJson = new JSONObject(serverListJson);
			// serverJson is assigned before this lookup, so a document without "serversList" still
			// replaces getAllServerInfo while the cache stays as it was.
			JSONArray serversList = serverJson.getJSONArray("serversList");
			// 压入缓存
			for (int i = 0; i < serversList.length(); i++) {
				JSONObject server = serversList.getJSONObject(i);
				// Duplicate ids in one list keep the last entry.
				serverMap.put(server.getInt("id"), server);
			}
			// Runs after the cache is filled, so a missing "rechargeChannelUrl" leaves the servers
			// cached but the pay URL unset.
			MofangAPI.getPayDelegate().setPayChannelUrl(
					serverJson.getString("rechargeChannelUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("LoginDelegate", "serverJson:" + serverListJson, e);
		}

	}

	@Override
	public void setPlayerInfo(String playerInfoJson) {
		try {
			// On a parse failure playerJson keeps its previous value.
			playerJson = new JSONObject(playerInfoJson);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("LoginDelegate", "playerJson:" + playerInfoJson, e);
		}
	}

	@Override
	public void setSelectServerId(int serverId) {
		this.serverId = serverId;
	}
}
