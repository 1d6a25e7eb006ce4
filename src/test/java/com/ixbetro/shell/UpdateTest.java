package com.ixbetro.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import gameserver.GameServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends ShellCase {

	@Test
	public void newerVersionFromBackupServersIsDownloadedAndInstalled() throws Exception {
		// Dropping /loginSetting and answering /apk with 404 forces the fallback to /loginSetting2
		// and then to the backupUrl /apk2, which the last two asserts confirm.
		GameServer.failing.add("/loginSetting");
		GameServer.missing.add("/apk");
		GameServer.updateVersion = "1.1";
		// 40000 bytes of 7 make a body that can be compared byte for byte with the file the intent
		// points to.
		GameServer.apk = new byte[40000];
		Arrays.fill(GameServer.apk, (byte) 7);
		launch();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(GameServer.apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertTrue(ShadowLog.getLogsForTag("IxbetroUpdate").toString().contains("下载中 100%"));
		assertTrue(sent("path", "/loginSetting2") != null);
		assertTrue(sent("path", "/apk2") != null);
	}

	@Test
	public void sameVersionDownloadsNothing() throws Exception {
		GameServer.updateVersion = "1.0";
		launch();
		waitFor(() -> sent("path", "/loginSetting") != null);
		// Real time for a download request to arrive, if one were made. After it, no /apk form may
		// be on record.
		Thread.sleep(300);
		assertNull(sent("path", "/apk"));
	}

	@Test
	public void failedDownloadShowsErrorUntilServiceCloses() throws Exception {
		GameServer.updateVersion = "1.1";
		GameServer.failing.add("/apk");
		launch();
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		waitFor(() -> "游戏更新中断,请重试".equals(ShadowToast.getTextOfLatestToast()));
		// The notification posted for the download survives the error. closeService must cancel it
		// within 100 ms of looper time.
		assertEquals(1, notifications.size());
		IxbetroHelper.closeService();
		play(100);
		assertEquals(0, notifications.size());
	}

	@Test
	public void errorPageFromBothServersIsNotInstalled() throws Exception {
		GameServer.updateVersion = "1.1";
		// Both addresses answer 404 with a text body, which must not be installed as the APK.
		GameServer.missing.add("/apk");
		GameServer.missing.add("/apk2");
		launch();
		waitFor(() -> "游戏更新中断,请重试".equals(ShadowToast.getTextOfLatestToast()));
		Thread.sleep(300);
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void brokenOffDownloadIsNotInstalled() throws Exception {
		GameServer.updateVersion = "1.1";
		GameServer.apk = new byte[40000];
		// The server announces 40000 bytes but writes 20000, so the download ends short. It ends
		// in the second error toast, not an install.
		GameServer.cutApk = true;
		launch();
		waitFor(() -> "存储空间不足,下载中断,请重试".equals(ShadowToast.getTextOfLatestToast()));
		Thread.sleep(300);
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}
}
