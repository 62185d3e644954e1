package com.dt.fieldman.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.dt.fieldman.FieldManApp;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads one code from the handheld's barcode scanner, a serial device read as a file, on each "scan"
 * command and broadcasts it as FieldManApp.BARCODE_ACTION; a "ScanService" broadcast with "stopflag" stops it.
 */
public class ScanService extends Service {
	private static final String TAG = ScanService.class.getSimpleName();

	BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("stopflag", false))
				stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(stopReceiver, new IntentFilter("ScanService"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "scan".equals(intent.getStringExtra("cmd"))) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					readCode();
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	private void readCode() {
		byte[] buffer = new byte[256];
		try {
			FileInputStream in = new FileInputStream(FieldManApp.getScannerDevice());
			try {
				int size = in.read(buffer);
				if (size > 0) {
					Intent result = new Intent(FieldManApp.BARCODE_ACTION);
					result.putExtra("result", new String(buffer, 0, size));
					sendBroadcast(result);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Scanner not readable", e);
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(stopReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
