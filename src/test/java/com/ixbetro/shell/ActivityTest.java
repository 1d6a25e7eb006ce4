/*
 * Robolectric tests of the game activity's lifecycle: the exit view, the web view overlay, screen
 * broadcasts, and the floating view across resume and pause.
 */
package com.ixbetro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixbetro.shell.listener.ToCallShell;
import com.ixbetro.shell.listener.ToCallShellListenerRegister;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ActivityTest extends ShellCase {

	/**
	 * Joins every message logged under the ScreenStatusListener tag so that tests can check their
	 * order with a regex.
	 */
	private String screenLog() {
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ScreenStatusListener")) {
			log += item.msg;
		}
		return log;
	}

	@Test
	public void exitViewFinishesAndEndsProcess() {
		launch();
		// This security manager permits everything except System.exit, which becomes a
		// SecurityException, so the exit code can be checked without ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			call(ToCallShell.ShowExitView, "");
			assertTrue(activity.isFinishing());
			try {
				// The test expects destroy to reach System.exit(0); fail() catches the case where
				// destroy returns normally.
				controller.destroy();
				fail();
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
		} finally {
			// Removed in finally so that later tests run without the exit trap.
			System.setSecurityManager(null);
		}
		assertTrue(sdk.calls.contains("ShowExitView"));
		assertTrue(sdk.calls.contains("DoRelease"));
		assertTrue(activity.isFinishing());
		// After destroy, the Login listener must be gone and a screen-off broadcast must no longer
		// be logged.
		assertNull(ToCallShellListenerRegister.getListener(ToCallShell.Login.getValue()));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		play(50);
		assertFalse(screenLog().contains("俺锁屏了"));
	}

	@Test
	public void openWebViewShowsUrlOverGame() {
		launch();
		call(ToCallShell.OpenWebView, "http://127.0.0.1:28631/notice");
		// The new WebView is expected to be the last child of the content view's first child.
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) frame.getChildAt(frame.getChildCount() - 1);
		assertEquals("http://127.0.0.1:28631/notice", shadowOf(web).getLastLoadedUrl());
		assertTrue(activity.isOpenWeb);
	}

	@Test
	public void screenBroadcastsReachListener() {
		launch();
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		play(50);
		assertTrue(screenLog().matches(".*俺锁屏了.*俺解屏了.*"));
	}

	@Test
	public void floatViewFollowsResumeAndPause() {
		launch();
		assertTrue(sdk.flowViewShown);
		controller.pause();
		assertFalse(sdk.flowViewShown);
	}
}
