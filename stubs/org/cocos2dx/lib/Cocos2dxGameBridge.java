package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's native code that the cocos2d-x engine runs: it receives the shell's calls
 * to the game, logs each one and keeps it as "type:data" for a run to read.
 */
public class Cocos2dxGameBridge {

	public static final List<String> received = new CopyOnWriteArrayList<String>();

	public static void callGame(int type, String data) {
		Log.i("Game", "received type=" + type + " data=" + data);
		received.add(type + ":" + data);
	}
}
