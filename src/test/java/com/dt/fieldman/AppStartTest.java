/*
 * Checks the app's first steps under Robolectric: where the launcher screen sends a logged-in
 * handset, how login behaves before any licence exists, and whether every side-menu entry opens
 * its screen with a matching title.
 */
package com.dt.fieldman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dt.fieldman.fragments.CheckCanFragment;
import com.dt.fieldman.fragments.CheckStatusFragment;
import com.dt.fieldman.fragments.HomeFragment;
import com.dt.fieldman.fragments.InstallationFragment;
import com.dt.fieldman.fragments.MaintenanceFragment;
import com.dt.fieldman.fragments.MaintenanceHistoryFragment;
import com.dt.fieldman.fragments.OutBoxFragment;
import com.dt.fieldman.fragments.PendingSubmissionFragment;
import com.dt.fieldman.fragments.RasidFragment;
import com.dt.fieldman.fragments.RemovalFragment;
import com.dt.fieldman.fragments.TaskFragment;
import com.dt.fieldman.fragments.UpdateOdoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppHarness {
	@Test
	public void launcherOfLoggedInHandsetGoesHome() {
		loggedIn();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void freshHandsetStopsAtTheLicenceRefusal() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With both fields empty, the click stops at a toast before any network call.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("Enter user name and password!", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.username)).setText("ahmed");
		((EditText) login.findViewById(R.id.password)).setText("field123");
		login.findViewById(R.id.btnLogin).performClick();
		// The server refuses the licence. waitFor pumps the main looper until the toast appears;
		// after that no screen may have started, and both flags must be unchanged.
		assertTrue(waitFor(() -> "This handset holds no FieldMan licence.".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(FieldManApp.isLogin());
		assertTrue(FieldManApp.isLicenseCheckRequired());
	}

	@Test
	public void eachMenuEntryOpensItsScreen() {
		loggedIn();
		HomeActivity home = home();
		// The two arrays are read in pairs by index, so an entry and its fragment class must sit
		// at the same position.
		String[] entries = {"Home", "Tasks", "Installation", "Maintenance", "Removal", "Check Status", "CAN Data",
				"Update Odometer", "Maintenance History", "Rasid", "Pending Submissions", "Outbox"};
		Class<?>[] screens = {HomeFragment.class, TaskFragment.class, InstallationFragment.class, MaintenanceFragment.class,
				RemovalFragment.class, CheckStatusFragment.class, CheckCanFragment.class, UpdateOdoFragment.class,
				MaintenanceHistoryFragment.class, RasidFragment.class, PendingSubmissionFragment.class, OutBoxFragment.class};
		for (int i = 0; i < entries.length; i++) {
			Fragment screen = open(home, entries[i]);
			assertEquals(screens[i], screen.getClass());
			assertNotNull(screen.getView());
			// The activity title must follow the chosen entry's text.
			assertEquals(entries[i], home.getTitle().toString());
		}
	}
}
