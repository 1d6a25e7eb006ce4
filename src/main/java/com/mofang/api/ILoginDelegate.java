/*
 * Login state contract that takes the server list, player info and selected server id, answers
 * lookups by key or id, and exposes the parameters used for login.
 */
package com.mofang.api;

import java.util.Map;

import org.json.JSONObject;

public interface ILoginDelegate {

	JSONObject getAllServerInfo();

	JSONObject getCurrentPlayerInfo();

	String getPlayerInfoByKey(String key);

	JSONObject getSelectServerInfo();

	JSONObject getSelectServerInfo(int serverId);

	String getServerByKey(String key);

	void login(Map<String, String> params, boolean isToCreateRole);

	void login(Map<String, String> params);

	Map<String, String> loginParams();

	void setAllServerList(String serverListJson);

	void setPlayerInfo(String playerInfoJson);

	void setSelectServerId(int serverId);
}
