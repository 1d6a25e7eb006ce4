package com.ixbetro.shell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.kkk.commonsdk.CommonSdkManger;

import com.KingOfTank.shell.GameActivity;
import com.ixbetro.shell.listener.ToCallShell;

import gameserver.GameServer;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGameBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Launches the app on a phone screen (1280 px high) with the game-server stand-in running. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ShellCase {

	protected final CommonSdkManger sdk = CommonSdkManger.getInstance();
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void reset() throws Exception {
		// When paused, animation frames wait for looper time, which only play supplies. Logo
		// timings are therefore measured in play's milliseconds.
		ShadowChoreographer.setPaused(true);
		// start returns at once when the server is already up, so one server on port 28631 serves
		// every test in the JVM.
		GameServer.start();
		GameServer.received.clear();
		GameServer.failing.clear();
		GameServer.missing.clear();
		GameServer.cutApk = false;
		GameServer.updateVersion = null;
		Cocos2dxGameBridge.received.clear();
		sdk.calls.clear();
		sdk.chargeInfo = null;
	}

	protected GameActivity launch() {
		// setup runs the activity through create, start, resume and visible. Calling launch again
		// replaces controller and activity, which restarts the app.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		return activity = controller.get();
	}

	/** the game's call into the shell */
	protected static String call(ToCallShell type, String data) {
		String answer = IxbetroCom.callShellFunction(type.getValue(), data);
		play(100);
		return answer;
	}

	/** runs the main looper and its animation frames for ms of the app's time */
	protected static void play(int ms) {
		// Steps 16 ms, about one frame, at a time and rounds up. For example, play(100) runs 7
		// steps, which is 112 ms.
		for (int t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
		}
	}

	protected static void waitFor(Callable<Boolean> done) throws Exception {
		// Each round sleeps 10 ms of real time for the server threads and then plays 16 ms. It
		// gives up after 500 rounds, about 8 s of looper time.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			play(16);
		}
		// The final check passes a condition that turned true on the last round and fails the test
		// otherwise.
		assertTrue(done.call());
	}

	/** the first form the game servers received with key = value */
	protected static Map<String, String> sent(String key, String value) {
		// Scans in arrival order, so the earliest matching form wins. No match gives null.
		for (Map<String, String> form : GameServer.received) {
			if (value.equals(form.get(key))) {
				return form;
			}
		}
		return null;
	}
}
