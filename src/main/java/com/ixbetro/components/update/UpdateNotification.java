/*
 * Shows one ongoing notification with a custom layout for an app update download and changes its
 * text and progress bar as the download moves on. Layout and view ids are looked up by name in the
 * app's own package. Every public method posts its work to a handler on the main looper, so a
 * download thread may call it. start(), notify() and error() all post under the same id, so each
 * replaces the entry shown before, and close() removes it.
 */
package com.ixbetro.components.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

public class UpdateNotification {
	
	private class NotifyHandler extends Handler{

		/**
		 * Bound to the main looper, so posted runnables, including the Toast in error(), run on
		 * the UI thread.
		 */
		public NotifyHandler(Context context) {
			super(context.getMainLooper());
		}
	}
	
	public UpdateNotification( Context ctx, String tickerText, Class<?> clz ){
		context = ctx;
		// getIdentifier returns 0 when the app has no resource of that name.
		layoutId = context.getResources().getIdentifier( "ixbetro_update_notification" , "layout", context.getPackageName());
		tvProcessId = context.getResources().getIdentifier( "tvProcess" , "id", context.getPackageName());
		progressBarId  = context.getResources().getIdentifier( "pbDownload" , "id", context.getPackageName());
		tvNameId = context.getResources().getIdentifier( "tvName" , "id", context.getPackageName());
		appLabel = String.valueOf(ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()));
		int ivLogoId =  context.getResources().getIdentifier( "ivLogo" , "id", context.getPackageName());
		Log.i( "UpdateNotification",  context.getPackageName()+ layoutId + " "+ tvNameId + " "+tvProcessId + " " + progressBarId);
		handler = new NotifyHandler( context );
		
		nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = context.getApplicationInfo().icon;
		notification.tickerText = String.format("正在更新:%s" ,  appLabel );
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// Replaces all flags, so the user cannot clear the entry; close() cancels it here.
		notification.flags = Notification.FLAG_NO_CLEAR; 
		views = new RemoteViews(context.getPackageName(), layoutId);
		notification.contentView = views;
		views.setTextViewText( tvNameId, appLabel);
		views.setImageViewResource(ivLogoId, context.getApplicationInfo().icon);
		
		// A failure while building the tap intent is printed and leaves the notification without a
		// contentIntent.
		try {
			Intent intent = new Intent(context, clz);
			notification.contentIntent = PendingIntent.getActivity(context,
					0, intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void close(){
		Runnable r = new Runnable(){
			public void run(){
				nm.cancel(notificationId);
			}
		};
		handler.post(r);    
	}
	
	public void error( final String info ){
		Runnable r = new Runnable(){
			public void run(){
				// A null or empty info falls back to generic text that names the app.
				if( info != null && info.length()>0){
					views.setTextViewText( tvProcessId, info +",下载中断点击重试");
					Toast.makeText( context.getApplicationContext() , info +",下载中断,请重试", Toast.LENGTH_LONG).show();
				}else{
					views.setTextViewText( tvProcessId, "下载中断点击重试");
					Toast.makeText( context.getApplicationContext() , appLabel + "更新中断,请重试", Toast.LENGTH_LONG).show();
				}
				notification.contentView = views;
				nm.notify(notificationId, notification);
			}
		};
		handler.post(r);
	}
	
	public void notify( final int downloadPercent ){
		Runnable r = new Runnable(){
			public void run(){
				views.setTextViewText( tvProcessId, "下载中 " + downloadPercent + "%");
				// Example: a downloadPercent of 42 shows text ending in 42% and fills the bar to
				// 42 of 100.
				views.setProgressBar(progressBarId, 100, downloadPercent, false);
				notification.contentView = views;
				nm.notify(notificationId, notification);
			}
		};
		handler.post(r);
	}
	
	public void start(){
		Runnable r = new Runnable(){
			public void run(){
				nm.notify(notificationId, notification);
			}
		};
		handler.post(r);
	}
	
	private Context context;
	private int layoutId;
	private int tvNameId;
	private int tvProcessId;
	private int progressBarId;
	private RemoteViews views;
	private Notification notification;
	private NotificationManager nm;
	private NotifyHandler handler;
	/**
	 * Shared by all four methods, so each call targets the same entry.
	 */
	private int notificationId = 1237;
	private String appLabel;
}
