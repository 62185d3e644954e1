/*
 * When the stored user number is nonzero, schedules an inexact repeating wakeup alarm that fires
 * the CHECKTASKS broadcast roughly every 12 hours.
 */
package com.dt.fieldman.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dt.fieldman.FieldManApp;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (FieldManApp.getUserUno() != 0) {
			// Set the alarm here.
			Intent intentSet = new Intent("com.dt.fieldman.CHECKTASKS");
	        PendingIntent pIntent = PendingIntent.getBroadcast(context,0,intentSet,0);
	        
	        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	        // Check tasks every 12 hours
	        long interval = AlarmManager.INTERVAL_HOUR * 12;
	        // The first trigger is set in elapsed time since boot, so it falls at 12 hours of
	        // uptime (or at once if that has passed), then repeats each interval; WAKEUP wakes the
	        // device.
	        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, interval, interval, pIntent);
		}
	}
}
