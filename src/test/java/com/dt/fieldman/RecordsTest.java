/*
 * Drives HomeActivity's record screens under Robolectric and checks what reaches the
 * TblTransaction table. Form tests open a menu entry, fill its fields, press the submit menu item
 * and read back the single unsigned row as JSON. The other tests write rows straight into the
 * table with insert, then run the Pending Submissions signing flow, the Outbox list and
 * FieldManService's upload checks against the inherited server field. Every query and inserted row
 * uses user number 7, and all helpers act on the activity held in home, which is rebuilt before
 * each test.
 */
package com.dt.fieldman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dt.fieldman.adapter.PendingSubmissionAdapter;
import com.dt.fieldman.fragments.AcknowledgeFragment;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.fragments.AccompaniedFragment;
import com.dt.fieldman.server.FieldServiceServer;
import com.dt.fieldman.service.FieldManService;
import com.dt.fieldman.utils.Transaction;
import com.dt.fieldman.utils.TransactionType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * Records entered offline, signed by the customer and uploaded by FieldManService.
 */
public class RecordsTest extends AppHarness {
	/**
	 * Rebuilt before every test, so no fragment or selection from one test carries over to the
	 * next.
	 */
	HomeActivity home;

	@Before
	public void openHome() {
		// Login runs before home() is called.
		loggedIn();
		home = home();
	}

	private View form(String entry) {
		// The entry is the menu label as the user sees it, and the result is the opened fragment's
		// root view.
		return open(home, entry).getView();
	}

	private void fill(View form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private void device(View form, int position) {
		((Spinner) form.findViewById(R.id.devices)).setSelection(position);
		// Selection listeners are posted to the main looper, so idling here lets the form react to
		// the chosen device before the next step reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Transaction> records(int type, int signed) {
		// The query fixes user 7 and a 0 in third place. Tests pass 0 as the type too, and that
		// call still finds the Removal rows inserted in the signing and outbox tests.
		return FieldManApp.getmDbhelper().getAllTransOnType(7, type, 0, signed);
	}

	private JsonObject submitted(int type) {
		// Presses submit and idles so the acknowledgement fragment, tagged "ss", is committed
		// before it is looked up.
		shadowOf(home).clickMenuItem(R.id.submit);
		shadowOf(Looper.getMainLooper()).idle();
		AcknowledgeFragment ack = (AcknowledgeFragment) home.getSupportFragmentManager().findFragmentByTag("ss");
		// The heading only reads "Success!" when validation passed, so a refused form fails here
		// rather than at the row count.
		assertEquals("Success!", ((TextView) ack.getView().findViewById(R.id.head)).getText().toString());
		List<Transaction> rows = records(type, 0);
		// Exactly one unsigned row of the type must exist, so a form saved twice also fails the
		// test.
		assertEquals(1, rows.size());
		return JsonParser.parseString(rows.get(0).TrnText).getAsJsonObject();
	}

	/** Types as a user does, a letter at a time. */
	private void type(EditText field, String text) {
		// Sets every prefix in turn, so text watchers see the text grow: "abc" arrives as "a",
		// then "ab", then "abc". Starting at 1 means the field is never set to an empty string.
		for (int i = 1; i <= text.length(); i++)
			field.setText(text.substring(0, i));
	}

	private void chooseCheckListAndUsers(View form) {
		// Check-list and accompanying-user choices are both made before the caller fills the rest
		// of the form, and both appear in the saved record.
		form.findViewById(R.id.btn_check_list).performClick();
		// Robolectric records the started intent without launching it, so the test builds
		// CheckListActivity from that intent itself.
		Activity checkList = Robolectric.buildActivity(CheckListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView checks = (ListView) checkList.findViewById(R.id.checkList);
		// A null convertView makes the adapter inflate a fresh row for position 0. The click on
		// its box then acts on that row's item.
		checks.getAdapter().getView(0, null, checks).findViewById(R.id.checkBox).performClick();
		ListView inputs = (ListView) checkList.findViewById(R.id.inputConnectionList);
		View input = inputs.getAdapter().getView(1, null, inputs);
		// The remark is typed before the row is ticked.
		type((EditText) input.findViewById(R.id.auto_remarks), "Wired to pin 3");
		input.findViewById(R.id.checkBox).performClick();

		form.findViewById(R.id.accompanied).performClick();
		// Idles so the transaction that shows AccompaniedFragment is committed before it is looked
		// up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		View users = ((AccompaniedFragment) home.getSupportFragmentManager().findFragmentByTag("ss")).getView();
		((ListView) users.findViewById(R.id.accompanyList)).setItemChecked(1, true);
		// Confirming copies the checked user at list position 1 onto the accompanied button's
		// text, and the saved record later holds "9" for that choice.
		users.findViewById(R.id.accompOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Omar Haddad", ((TextView) form.findViewById(R.id.accompanied)).getText().toString());
	}

	@Test
	public void installationLandsInTheTableWithItsChoices() {
		View form = form("Installation");
		chooseCheckListAndUsers(form);
		device(form, 2);
		pick((AutoCompleteTextView) form.findViewById(R.id.customer), "City Cabs");
		fill(form, R.id.deviceID, "356307042449999");
		fill(form, R.id.vehicleId, "C-200");
		fill(form, R.id.reg_no, "C-200");
		fill(form, R.id.vehicleModel, "Camry");
		fill(form, R.id.odometer, "1200.5");
		fill(form, R.id.board_number, "B-2000");
		fill(form, R.id.sim_number, "0509998888");
		JsonObject record = submitted(TransactionType.Installation.getValue());
		// Spinner position 2 is saved as DeviceUno 2, and the picked customer is saved as
		// CustomerUno 12.
		assertEquals(2, record.get("DeviceUno").getAsInt());
		assertEquals(12, record.get("CustomerUno").getAsInt());
		assertEquals("356307042449999", record.get("DeviceId").getAsString());
		assertEquals(1200.5, record.get("odometer").getAsDouble(), 0.001);
		assertEquals("9", record.get("Accompanied").getAsString());
		// Compared as exact JSON text, so key order and every field matter. The remark typed on
		// the second input row shows up as data1 of the second entry.
		assertEquals("[{\"value\":1,\"data1\":\"\",\"boolValue\":false,\"value2\":1},"
				+ "{\"value\":22,\"data1\":\"Wired to pin 3\",\"boolValue\":false,\"value2\":2}]",
				record.get("taskSubAttachments").toString());
		// After a successful save the form clears its fields for the next record.
		assertEquals("", ((EditText) form.findViewById(R.id.deviceID)).getText().toString());
	}

	@Test
	public void maintenanceWithDeviceReplacementLandsInTheTable() {
		View form = form("Maintenance");
		chooseCheckListAndUsers(form);
		pick((AutoCompleteTextView) form.findViewById(R.id.vehicles), "Truck 4521");
		device(form, 1);
		((CheckBox) form.findViewById(R.id.deviceRep)).performClick();
		fill(form, R.id.oldboard, "B-1001");
		fill(form, R.id.newboard, "B-1010");
		fill(form, R.id.problem, "Device not reporting");
		JsonObject record = submitted(TransactionType.Maintanence.getValue());
		// The customer is never chosen here; CustomerUno 11 comes from the picked vehicle.
		assertEquals(101, record.get("VehicleUno").getAsInt());
		assertEquals(11, record.get("CustomerUno").getAsInt());
		assertEquals("B-1010", record.get("NewBoardId").getAsString());
		// Ticking the replacement box sets the solution text itself, so the typed problem does not
		// appear in that field.
		assertEquals("Device Replaced", record.get("solution").getAsString());
		// The same check-list choices that gave two entries on the installation form give four
		// here, with the typed remark in the last one.
		assertEquals(4, record.get("taskSubAttachments").getAsJsonArray().size());
		assertEquals("Wired to pin 3", record.get("taskSubAttachments").getAsJsonArray().get(3).getAsJsonObject().get("data1").getAsString());
		assertEquals("9", record.get("Accompanied").getAsString());
	}

	@Test
	public void removalLandsInTheTable() {
		View form = form("Removal");
		pick((AutoCompleteTextView) form.findViewById(R.id.vehicles), "Cab 118");
		device(form, 1);
		fill(form, R.id.remarks, "Customer left");
		JsonObject record = submitted(TransactionType.Removal.getValue());
		assertEquals(102, record.get("VehicleUno").getAsInt());
		assertEquals(12, record.get("CustomerUno").getAsInt());
		assertEquals(1, record.get("DeviceUno").getAsInt());
		assertEquals("Customer left", record.get("remarks").getAsString());
	}

	@Test
	public void formsRefuseAMissingField() {
		View installation = form("Installation");
		fill(installation, R.id.deviceID, "1");
		shadowOf(home).clickMenuItem(R.id.submit);
		assertEquals("Choose a device!", ShadowToast.getTextOfLatestToast());
		device(installation, 1);
		shadowOf(home).clickMenuItem(R.id.submit);
		assertEquals("Enter a customer!", ShadowToast.getTextOfLatestToast());

		View maintenance = form("Maintenance");
		pick((AutoCompleteTextView) maintenance.findViewById(R.id.vehicles), "Truck 4521");
		device(maintenance, 1);
		shadowOf(home).clickMenuItem(R.id.submit);
		assertEquals("Enter observed problem!", ShadowToast.getTextOfLatestToast());
		((CheckBox) maintenance.findViewById(R.id.deviceRep)).performClick();
		// With replacement ticked, the old board id becomes required.
		shadowOf(home).clickMenuItem(R.id.submit);
		assertEquals("Enter Old Board Id!", ShadowToast.getTextOfLatestToast());

		form("Removal");
		shadowOf(home).clickMenuItem(R.id.submit);
		assertEquals("Choose a vehicle!", ShadowToast.getTextOfLatestToast());
		// None of the refused submits wrote a row for user 7.
		assertTrue(FieldManApp.getmDbhelper().getAllTrans(7).isEmpty());
	}

	private void insert(long trnId, TransactionType type, String text, Integer signed) {
		// Writes a row directly, without going through any form. The signature column gets a fixed
		// text only when signed is 1. A null signed, as used for image rows, leaves both signature
		// columns null.
		ContentValues cv = new ContentValues();
		cv.put("Transaction_id", trnId);
		cv.put("Transaction_user_uno", 7);
		cv.put("Transaction_type", type.getValue());
		cv.put("Transaction_has_signature", signed);
		cv.put("Transaction_signature", signed != null && signed == 1 ? "c2lnbmVk" : null);
		cv.put("Transaction_text", text);
		FieldManApp.getmDbhelper().getWritableDatabase().insertOrThrow("TblTransaction", null, cv);
	}

	private String removal(long trnId) {
		// The trnId is embedded in the JSON as well as in the column, and the service's answers
		// are matched to rows by that field.
		return "{\"UserUno\":7,\"VehicleUno\":102,\"DeviceUno\":1,\"CustomerUno\":12,\"VehicleId\":\"C-118\",\"trnId\":" + trnId + "}";
	}

	@Test
	public void pendingScreenSignsTheSelectedRecords() {
		insert(41, TransactionType.Removal, removal(41), 0);
		insert(42, TransactionType.Removal, removal(42), 0);
		ListView list = (ListView) form("Pending Submissions").findViewById(R.id.transList);
		// Both unsigned rows are listed.
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(home).clickMenuItem(R.id.submit);
		// Submitting with nothing ticked is refused with a toast.
		assertEquals("Select the records to sign!", ShadowToast.getTextOfLatestToast());

		// Ticks row 1, which is record 42. Record 41 stays unselected, and the later check shows
		// only 42 was signed.
		list.getAdapter().getView(1, null, list).findViewById(R.id.checkBox).performClick();
		shadowOf(home).clickMenuItem(R.id.submit);
		Intent sign = shadowOf(home).getNextStartedActivity();
		SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, sign).setup().get();
		signature.findViewById(R.id.btnDone).performClick();
		// An untouched pad is refused, so a stroke has to be drawn before Done is accepted.
		assertEquals("The customer has not signed!", ShadowToast.getTextOfLatestToast());
		View pad = signature.findViewById(R.id.signaturePad);
		long now = SystemClock.uptimeMillis();
		// Down at x 10, then move and up at x 60, all at y 40 (MotionEvent.obtain takes down time,
		// event time, action, x, y, meta state). This gives a horizontal stroke of 50 pixels.
		for (int[] point : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 60}})
			pad.dispatchTouchEvent(MotionEvent.obtain(now, now, point[0], point[1], 40, 0));
		signature.findViewById(R.id.btnDone).performClick();
		assertTrue(signature.isFinishing());
		// Robolectric does not route the signing result back by itself, so it is handed to home
		// here with the signature's own result intent.
		shadowOf(home).receiveResult(sign, Activity.RESULT_OK, shadowOf(signature).getResultIntent());

		List<Transaction> signed = records(0, 1);
		assertEquals(1, signed.size());
		assertEquals(42, signed.get(0).TrnId);
		// The stored signature is an encoded image of the stroke, far longer than the short text
		// that insert writes for signed rows.
		assertTrue(signed.get(0).signature.length() > 100);
		// The signed record leaves the pending list, and the unsigned one stays.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void recycledRowsActOnTheirOwnRecord() {
		insert(41, TransactionType.Removal, removal(41), 0);
		insert(42, TransactionType.Removal, removal(42), 0);
		ListView list = (ListView) form("Pending Submissions").findViewById(R.id.transList);
		// Row 0's view is reused as the convertView for position 1, just as ListView recycles rows
		// while scrolling.
		View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		row.findViewById(R.id.checkBox).performClick();
		// selTrans is static, so its size check shows the tick added only record 42 and not the
		// record the view first showed.
		assertEquals(42, PendingSubmissionAdapter.selTrans.get(0).TrnId);
		assertEquals(1, PendingSubmissionAdapter.selTrans.size());
		// Binding the same view back to position 0 must show its own record's unticked state, not
		// the tick made for position 1.
		assertFalse(((CheckBox) list.getAdapter().getView(0, row, list).findViewById(R.id.checkBox)).isChecked());

		form("Installation").findViewById(R.id.btn_check_list).performClick();
		Activity checkList = Robolectric.buildActivity(CheckListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView inputs = (ListView) checkList.findViewById(R.id.inputConnectionList);
		View input = inputs.getAdapter().getView(0, null, inputs);
		type((EditText) input.findViewById(R.id.auto_remarks), "Wired to pin 3");
		// The input row is recycled the same way; text typed for position 0 must not follow the
		// view to position 1.
		input = inputs.getAdapter().getView(1, input, inputs);
		assertEquals("", ((EditText) input.findViewById(R.id.auto_remarks)).getText().toString());
	}

	@Test
	public void theCustomerPickedOrTypedLastIsTheOneSaved() {
		View removal = form("Removal");
		pick((AutoCompleteTextView) removal.findViewById(R.id.vehicles), "Cab 118");
		device(removal, 1);
		AutoCompleteTextView customers = (AutoCompleteTextView) removal.findViewById(R.id.customers);
		// Typing starts the adapter's filtering, which finishes asynchronously, hence the wait
		// before picking from the dropdown.
		customers.setText("Emirates"); // typed over the vehicle's customer
		assertTrue(waitFor(() -> ((GeneralClass) customers.getAdapter().getItem(0)).data1.equals("Emirates Logistics")));
		pick(customers, "Emirates Logistics");
		// The customer picked last (11) wins over the one that came with the vehicle (12).
		assertEquals(11, submitted(TransactionType.Removal.getValue()).get("CustomerUno").getAsInt());

		View installation = form("Installation");
		device(installation, 2);
		AutoCompleteTextView customer = (AutoCompleteTextView) installation.findViewById(R.id.customer);
		pick(customer, "City Cabs");
		// Text typed after a pick replaces it. The record then carries CustomerUno 0 and the typed
		// name, as asserted below.
		customer.setText("Desert Star Transport");
		// Every remaining text field gets the same text, so the customer is the only thing the
		// assertions depend on.
		for (int id : new int[]{R.id.deviceID, R.id.vehicleId, R.id.vehicleModel, R.id.board_number, R.id.sim_number})
			fill(installation, id, "D-1");
		JsonObject record = submitted(TransactionType.Installation.getValue());
		assertEquals(0, record.get("CustomerUno").getAsInt());
		assertEquals("Desert Star Transport", record.get("CustomerName").getAsString());
	}

	/** A real JPEG where the camera app would leave it. */
	private File image(String name) throws Exception {
		File image = new File(FieldManApp.getMediaStoragePath(), name);
		try (FileOutputStream out = new FileOutputStream(image)) {
			// An 8x8 bitmap compressed as JPEG at quality 90 gives a small but valid image file
			// for the upload to send.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return image;
	}

	/** The service's check, at the tenth tick of its loop (Robolectric's clock does not sleep the loop's thread). */
	private void check(FieldManService service) {
		try {
			for (int tick = 0; tick < 10; tick++)
				service.checkTransactionAndWrite();
		} catch (JSONException e) {
			// Rethrown as an unchecked AssertionError so tests calling check need not declare
			// JSONException and still fail at this call.
			throw new AssertionError(e);
		}
	}

	@Test
	public void serviceUploadsSignedRecordsAndTheirImages() throws Exception {
		File image = image("IMG_71.jpg");
		byte[] picture = Files.readAllBytes(image.toPath());
		insert(70, TransactionType.Maintanence, "{\"UserUno\":7,\"VehicleUno\":101,\"CustomerUno\":11,\"Accompanied\":\"8\","
				+ "\"OldBoardId\":\"\",\"NewBoardId\":\"\",\"SimCardNo\":\"\",\"remarks\":\"Sealed\",\"solution\":\"Antenna replaced\",\"trnId\":70}", 1);
		insert(71, TransactionType.ImageUpload, "IMG_71.jpg|" + image.getPath(), null);
		// An unsigned row, included to show that the upload leaves it in place.
		insert(72, TransactionType.Installation, "{\"UserUno\":7,\"trnId\":72}", 0);
		FieldManService service = Robolectric.buildService(FieldManService.class).create().get();
		check(service);
		// The upload runs off the calling thread, so the test waits until the service clears
		// isUploading and deletes the uploaded image file.
		assertTrue(waitFor(() -> !FieldManService.isUploading && !image.exists()));
		assertEquals(1, FieldManApp.getmDbhelper().getAllTrans(7).size());
		assertEquals(72, FieldManApp.getmDbhelper().getAllTrans(7).get(0).TrnId);
		// The signature column's text is sent as CustomerSignature in the maintenance post.
		assertEquals("c2lnbmVk", server.posted("PostMtnV1").get(0).getAsJsonObject().get("CustomerSignature").getAsString());
		try (InputStream held = new URL(server.baseUrl() + "Images/IMG_71.jpg").openStream()) {
			// The server serves back the same bytes that were written, so the image reached it
			// unchanged.
			assertArrayEquals(picture, held.readAllBytes());
		}

		// Row 70 was deleted after its successful upload, so the same id can be inserted again to
		// send a repeat.
		insert(70, TransactionType.Maintanence, "{\"UserUno\":7,\"VehicleUno\":101,\"trnId\":70}", 1);
		check(service);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The server's refusal of the repeated id is shown as a notification whose title and text
		// are both checked.
		assertTrue(waitFor(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
				"Transaction 70 was already received.".equals(shadowOf(n).getContentText().toString())
						&& "Failed Uploading!".equals(shadowOf(n).getContentTitle().toString()))));
		// The server still records a single maintenance post after the repeat.
		assertEquals(1, server.posted("PostMtnV1").size());
	}

	@Test
	public void anImageGoesToOneUploadAtATimeAndAgainAfterAFailure() throws Exception {
		File image = image("IMG_81.jpg");
		insert(81, TransactionType.ImageUpload, "IMG_81.jpg|" + image.getPath(), null);
		FieldManService service = Robolectric.buildService(FieldManService.class).create().get();
		server.stop(); // nothing answers: the upload fails
		check(service);
		check(service); // the answer is not in yet: the image is not handed to a second upload
		// A new server is started and the app is pointed at it, because the old one was stopped
		// above.
		server = new FieldServiceServer(0);
		pointAt(app, server);
		// check runs inside the wait, so the service keeps retrying until the image is uploaded
		// and its file deleted.
		assertTrue(waitFor(() -> {
			check(service);
			return !image.exists();
		}));
		// The failed attempt did not reach the new server, so the image was sent to it exactly
		// once.
		assertEquals(1, server.posted("UploadImage").size());
	}

	@Test
	public void eachAnswerOfAnUploadIsAppliedToItsOwnRecord() {
		insert(91, TransactionType.Removal, removal(91), 1);
		insert(92, TransactionType.Removal, removal(92), 1);
		FieldManService service = Robolectric.buildService(FieldManService.class).create().get();
		// Marks an upload in flight, as the service would before posting, so the test can see
		// onCompleted clear the flag.
		FieldManService.isUploading = true;
		// Each answer names its trnId. Record 91 was accepted and is deleted; record 92 was
		// refused and stays in the table.
		service.onCompleted(null, JsonParser.parseString("[{\"trnId\":91,\"respStatus\":true,\"respMessage\":\"Saved.\",\"retValue\":1},"
				+ "{\"trnId\":92,\"respStatus\":false,\"respMessage\":\"Refused.\",\"retValue\":0}]").getAsJsonArray());
		List<Transaction> left = FieldManApp.getmDbhelper().getAllTrans(7);
		assertEquals(1, left.size());
		assertEquals(92, left.get(0).TrnId);
		assertFalse(FieldManService.isUploading);

		// an answer the service cannot read leaves the next upload free to start
		FieldManService.isUploading = true;
		// An array holding a plain string has no trnId fields, yet the flag must still be cleared,
		// or no later upload would start.
		service.onCompleted(null, JsonParser.parseString("[\"Saved.\"]").getAsJsonArray());
		assertFalse(FieldManService.isUploading);
	}

	@Test
	public void aDestroyedServiceStopsPolling() throws Exception {
		ServiceController<FieldManService> service = Robolectric.buildService(FieldManService.class,
				new Intent(FieldManService.START_SERVICE)).create().startCommand(0, 1);
		assertTrue(waitFor(() -> FieldManService.isServiceRunning));
		service.destroy();
		// Real sleeps are needed because the loop runs on its own thread, which Robolectric's
		// clock does not advance.
		Thread.sleep(100);
		// The flag is cleared by hand after destroy. If the loop were still running it would set
		// the flag back within the next 300 ms.
		FieldManService.isServiceRunning = false;
		Thread.sleep(300);
		assertFalse(FieldManService.isServiceRunning);
	}

	@Test
	public void outboxListsWhatWaitsAndEmptiesAfterTheUpload() throws Exception {
		insert(51, TransactionType.Removal, removal(51), 1);
		insert(52, TransactionType.Removal, removal(52), 0);
		ListView list = (ListView) form("Outbox").findViewById(R.id.transList);
		// Only signed rows are listed: 51 is shown, and unsigned 52 is not.
		assertEquals(1, list.getAdapter().getCount());
		// The row's vehicle id text is taken from the record's JSON.
		assertEquals("Vehicle Id  :  C-118", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.vehicleId)).getText().toString());
		check(Robolectric.buildService(FieldManService.class).create().get());
		// The list refreshes on its own after the upload, without reopening the screen.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 0));
		assertEquals(1, server.posted("PostRemovalV1").size());
		// The unsigned record stays in the table after the upload.
		assertFalse(records(0, 0).isEmpty());
	}
}
