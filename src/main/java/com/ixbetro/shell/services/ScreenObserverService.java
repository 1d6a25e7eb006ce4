/*
 * Relays screen-on and screen-off broadcasts to a listener through a receiver registered on the
 * given context, which must be unregistered before the context goes away.
 */
package com.ixbetro.shell.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenObserverService {

	public interface ScreenStatusListener {
		public void on();

		public void off();
	}

	private final Context context;
	private BroadcastReceiver receiver = null;

	public ScreenObserverService(Context context) {
		this.context = context;
	}

	public void registerScreenListener(final ScreenStatusListener listener) {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					listener.on();
				} else {
					listener.off();
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(receiver, filter);
	}

	public void unregisterScreenListener() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Nulling the receiver makes a second unregister a no-op instead of an
			// IllegalArgumentException.
			receiver = null;
		}
	}
}
