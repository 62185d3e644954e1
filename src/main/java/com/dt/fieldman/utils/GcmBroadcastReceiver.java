/*
 * On each received push broadcast, logs the intent and posts an auto-cancelling notification from
 * the app's builder, titled with the app name, with the intent's "data" extra as its text, and
 * with a bundled sound.
 */
package com.dt.fieldman.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	NotificationManager notificationManager;
	Notification mNotification;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("GCM data",intent.toString());
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
		// Using one fixed id means each new message replaces the previous notification rather than
		// adding another.
		notificationManager.notify(FieldManApp.SECOND_NOTIFICATION_ID,
				FieldManApp.getNotiBuilder(context,context.getString(R.string.app_name),
						intent.getStringExtra("data"),intent.getStringExtra("data"),true)
				.setAutoCancel(true)
				.setOngoing(false)
				.setSubText("data")
				.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.cash_register_purchase))
				.build());
	}

}
