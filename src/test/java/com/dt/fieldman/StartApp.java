package com.dt.fieldman;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): the host's part only. Starts the stand-in server, points the app at it, launches the
 * launcher activity on a handset that has passed the licence check with user 7 logged in, and prints the home screen.
 * Not part of the test run: its name does not end in Test.
 */
public class StartApp extends AppHarness {
	@Test
	public void start() {
		loggedIn();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		TextView info = (TextView) home.findViewById(R.id.info);
		waitFor(() -> FieldManApp.isMasterDataLoaded() && info.getText().toString().contains("New Task"));

		System.out.println("FieldMan home screen, " + server.baseUrl());
		System.out.println(((TextView) home.findViewById(R.id.welcome)).getText());
		System.out.println(info.getText());
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		for (int i = 0; i < menu.getCount(); i++)
			System.out.println("  [" + ((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.menutext)).getText() + "]");
	}
}
