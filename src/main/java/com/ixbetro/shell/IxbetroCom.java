/*
 * Two-way bridge with the game engine: outgoing calls go to the engine bridge, and incoming ones
 * are dispatched by type to a registered listener.
 */
package com.ixbetro.shell;

import com.ixbetro.shell.listener.IToCallListener;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;
import com.ixbetro.shell.utils.Log;

import org.cocos2dx.lib.Cocos2dxGameBridge;

public class IxbetroCom {

	/** 壳调用游戏 */
	public static void callGameFunction(int type, String data) {
		Log.d("IxbetroCom", "callGameFunction type=" + type + " data=" + data);
		Cocos2dxGameBridge.callGame(type, data);
	}

	/** 游戏调用壳，由引擎调入 */
	public static String callShellFunction(int type, String data) {
		Log.d("IxbetroCom", "callShellFunction type=" + type + " data=" + data);
		IToCallListener listener = ToCallShellListenerRegister.getListener(type);
		// An unregistered type yields an empty string, never null.
		return listener == null ? "" : listener.toCall(data);
	}
}
