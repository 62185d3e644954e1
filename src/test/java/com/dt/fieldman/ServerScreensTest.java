/*
 * Drives the screens that talk to the test server, as a user would. These cover home master data,
 * the task list and order status changes, the lookup screens, the odometer update and the Rasid
 * device check. Answers arrive asynchronously, so assertions poll with waitFor until the screen or
 * app state shows the result instead of checking right after a click. Each test starts logged in
 * on a fresh HomeActivity held in home, and lookUp, checkDevice and vehiclesOf bundle the
 * pick-then-submit steps shared by several tests.
 */
package com.dt.fieldman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dt.fieldman.fragments.DialogMenuFragment;
import com.dt.fieldman.fragments.RasidFragment;
import com.dt.fieldman.fragments.TaskFragment;
import com.dt.fieldman.models.Orders;
import com.dt.fieldman.models.Vehicle;
import com.dt.fieldman.utils.DbHelper;
import com.koushikdutta.ion.Ion;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The server-backed screens, driven as a user drives them against the stand-in server.
 */
public class ServerScreensTest extends AppHarness {
	HomeActivity home;

	@Before
	public void openHome() {
		loggedIn();
		home = home();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private View row(ListView list, int position) {
		// A null convertView inflates a fresh row, so what it shows reflects the adapter's current
		// item rather than a reused view.
		return list.getAdapter().getView(position, null, list);
	}

	/** Picks a vehicle on a lookup screen and submits it; returns the screen's list once it holds rows. */
	private ListView lookUp(String screen, String vehicle, int listId) {
		View view = open(home, screen).getView();
		pick((AutoCompleteTextView) view.findViewById(R.id.vehicles), vehicle);
		shadowOf(home).clickMenuItem(R.id.submit);
		ListView list = (ListView) view.findViewById(listId);
		// The adapter is only set once the server's answer arrives, so both a non-null adapter and
		// at least one row are awaited.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		return list;
	}

	@Test
	public void homeScreenStoresMasterDataAndShowsTaskCount() {
		TextView info = (TextView) home.findViewById(R.id.info);
		// The task count is filled in when the home screen's request completes, so it is awaited
		// before the stored master data is checked.
		assertTrue(waitFor(() -> info.getText().toString().startsWith("3 New Task(s)")));
		assertEquals("Welcome back Ahmed Al Mansoori", text(home.findViewById(android.R.id.content), R.id.welcome));
		DbHelper db = FieldManApp.getmDbhelper();
		// The vehicle and customer lists are written to their tables as well as kept in memory.
		assertEquals(3, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), DbHelper.TBL_VEHICLE));
		assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), DbHelper.TBL_CUSTOMER));
		assertEquals(2, FieldManApp.getUsers().size());
		assertEquals(11, FieldManApp.getVehicles().get(0).CustomerUno);
		assertEquals("Wiring secured", FieldManApp.getCheckList().get(0).getItemName());
	}

	@Test
	public void tasksListHighestFirstAndStartThenCompleteAnOrder() {
		TaskFragment tasks = open(home, "Tasks");
		ListView list = (ListView) tasks.getView().findViewById(R.id.taskList);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
		// Orders are listed by OrderUno, highest first, so 9003 is at the top and 9001 is at
		// position 2.
		assertEquals(9003, ((Orders) list.getAdapter().getItem(0)).OrderUno);
		assertEquals(9001, ((Orders) list.getAdapter().getItem(2)).OrderUno);

		String[] steps = {"start", "complete"};
		int[] statuses = {20, 16};
		// Each pass clicks order 9001 and presses one menu button: start must lead to status 20,
		// then complete to status 16.
		for (int i = 0; i < steps.length; i++) {
			row(list, 2).performClick();
			waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ss") != null);
			DialogMenuFragment menu = (DialogMenuFragment) home.getSupportFragmentManager().findFragmentByTag("ss");
			menu.getView().findViewById(i == 0 ? R.id.start : R.id.complete).performClick();
			int status = statuses[i];
			// Copied into a local variable because the lambda needs an effectively final value and
			// i changes between passes.
			assertTrue(waitFor(() -> ((Orders) list.getAdapter().getItem(2)).BookingStatusUno == status));
		}
		assertEquals("Status : Completed", text(row(list, 2), R.id.booking_status));
		// Completing the running order clears the running order number to 0.
		assertEquals(0, FieldManApp.getOrderUno());

		row(list, 2).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ss") != null);
		View menu = ((DialogMenuFragment) home.getSupportFragmentManager().findFragmentByTag("ss")).getView();
		// A completed order's menu hides both start and complete.
		assertEquals(View.GONE, menu.findViewById(R.id.start).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.complete).getVisibility());
	}

	@Test
	public void leavingScreensBeforeTheirAnswersArrive() {
		// This vehicle exists only on the client, so the server refuses the odometer update for
		// it.
		FieldManApp.getVehicles().add(new Vehicle(999, 1, 11, "Spare Van", "000000000000000", "B-0"));
		View odometer = open(home, "Update Odometer").getView();
		pick((AutoCompleteTextView) odometer.findViewById(R.id.vehicles), "Spare Van");
		((EditText) odometer.findViewById(R.id.odometer)).setText("10");
		odometer.findViewById(R.id.btnUpdate).performClick();
		openAtOnce(9); // Rasid, which asks for its master data
		openAtOnce(10); // Pending Submissions
		// Requests started from home must all finish or be cancelled even though the screens
		// changed before their answers came.
		assertTrue(waitFor(() -> Ion.getDefault(app).getPendingRequestCount(home) == 0));
	}

	/** Opens a menu entry at once, before an answer waiting on the main looper is applied. */
	private void openAtOnce(int position) {
		home.openMenu(position);
		// Commits the fragment change synchronously without idling the main looper, so answers
		// already queued on the looper are applied after the switch.
		home.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void startedOrderIsKeptAsTheRunningTask() {
		// Wrapped in an ArrayList so the app receives a mutable list holding the one order.
		FieldManApp.setOrders(new java.util.ArrayList<>(java.util.Collections.singletonList(order(9001))));
		home.changeStatus(9001, 20);
		// Starting an order (status 20) makes it the running task, which is awaited because the
		// change goes through the server.
		assertTrue(waitFor(() -> FieldManApp.getOrderUno() == 9001));
		assertEquals(9001, FieldManApp.getRunningTask().OrderUno);
		// An order that is not in the list only produces a toast, and the running order stays
		// 9001.
		home.changeStatus(4242, 20);
		assertTrue(waitFor(() -> "Unknown order 4242.".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(9001, FieldManApp.getOrderUno());
	}

	private Orders order(long uno) {
		// Only OrderUno is set, which is all changeStatus needs to match the order.
		Orders order = new Orders();
		order.OrderUno = uno;
		return order;
	}

	@Test
	public void checkStatusListsRecordsAndOpensTheMap() {
		open(home, "Check Status");
		// Submitting with no vehicle picked is refused before any request is made.
		shadowOf(home).clickMenuItem(R.id.submit);
		assertEquals("Choose a vehicle!", ShadowToast.getTextOfLatestToast());

		ListView list = lookUp("Check Status", "Truck 4521", R.id.statusList);
		assertEquals(2, list.getAdapter().getCount());
		// Odometer values are shown with two decimals.
		assertEquals("Odometer: 152340.50", text(row(list, 0), R.id.odometer));
		assertEquals("Vehicle Id: T-4521 Reg No: DXB 45211", text(home.findViewById(R.id.content), R.id.vehicleDet));

		// Clicking a record starts MapActivity, which in turn starts a geo: intent carrying the
		// record's coordinates and the vehicle id as the label.
		shadowOf(list).performItemClick(0);
		Intent map = shadowOf(home).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		MapActivity mapActivity = Robolectric.buildActivity(MapActivity.class, map).setup().get();
		assertEquals("geo:25.2048,55.2708?q=25.2048,55.2708(T-4521)",
				shadowOf(mapActivity).getNextStartedActivity().getData().toString());
	}

	@Test
	public void canDataListsTheRecords() {
		ListView list = lookUp("CAN Data", "Truck 4521", R.id.statusList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Engine Temp: 88.5", text(row(list, 0), R.id.engineTemp));
		assertEquals("PTO: 1", text(row(list, 1), R.id.pto));
	}

	@Test
	public void updateOdometerChangesItOrShowsTheServersRefusal() {
		View view = open(home, "Update Odometer").getView();
		pick((AutoCompleteTextView) view.findViewById(R.id.vehicles), "Truck 4521");
		// Picking a vehicle fills in its customer on this screen.
		assertEquals("Emirates Logistics", text(view, R.id.customers));
		((EditText) view.findViewById(R.id.odometer)).setText("153000");
		view.findViewById(R.id.btnUpdate).performClick();
		// The odometer field is cleared once the server accepts the update, and the new value then
		// shows in Check Status as 153000.00.
		assertTrue(waitFor(() -> text(view, R.id.odometer).isEmpty()));
		assertEquals("Odometer: 153000.00", text(row(lookUp("Check Status", "Truck 4521", R.id.statusList), 0), R.id.odometer));

		FieldManApp.getVehicles().add(new Vehicle(999, 1, 11, "Spare Van", "000000000000000", "B-0"));
		View again = open(home, "Update Odometer").getView();
		pick((AutoCompleteTextView) again.findViewById(R.id.vehicles), "Spare Van");
		((EditText) again.findViewById(R.id.odometer)).setText("10");
		again.findViewById(R.id.btnUpdate).performClick();
		// The server's refusal text is shown to the user unchanged as a toast.
		assertTrue(waitFor(() -> "No vehicle carries device 000000000000000.".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void maintenanceHistoryListsTheVehiclesRecords() {
		ListView list = lookUp("Maintenance History", "Truck 4521", R.id.maintenance_List);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(list.isShown());
		// Several accompanying users are shown joined by commas.
		assertEquals("Accompanied By :  Ravi Menon,Omar Haddad", text(row(list, 0), R.id.AccompaniedBy));
		assertEquals("Accompanied By :  Ravi Menon", text(row(list, 1), R.id.AccompaniedBy));
		assertEquals("Solution Desc :  Antenna replaced", text(row(list, 1), R.id.SolutionDesc));
	}

	/** Rasid: a company, one of its devices, then the device's check. */
	private View checkDevice(String company, String device) {
		View view = ((RasidFragment) open(home, "Rasid")).getView();
		AutoCompleteTextView companies = (AutoCompleteTextView) view.findViewById(R.id.rasidCompany);
		// The company list comes from the server, so its adapter is awaited before picking. The
		// device list then depends on the company chosen.
		assertTrue(waitFor(() -> companies.getAdapter() != null));
		pick(companies, company);
		AutoCompleteTextView devices = (AutoCompleteTextView) view.findViewById(R.id.deviceIDattv);
		assertTrue(waitFor(() -> devices.getAdapter() != null));
		pick(devices, device);
		view.findViewById(R.id.deviceCheckButton).performClick();
		return view;
	}

	private AutoCompleteTextView vehiclesOf(View rasid) {
		AutoCompleteTextView vehicles = (AutoCompleteTextView) rasid.findViewById(R.id.rasidVehicle);
		assertTrue(waitFor(() -> vehicles.getAdapter() != null));
		return vehicles;
	}

	@Test
	public void rasidAttachesADeviceToAVehicleAndShowsItsImages() {
		View view = checkDevice("Gulf Transport", "RS-7001");
		AutoCompleteTextView vehicles = vehiclesOf(view);
		// The location text starts with the place name, then a line with latitude and longitude.
		assertTrue(text(view, R.id.locationInfoText).startsWith("Mussafah, Abu Dhabi\n24.3547,54.5078"));
		assertEquals(1, vehicles.getAdapter().getCount());
		pick(vehicles, "Tanker 77");
		// Picking a vehicle fills in its type.
		assertEquals("Tanker", text(view, R.id.rasidVehicleType));

		view.findViewById(R.id.buttonShowVehicleImage).performClick();
		// The attachment list is static and filled from the server's answer before the images
		// screen is opened.
		assertTrue(waitFor(() -> VehicleImagesActivity.selVehicleAttachment.size() == 2));
		Intent images = shadowOf(home).getNextStartedActivity();
		assertEquals(VehicleImagesActivity.class.getName(), images.getComponent().getClassName());
		VehicleImagesActivity imagesActivity = Robolectric.buildActivity(VehicleImagesActivity.class, images).setup().get();
		LinearLayout photos = (LinearLayout) imagesActivity.findViewById(R.id.photosLayout);
		// Two attachments give four children, each a caption followed by its image, so child 0 is
		// a caption and child 1 an image.
		assertTrue(waitFor(() -> photos.getChildCount() == 4));
		assertEquals("Front View", ((TextView) photos.getChildAt(0)).getText().toString());
		photos.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking an image opens ImageViewDialog under an empty tag, showing the image full size
		// with its caption as the title.
		ImageViewDialog dialog = (ImageViewDialog) imagesActivity.getSupportFragmentManager().findFragmentByTag("");
		ImageView image = (ImageView) ((ViewGroup) dialog.getView()).getChildAt(0);
		assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals("Front View", shadowOf(dialog.getDialog()).getTitle().toString());

		shadowOf(home).clickMenuItem(R.id.submit);
		assertTrue(waitFor(() -> "Vehicle Successfully Updated!".equals(ShadowToast.getTextOfLatestToast())));
		// Running the check again lists the vehicle now carrying the device, which shows the
		// update was stored on the server.
		assertEquals("RS-7001", ((Vehicle) vehiclesOf(checkDevice("Gulf Transport", "RS-7001")).getAdapter().getItem(0)).DeviceId);
	}

	@Test
	public void rasidSaysWhenTheDeviceDoesNotCommunicate() {
		checkDevice("Gulf Transport", "RS-7002");
		// A device that does not communicate is reported once its check answer arrives.
		assertTrue(waitFor(() -> "Vehicle Not Communicating!".equals(ShadowToast.getTextOfLatestToast())));
		shadowOf(home).clickMenuItem(R.id.submit);
		// The submit is then refused at once, without a request to the server.
		assertEquals("Vehicle should communicate", ShadowToast.getTextOfLatestToast());
	}
}
