package com.dt.fieldman;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dt.fieldman.models.VehicleStatus;

/**
 * Shows the chosen vehicle status on the device's map app.
 */
public class MapActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VehicleStatus status = FieldManApp.getSelVehicleStatus();
		String position = status.lat + "," + status.lon;
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(status.VehicleId) + ")"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
