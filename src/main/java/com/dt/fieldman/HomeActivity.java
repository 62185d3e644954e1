package com.dt.fieldman;

import android.content.ContentValues;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dt.fieldman.adapter.MenuAdapter;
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
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.models.MasterData;
import com.dt.fieldman.models.OrderStatus;
import com.dt.fieldman.service.FieldManService;
import com.dt.fieldman.utils.Constants;
import com.dt.fieldman.utils.DbHelper;
import com.dt.fieldman.utils.FieldMenu;
import com.dt.fieldman.utils.GConvert;
import com.dt.fieldman.utils.MasterDataType;
import com.dt.fieldman.utils.Response;
import com.dt.fieldman.utils.Utils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a menu that opens every screen, the master data download, the location feed,
 * the handheld's scan key and the task status changes.
 */
public class HomeActivity extends FragmentActivity implements LocationListener {
	private static final String[] MENU = {"Home", "Tasks", "Installation", "Maintenance", "Removal", "Check Status",
			"CAN Data", "Update Odometer", "Maintenance History", "Rasid", "Pending Submissions", "Outbox", "Logout"};
	private static final int[] ICONS = {android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_menu_agenda,
			android.R.drawable.ic_menu_add, android.R.drawable.ic_menu_manage, android.R.drawable.ic_menu_delete,
			android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_view, android.R.drawable.ic_menu_edit,
			android.R.drawable.ic_menu_recent_history, android.R.drawable.ic_menu_compass,
			android.R.drawable.ic_menu_save, android.R.drawable.ic_menu_upload, android.R.drawable.ic_lock_power_off};
	private static final Class<?>[] SCREENS = {HomeFragment.class, TaskFragment.class, InstallationFragment.class,
			MaintenanceFragment.class, RemovalFragment.class, CheckStatusFragment.class, CheckCanFragment.class,
			UpdateOdoFragment.class, MaintenanceHistoryFragment.class, RasidFragment.class, PendingSubmissionFragment.class,
			OutBoxFragment.class, null};

	DrawerLayout drawer;
	ListView menuList;
	LocationManager locationManager;
	Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		drawer = (DrawerLayout) findViewById(R.id.drawer);
		menuList = (ListView) findViewById(R.id.menuList);
		List<FieldMenu> menus = new ArrayList<FieldMenu>();
		for (int i = 0; i < MENU.length; i++)
			menus.add(new FieldMenu(MENU[i], ICONS[i]));
		menuList.setAdapter(new MenuAdapter(this, R.layout.menu_row, menus));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawer.closeDrawer(menuList);
				openMenu(position);
			}
		});
		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);

		if (!FieldManApp.isMasterDataLoaded())
			downloadMasterData();
		else
			FieldManApp.loadMasterData();
		startService(new Intent(this, FieldManService.class).setAction(FieldManService.START_SERVICE));

		geocoder = new Geocoder(this);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true))
			locationManager.requestLocationUpdates(provider, Constants.UPDATE_INTERVAL, 0, this);

		if (savedInstanceState == null)
			openMenu(0);
	}

	@Override
	protected void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	void openMenu(int position) {
		if (SCREENS[position] == null) {
			logout();
			return;
		}
		setTitle(MENU[position]);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, Fragment.instantiate(this, SCREENS[position].getName()))
				.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			drawer.openDrawer(menuList);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// the handheld's scan keys report F1 to F5
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F5) {
			if (event.getRepeatCount() == 0)
				FieldManApp.sendCmd(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts the new status of an order and keeps the started order in step.
	 */
	public void changeStatus(final long orderUno, final int status) {
		if (!FieldManApp.isOnline(this))
			return;
		JsonObject params = new JsonObject();
		params.addProperty("UserUno", FieldManApp.getUserUno());
		params.addProperty("OrderUno", orderUno);
		params.addProperty("StatusUno", status);
		FieldManApp.showProgressDialog(1, this);
		Ion.with(this)
				.load(FieldManApp.getBase_url() + "UpdateOrderStatus")
				.setJsonObjectBody(params)
				.as(Response.class)
				.setCallback(new FutureCallback<Response>() {
					@Override
					public void onCompleted(Exception e, Response result) {
						FieldManApp.showProgressDialog(0, HomeActivity.this);
						if (e != null || result == null) {
							FieldManApp.Toast(HomeActivity.this, "Error updating the task!");
							return;
						}
						if (!result.respStatus) {
							FieldManApp.Toast(HomeActivity.this, result.respMessage);
							return;
						}
						if (status == OrderStatus.Started.getValue()) {
							FieldManApp.setOrderUno(orderUno);
							FieldManApp.setRunningTask(FieldManApp.getStartedTask());
						} else if (status == OrderStatus.Completed.getValue()) {
							FieldManApp.setOrderUno(0);
							FieldManApp.setRunningTask(null);
						}
						sendBroadcast(new Intent(TaskFragment.UPDATETASKS));
					}
				});
	}

	private void downloadMasterData() {
		if (!FieldManApp.isOnline(this))
			return;
		FieldManApp.showProgressDialog(1, this);
		Ion.with(this)
				.load(FieldManApp.getBase_url() + "GetMasterData/" + FieldManApp.getUserUno())
				.as(MasterData.class)
				.setCallback(new FutureCallback<MasterData>() {
					@Override
					public void onCompleted(Exception e, MasterData data) {
						FieldManApp.showProgressDialog(0, HomeActivity.this);
						if (e != null || data == null) {
							Log.e("MasterData", "Download failed", e);
							FieldManApp.Toast(HomeActivity.this, "Error loading master data!");
							return;
						}
						saveMasterData(data);
						FieldManApp.setMasterDataLoaded(true);
						FieldManApp.setSyncDate(Utils.getDateTimeFormat().print(Utils.getCurrentDateTime()));
						FieldManApp.loadMasterData();
					}
				});
	}

	private void saveMasterData(MasterData data) {
		DbHelper db = FieldManApp.getmDbhelper();
		db.openDatabase();
		for (GeneralClass gc : data.applications)
			db.insertData(DbHelper.TBL_APPLICATION, values(DbHelper.APPLICATION_UNO, gc.value,
					DbHelper.APPLICATION_NAME, gc.data1, DbHelper.APPLICATION_SERVER_URL, gc.data2));
		for (GeneralClass gc : data.customers)
			db.insertData(DbHelper.TBL_CUSTOMER, values(DbHelper.CUSTOMER_UNO, gc.value,
					DbHelper.CUSTOMER_APP_UNO, gc.value2, DbHelper.CUSTOMER_NAME, gc.data1));
		for (GeneralClass gc : data.devices)
			db.insertData(DbHelper.TBL_DEVICE, values(DbHelper.DEVICE_UNO, gc.value, DbHelper.DEVICE_NAME, gc.data1));
		// a vehicle: value VehicleUno, value2 AppUno, data1 name, data2 DeviceId, data3 BoardId, data4 CustomerUno
		for (GeneralClass gc : data.vehicles)
			db.insertData(DbHelper.TBL_VEHICLE, values(DbHelper.VEHICLE_UNO, gc.value, DbHelper.VEHICLE_APP_UNO, gc.value2,
					DbHelper.VEHICLE_CUS_UNO, GConvert.ToInt(gc.data4), DbHelper.VEHICLE_NAME, gc.data1,
					DbHelper.VEHICLE_DEVICE_ID, gc.data2, DbHelper.VEHICLE_BOARD_ID, gc.data3));
		saveMasters(db, data.problems, MasterDataType.Problem);
		saveMasters(db, data.solutions, MasterDataType.Solution);
		saveMasters(db, data.users, MasterDataType.Users);
		for (GeneralClass gc : data.checklists)
			db.insertData(DbHelper.TBL_CHECK_LIST, values(DbHelper.CHECK_LIST_UNO, gc.value, DbHelper.CHECK_LIST_TYPE, gc.value2,
					DbHelper.CHECK_LIST_MANDATORY_REMARK, gc.boolValue ? 1 : 0, DbHelper.CHECK_LIST_ITEM_NAME, gc.data1));
		for (GeneralClass gc : data.inputconnections)
			db.insertData(DbHelper.TBL_INPUT_CONNECTIONS, values(DbHelper.INPUT_CONNECTION_UNO, gc.value,
					DbHelper.INPUT_CONNECTION_TYPE, gc.value2, DbHelper.INPUT_CONNECTION_MANDATORY_REMARK, gc.boolValue ? 1 : 0,
					DbHelper.INPUT_CONNECTION_NAME, gc.data1));
		db.closeDatabase();
	}

	private void saveMasters(DbHelper db, List<GeneralClass> masters, MasterDataType type) {
		for (GeneralClass gc : masters)
			db.insertData(DbHelper.TBL_GENERALCLASS, values(DbHelper.GENERALCLASS_UNO, gc.value,
					DbHelper.GENERALCLASS_NAME, gc.data1, DbHelper.GENERALCLASS_TYPE_UNO, type.getValue(),
					DbHelper.GENERALCLASS_DATA2, gc.data2));
	}

	private static ContentValues values(Object... pairs) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Integer)
				cv.put((String) pairs[i], (Integer) pairs[i + 1]);
			else
				cv.put((String) pairs[i], (String) pairs[i + 1]);
		}
		return cv;
	}

	private void logout() {
		FieldManApp.disableTaskMonitoring(this);
		FieldManApp.getmDbhelper().clearAllMasterTables();
		FieldManApp.clearApplicationData();
		startService(new Intent(this, FieldManService.class).setAction(FieldManService.STOP_SERVICE));
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onLocationChanged(Location location) {
		FieldManApp.setLatitude(location.getLatitude());
		FieldManApp.setLongitude(location.getLongitude());
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty())
				FieldManApp.setGeoAddress(addresses.get(0).getAddressLine(0));
		} catch (IOException e) {
			Log.e("Geocoder", "No address for the location", e);
		}
		sendBroadcast(new Intent("com.dt.fieldman.GEOUPDATE"));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
