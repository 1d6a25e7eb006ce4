/*
 * Implements the common UI delegate on the shared activity and moves each action to the UI thread.
 * A single progress dialog is reused and hidden by the hideWaitView runnable, which runs either on
 * timeout or on an explicit hide.
 */
package com.ixbetro.shell.delegate;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroHelper;
import com.mofang.api.ICommonDelegate;

public class CommonDelegate implements ICommonDelegate {

	private ProgressDialog waitView = null;

	private final Runnable hideWaitView = new Runnable() {
		@Override
		public void run() {
			if (waitView != null) {
				waitView.dismiss();
				// Cleared so the next show creates a fresh dialog.
				waitView = null;
			}
		}
	};

	@Override
	public void showToast(final String text, final int duration) {
		final BaseActivity activity = IxbetroHelper.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, duration).show();
			}
		});
	}

	/** 显示等待界面，最多 seconds 秒 */
	@Override
	public void showWaitView(final int seconds) {
		final BaseActivity activity = IxbetroHelper.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (waitView == null) {
					waitView = ProgressDialog.show(activity, "", "请稍候...");
				}
				// Removing the runnable first restarts the timeout: a call with 5 seconds followed
				// by one with 2 hides the dialog 2 seconds after the second call.
				activity.getHandler().removeCallbacks(hideWaitView);
				activity.getHandler().postDelayed(hideWaitView, seconds * 1000L);
			}
		});
	}

	@Override
	public void hideWaitView() {
		IxbetroHelper.getActivity().runOnUiThread(hideWaitView);
	}
}
