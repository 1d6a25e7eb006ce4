package com.ixbetro.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.shell.delegate.CommonDelegate;
import com.ixbetro.shell.delegate.LoginDelegate;
import com.ixbetro.shell.delegate.PayDelegate;
import com.ixbetro.shell.kkk.KkkwanLoginHandler;
import com.ixbetro.shell.kkk.KkkwanPayHandler;
import com.ixbetro.shell.listener.ToCallShell;
import com.mofang.api.MofangAPI;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxGameBridge;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends ShellCase {

	@Test
	public void launchPlaysLogoAndReportsInstallOncePerVersion() throws Exception {
		launch();
		assertTrue(MofangAPI.getCommonDelegate() instanceof CommonDelegate);
		assertTrue(MofangAPI.getLoginDelegate() instanceof LoginDelegate);
		assertTrue(MofangAPI.getPayDelegate() instanceof PayDelegate);
		assertTrue(MofangAPI.getLoginHandler() instanceof KkkwanLoginHandler);
		assertTrue(MofangAPI.getPayHandler() instanceof KkkwanPayHandler);
		assertTrue(sdk.calls.contains("initCommonSdk"));
		// The logo view sits in the engine's frame layout, above the GL view that Cocos2dxActivity
		// adds first.
		ViewGroup frame = (ViewGroup) activity.getLogoView().getParent();
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

		// 6000 ms of looper time covers all three logo steps, which are read back in order from
		// the BaseActivity log tag.
		play(6000);
		List<String> steps = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaseActivity")) {
			if (item.msg.startsWith("_showLogo")) {
				steps.add(item.msg);
			}
		}
		assertEquals("[_showLogo1, _showLogo2, _showLogo3]", steps.toString());
		// Answer "1:" must be absent before CloseLogo. After it, the logo view is hidden and
		// emptied.
		assertFalse(Cocos2dxGameBridge.received.contains("1:"));
		call(ToCallShell.CloseLogo, "");
		play(2500);
		assertTrue(Cocos2dxGameBridge.received.contains("1:"));
		assertEquals(View.GONE, activity.getLogoView().getVisibility());
		assertEquals(0, ((ViewGroup) activity.getLogoView()).getChildCount());

		// The install report arrives asynchronously, so this polls until both forms are on record
		// and the stored old version reads 1.0.
		waitFor(() -> sent("installedType", "1") != null && sent("step", "StartUpGame") != null
				&& InstalledStat.getOldVersion(activity).equals("1.0"));
		GameServer.received.clear();
		launch();
		waitFor(() -> sent("step", "StartUpGame") != null);
		// Gives a late install report real time to arrive before asserting that none was sent.
		Thread.sleep(300);
		assertNull(sent("installedType", "1"));

		// Raising versionName makes the next launch an upgrade from the stored 1.0.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.1";
		launch();
		waitFor(() -> sent("installedType", "3") != null);
		assertEquals("1.0", sent("installedType", "3").get("oldVersion"));
		assertEquals("1.1", sent("installedType", "3").get("version"));
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp-mdpi")
	public void lowResolutionShowsForbidDialogAndNeverClosesLogo() {
		launch();
		play(6000);
		call(ToCallShell.CloseLogo, "");
		play(2500);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(Cocos2dxGameBridge.received.contains("1:"));
	}
}
