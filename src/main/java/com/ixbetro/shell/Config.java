/*
 * Lazily creates one shared configuration, read by key from the raw resource named config, plus
 * the device UUID; instance() builds it from GameApplication's context on first use.
 */
package com.ixbetro.shell;

import android.content.Context;

import com.ixbetro.util.BasicConfig;
import com.ixbetro.util.DeviceUUID;

public class Config extends BasicConfig{
	
	static private Config _config = null;
	static public Config instance(){
		if(_config==null){
			_config = new Config(GameApplication.getContext(), "config", "raw") ;
		}
		return _config;
	}
	public Config( Context context, final String resName, final String resClz ) {
		super(context, resName, resClz);
		// The field initializers below run after super() returns and before this assignment.
		this.uuid = DeviceUUID.obtain(context).getDeviceUUID();
	}
	
	final public String LoginSettingUrl = getString("LoginSettingUrl", "");
	final public String BackupLoginSettingUrl = getString("BackupLoginSettingUrl", "");
	final public String testerLoginSettingUrl = getString("testerLoginSettingUrl", "");
	final public String Service_Url =  getString("Service_Url", "");
	/**
	 * Read from the key AuthUrl.
	 */
	final public String BridgeUrl =  getString("AuthUrl", "");
	final public String TrackPayOrderUrl = getString("TrackPayOrderUrl","");
	final public String QD_Key = getString("QD_Key", "");
	final public String Game_Key = getString("Game_Key", "");
	/**
	 * A missing key gives 0; a non-numeric value makes parseInt throw NumberFormatException during
	 * construction.
	 */
	final public int  QD_Code1 = Integer.parseInt(getString("QD_Code1", "0"));
	final public int  QD_Code2 = Integer.parseInt(getString("QD_Code2", "0"));
	final public String PayRefIds = getString("PayRefIds", "");
	final public String uuid;
}
