package com.dt.fieldman;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dt.fieldman.server.FieldServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a fresh stand-in server on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected FieldServiceServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new FieldServiceServer(0);
		pointAt(app, server);
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
		FieldManApp.setOrders(new ArrayList<>());
		FieldManApp.getAccompanied().clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Points the app's three addresses at the stand-in server. */
	static void pointAt(Application app, FieldServiceServer server) {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("base_url", server.baseUrl())
				.putString("rasid_url", server.rasidUrl())
				.commit();
		FieldManApp.license_url = server.licenseUrl();
	}

	/** A handset that has passed the licence check, with user 7 (driver 31 on the stand-in server) logged in. */
	static void loggedIn() {
		FieldManApp.setisLicenseCheckRequired(false);
		FieldManApp.setUserUno(7);
		FieldManApp.setFleetManDriverUno(31);
		FieldManApp.setUserFullName("Ahmed Al Mansoori");
		FieldManApp.setIsLogin(true);
	}

	/** Runs the main looper until the condition holds; Ion's answers arrive there. */
	static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** HomeActivity for the logged-in user, its master data loaded. */
	static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(waitFor(() -> FieldManApp.isMasterDataLoaded() && !FieldManApp.getVehicles().isEmpty()));
		return home;
	}

	/** Opens a menu entry and returns its screen. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T open(HomeActivity home, String entry) {
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		for (int i = 0; i < menu.getCount(); i++) {
			TextView text = (TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.menutext);
			if (text.getText().toString().equals(entry)) {
				shadowOf(menu).performItemClick(i);
				shadowOf(Looper.getMainLooper()).idle();
				return (T) home.getSupportFragmentManager().findFragmentById(R.id.content);
			}
		}
		throw new AssertionError("No menu entry " + entry);
	}

	/** Picks an entry of an autocomplete field as its drop-down does: the text first, then the listener. */
	static void pick(AutoCompleteTextView field, String name) {
		ListAdapter adapter = field.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (((Filterable) adapter).getFilter().convertResultToString(item).toString().equals(name)) {
				field.setText(name, false);
				ListView list = new ListView(field.getContext());
				list.setAdapter(adapter);
				field.getOnItemClickListener().onItemClick(list, null, i, i);
				return;
			}
		}
		throw new AssertionError("No entry " + name);
	}
}
