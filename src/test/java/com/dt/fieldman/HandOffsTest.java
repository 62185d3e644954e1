/*
 * Drives the features that leave the app through Robolectric's shadows: attachment capture and
 * picking, hardware scanner input, push notifications, boot and alarm scheduling, and location.
 * Each test logs in through the harness and opens screens from the menu. It then hands results
 * back as the system would, by delivering activity results, broadcasts, key presses and location
 * fixes. A nested content provider answers the media and downloads queries, and its static fields
 * carry paths between the test and the app.
 */
package com.dt.fieldman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dt.fieldman.fragments.InstallationFragment;
import com.dt.fieldman.service.FieldManService;
import com.dt.fieldman.service.ScanService;
import com.dt.fieldman.utils.BootReceiver;
import com.dt.fieldman.utils.TransactionType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Locale;

/**
 * What reaches outside the app: the camera app, the gallery, the scanner, push, boot, alarms and location,
 * each played by Robolectric's shadows or a plain file.
 */
public class HandOffsTest extends AppHarness {
	/**
	 * Writes the bytes and returns the same file; try-with-resources closes the stream even if the
	 * write fails.
	 */
	private static File write(File file, byte[] bytes) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		return file;
	}

	/**
	 * Opens the attachment dialog from the camera menu item and clicks an entry: 0 takes a photo
	 * and 1 picks from the gallery. The first idle lets the dialog appear, and the second lets the
	 * choice start its activity.
	 */
	private void chooseInDialog(HomeActivity home, int item) {
		shadowOf(home).clickMenuItem(R.id.camera);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void attachmentsComeFromTheCameraAndTheGalleryAndCanBeViewedAndRemoved() throws Exception {
		loggedIn();
		HomeActivity home = home();
		File picked = write(new File(app.getCacheDir(), "gallery.jpg"), new byte[]{4, 5});
		MediaProvider.image = picked.getPath();
		// Registering under the media authority sends both the gallery query and the camera's scan
		// call to MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		InstallationFragment installation = open(home, "Installation");
		GridView grid = (GridView) installation.getView().findViewById(R.id.grid_view);

		chooseInDialog(home, 0);
		Intent camera = shadowOf(home).getNextStartedActivity();
		// The camera screen is built from the intent that home started, so it receives the same
		// extras.
		CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
		Intent capture = shadowOf(cameraActivity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The capture output is the uri returned by the provider's call, and the path the app
		// passed to that call must lie in the app's media storage folder.
		assertEquals(MediaProvider.SCANNED, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		File photo = new File(MediaProvider.scanned);
		assertEquals(FieldManApp.getMediaStoragePath(), photo.getParent());
		// The file is written before the result comes back, as the camera app would write it, so
		// the attachment has content.
		write(photo, new byte[]{1, 2, 3});
		shadowOf(cameraActivity).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(cameraActivity.isFinishing());
		// The camera screen's own result code is passed back to home, which adds the photo as the
		// first grid item.
		shadowOf(home).receiveResult(camera, shadowOf(cameraActivity).getResultCode(), null);
		assertEquals(1, grid.getAdapter().getCount());

		chooseInDialog(home, 1);
		Intent gallery = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("gallery.jpg", ((ImageAttach) grid.getAdapter().getItem(1)).ImageName);

		// Clicking an item selects it for the context menu, where entry 0 views it and entry 1
		// removes it.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		home.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(0));
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(photo.getPath(), view.getStringExtra("existImagePath"));
		CameraActivity viewer = Robolectric.buildActivity(CameraActivity.class, view).setup().get();
		// Built with existImagePath, the camera screen shows the file in an ImageView as its
		// content root.
		assertTrue(((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
		home.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(1));
		assertEquals("Attachment Removed!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, grid.getAdapter().getCount());

		// a long press on the one left removes that one, not the one removed before
		removeByLongPress(home, grid);
		assertEquals(0, grid.getAdapter().getCount());

		// a picked document whose id holds no colon, as the downloads provider gives, is asked for its own path
		ProviderInfo downloads = new ProviderInfo();
		downloads.authority = "com.android.providers.downloads.documents";
		downloads.name = MediaProvider.class.getName();
		downloads.packageName = app.getPackageName();
		// A provider entry with the documents interface filter makes the framework treat this
		// authority's uris as document uris.
		shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
		shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(app, MediaProvider.class),
				new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
		Robolectric.setupContentProvider(MediaProvider.class, downloads.authority);
		chooseInDialog(home, 1);
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(DocumentsContract.buildDocumentUri(downloads.authority, "1234")));
		// The grid was emptied above, so the new attachment is item 0.
		assertEquals(picked.getPath(), ((ImageAttach) grid.getAdapter().getItem(0)).ImagePath);
	}

	/** Opens the attachment menu with a long press on the first attachment and picks Remove. */
	private void removeByLongPress(HomeActivity home, GridView grid) {
		View decor = home.getWindow().getDecorView();
		// Lays the window out at 480 by 800 so the grid creates its child views; without a layout,
		// getChildAt(0) would be null.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		assertTrue(grid.getChildAt(0).performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		// Entry 1 of the long-press dialog is Remove, as in the context menu.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Attachment Removed!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void maintenanceAttachmentIsRemovedByLongPressAfterAnother() throws Exception {
		loggedIn();
		HomeActivity home = home();
		MediaProvider.image = write(new File(app.getCacheDir(), "gallery.jpg"), new byte[]{4, 5}).getPath();
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		GridView grid = (GridView) open(home, "Maintenance").getView().findViewById(R.id.grid_view);
		// Two gallery picks of the same uri give two attachments.
		for (int i = 0; i < 2; i++) {
			chooseInDialog(home, 1);
			shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/5")));
		}
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Removes item 0 through the context menu and leaves one; the long press that follows must
		// remove the remaining item and empty the grid.
		home.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(1));
		removeByLongPress(home, grid);
		assertEquals(0, grid.getAdapter().getCount());
	}

	/** The device's media provider: the gallery holds one image; a file handed to the camera is scanned in. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * SCANNED is the uri handed back from every scan call, image is the path the query
		 * returns, and scanned records the path the app asked to scan. They are static because
		 * Robolectric creates the provider instance itself.
		 */
		static final Uri SCANNED = Uri.parse("content://media/external/images/media/6");
		static String image, scanned;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Ignores the uri and the selection and returns one row holding image, so the
			// projection must list exactly one column or addRow fails.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{image});
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Records the requested path and answers with SCANNED under EXTRA_STREAM.
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports a JPEG type.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void scanKeyReadsTheScannerIntoTheFocusedField() throws Exception {
		// The scanner device is a plain file holding digits followed by three NUL bytes, and the
		// field must end up with the digits alone.
		File scanner = write(new File(app.getCacheDir(), "ttyScanner"), "6291041500213\0\0\0".getBytes("US-ASCII"));
		// The preference tells the app which device path to read.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("scanner_device", scanner.getPath()).commit();
		loggedIn();
		HomeActivity home = home();
		View form = open(home, "Installation").getView();
		// The scan lands in whichever field has focus.
		form.findViewById(R.id.board_number).requestFocus();

		// Clearing earlier starts makes the next started service the one launched by the key.
		shadowOf(app).clearStartedServices();
		// F1 is the scan key, and onKeyDown must report it as handled.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_F1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1)));
		Intent scan = shadowOf(app).getNextStartedService();
		assertEquals(ScanService.class.getName(), scan.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the test builds ScanService from
		// the captured intent and starts it with start id 1.
		ServiceController<ScanService> service = Robolectric.buildService(ScanService.class, scan).create().startCommand(0, 1);
		EditText board = (EditText) form.findViewById(R.id.board_number);
		assertTrue(waitFor(() -> board.getText().toString().equals("6291041500213")));

		open(home, "Tasks");
		// Leaving the form must make the service stop itself.
		assertTrue(waitFor(() -> shadowOf(service.get()).isStoppedBySelf()));
	}

	@Test
	public void pushPostsANotificationWithItsTextAndSound() {
		loggedIn();
		// A push arrives as the c2dm RECEIVE broadcast, addressed to this package by category,
		// with its text in the data extra.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("data", "Order 9001 assigned to you"));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The push is posted under the second notification id, and its sound is the raw resource
		// addressed by package and id.
		Notification push = shadowOf(notifications).getNotification(FieldManApp.SECOND_NOTIFICATION_ID);
		assertEquals("Order 9001 assigned to you", shadowOf(push).getContentText().toString());
		assertEquals("android.resource://com.dt.fieldman/" + R.raw.cash_register_purchase, push.sound.toString());
	}

	private AlarmManager alarms() {
		return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	private int bootReceiverState() {
		// Reads the enabled state of BootReceiver's manifest entry, which login and logout switch.
		return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class));
	}

	@Test
	public void loginStartsMonitoringBootRenewsItAndLogoutEndsIt() {
		// Only the licence check is skipped; the login itself still goes to the server.
		FieldManApp.setisLicenseCheckRequired(false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("ahmed");
		((EditText) login.findViewById(R.id.password)).setText("field123");
		login.findViewById(R.id.btnLogin).performClick();
		// The activity finishes once the server's login answer has been handled.
		assertTrue(waitFor(login::isFinishing));
		assertEquals(7, FieldManApp.getUserUno());
		assertEquals(31, FieldManApp.getFleetManDriverUno());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
		// getNextScheduledAlarm also removes the alarm from the shadow's queue, which is why the
		// next check finds none.
		assertEquals(AlarmManager.INTERVAL_HOUR * 12, shadowOf(alarms()).getNextScheduledAlarm().interval);

		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
		// A boot broadcast must schedule the twelve-hour alarm again.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AlarmManager.INTERVAL_HOUR * 12, shadowOf(alarms()).peekNextScheduledAlarm().interval);

		HomeActivity home = home();
		shadowOf(app).clearStartedServices();
		// Logout is a menu entry like the screens, and it must undo everything login set up.
		open(home, "Logout");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
		assertEquals(0, FieldManApp.getUserUno());
		assertFalse(FieldManApp.isMasterDataLoaded());
		// The background service is told to stop through its STOP_SERVICE action.
		assertEquals(FieldManService.STOP_SERVICE, shadowOf(app).getNextStartedService().getAction());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());

		// Even when called directly, bypassing the disabled manifest entry, the receiver must not
		// schedule an alarm after logout.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
	}

	@Test
	public void locationReachesTheHomeScreenAndTheRecords() {
		loggedIn();
		HomeActivity home = home();
		Address address = new Address(Locale.ENGLISH);
		address.setAddressLine(0, "Sheikh Zayed Road, Dubai");
		// The geocoder's shadow returns this one address for the fix.
		shadowOf(home.geocoder).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(25.2048);
		fix.setLongitude(55.2708);
		// The simulated GPS fix reaches the app once the looper idles.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sheikh Zayed Road, Dubai", ((TextView) home.findViewById(R.id.location)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.locIcon).getVisibility());

		View removal = open(home, "Removal").getView();
		pick((AutoCompleteTextView) removal.findViewById(R.id.vehicles), "Cab 118");
		((Spinner) removal.findViewById(R.id.devices)).setSelection(1);
		// Idling lets the selection listeners run before the submit.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(home).clickMenuItem(R.id.submit);
		// The submitted removal is stored as JSON text for user 7 and type Removal, and its first
		// entry must carry the fix's coordinates.
		JsonObject record = JsonParser.parseString(FieldManApp.getmDbhelper()
				.getAllTransOnType(7, TransactionType.Removal.getValue(), 0, 0).get(0).TrnText).getAsJsonObject();
		assertEquals(25.2048, record.get("latitude").getAsDouble(), 1e-9);
		// Keys are read as stored: latitude in lower case and Longitude capitalised.
		assertEquals(55.2708, record.get("Longitude").getAsDouble(), 1e-9);
	}
}
