package com.ixbetro.shell;

import com.ixbetro.shell.listener.ToCallShell;

import gameserver.GameServer;

import org.cocos2dx.lib.Cocos2dxGameBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does on a phone (1280 px high), plays its logo and closes it: see README. */
public class Start extends ShellCase {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		launch();
		play(6000);
		System.out.println("== the game asks to close the logo");
		call(ToCallShell.CloseLogo, "");
		play(2500);
		System.out.println("== the game received (type:data): " + Cocos2dxGameBridge.received);
		System.out.println("== the game servers received: " + GameServer.received);
	}
}
