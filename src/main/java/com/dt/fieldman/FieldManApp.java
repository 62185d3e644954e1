/*
 * Serves as the app's Application subclass and as a static hub that activities, services and
 * receivers call for shared state and helpers. onCreate fills the static ConnectivityManager, the
 * two SharedPreferences stores and the DbHelper, so every static method that uses cm, mPrefs,
 * mSettings or mDbhelper depends on onCreate having run first. Login flags, user identity,
 * counters and cached device data go through mPrefs with synchronous commits, while server URLs
 * and the scanner path are read from the default preferences in mSettings. loadMasterData reads
 * the master lists from the database on a background thread and stores them in static fields,
 * which also hold in-memory selections such as the chosen task, the vehicle and the location.
 * Other helpers cover storage folders, connectivity checks, the periodic task-check alarm, barcode
 * scanning, notifications and small UI tasks.
 */
package com.dt.fieldman;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dt.fieldman.models.CheckList;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.models.Orders;
import com.dt.fieldman.models.Vehicle;
import com.dt.fieldman.models.VehicleStatus;
import com.dt.fieldman.service.ScanService;
import com.dt.fieldman.utils.BootReceiver;
import com.dt.fieldman.utils.DbHelper;
import com.dt.fieldman.utils.MasterDataType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FieldManApp extends Application {
	public static final String SIGNATURE = "signature";
	private static final String IMAGE_DIRECTORY_NAME = "FieldMan";
	private static final String PROPERTY_APP_VERSION = "appVersion";

	public static String license_url =
					"http://203.0.113.10/MobLicenseWS/LicenseWS.svc/ValidateLicense";

	public static final String PROPERTY_REG_ID = "registration_id";

	public static int NOTIFICATION_ID = 1001;
	public static int SECOND_NOTIFICATION_ID = 1002;

	private static String ImageFilePath;
	private static SharedPreferences mPrefs;
	private static SharedPreferences mSettings;
	private static DbHelper mDbhelper;
	public static final String SUCCESS_TRANS = "Success_transation";
	private static ConnectivityManager cm;
	/**
	 * Only one progress dialog reference is held. showProgressDialog replaces it on every show, so
	 * a later hide reaches only the most recent dialog.
	 */
	private static ProgressDialog dialog;

	private static Vehicle selTanker = null;

	/**
	 * Starts as an empty Orders rather than null, so getSelTask returns a usable object before any
	 * task is chosen. selTanker and RunningTask, by contrast, start as null.
	 */
	private static Orders selTask = new Orders();

	private static Orders RunningTask = null;

	private static String UserImage = "";

	private static List<Orders> tasks = new ArrayList<Orders>();

	private static List<GeneralClass> accompanied = new ArrayList<GeneralClass>();

	private static ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
	private static ArrayList<GeneralClass> apps = new ArrayList<GeneralClass>();
	private static ArrayList<GeneralClass> customers = new ArrayList<GeneralClass>();
	private static ArrayList<GeneralClass> devices = new ArrayList<GeneralClass>();
	private static ArrayList<GeneralClass> problems = new ArrayList<GeneralClass>();
	private static ArrayList<GeneralClass> solution = new ArrayList<GeneralClass>();

	private static ArrayList<GeneralClass> users = new ArrayList<GeneralClass>();

	private static ArrayList<CheckList> checkList = new ArrayList<CheckList>();
	private static ArrayList<CheckList> inputConnection = new ArrayList<CheckList>();
	private static String UserFullName = "";
	private static String GeoAddress = "";
	private static double latitude = 0;
	/**
	 * Coordinates are kept only in memory and go back to 0 when the process restarts; they are
	 * never written to preferences.
	 */
	private static double longitude = 0;

	public static final String BARCODE_ACTION = "BARCODE_READER";

	private static VehicleStatus selVehicleStatus;

	/**
	 * Status 0 cancels the current dialog if it is showing. Status 1 creates and shows a new one
	 * that ignores touches outside it but stays cancelable by back, since the cancelable argument
	 * is true. Any other value does nothing.
	 */
	public static void showProgressDialog(final int status, Context ctx) {
		switch (status) {
		case 0: // To hide progress
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		case 1: // To show progress
			dialog = ProgressDialog.show(ctx, "", "Please wait..", false, true);
			dialog.setCanceledOnTouchOutside(false);
			break;

		default:
			break;
		}

	}

	/**
	 * Loads the master data from the local database in background
	 */
	public static boolean loadMasterData() {
		// Returns true as soon as the Runnable is queued on the shared AsyncTask executor, not
		// when loading finishes. Callers that read the lists straight after may still see the
		// previous contents. The try covers only the queuing step; exceptions thrown inside run
		// are outside it.
		boolean status = false;
		try {
			AsyncTask.execute(new Runnable() {

				@Override
				public void run() {

					// The database is opened once for all nine reads and closed after the last
					// one. Each setter swaps in a whole new list reference, so a reader still
					// holding a list from an earlier getter keeps the old one.
					mDbhelper.openDatabase();
					setVehicles(mDbhelper.getVehicles());

					setDevices(mDbhelper.getDevices());
					setCustomers(mDbhelper.getCustomers());
					setApps(mDbhelper.getApps());
					// Problems, solutions and users all come from getMasters and differ only in
					// the MasterDataType value passed.
					setProblems(mDbhelper.getMasters(MasterDataType.Problem.getValue()));
					setSolution(mDbhelper.getMasters(MasterDataType.Solution.getValue()));
					setCheckList(mDbhelper.getAllCheckList());
					setInputConnection(mDbhelper.getAllInputConnection());
					setUsers(mDbhelper.getMasters(MasterDataType.Users.getValue()));

					mDbhelper.closeDatabase();

				}
			});
			status = true;

		} catch (Exception e) {
			mDbhelper.closeDatabase();
			Log.d("loadMasterData", e.getMessage());
		}
		return status;
	}

	/**
	 * Returns the directory path to store the images
	 */
	public static String getMediaStoragePath() {
		// External sdcard location
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// Pictures/FieldMan under public external storage is created on first use. A null
			// return means mkdirs failed, so callers must check for null before building file
			// paths from it.
			Log.d("tag", "Directory Does not exist");
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}

		return mediaStorageDir.getPath();
	}

	/**
	 * Uses appname as a top-level public external directory and creates it when absent; the mkdirs
	 * result is not checked. It then places an empty .nomedia file inside so the Android media
	 * scanner skips the contents. The path is returned even if either creation fails.
	 */
	public static String getDataStoragePath(String appname) {
		File dir = Environment.getExternalStoragePublicDirectory(appname);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		if (!(new File(dir, ".nomedia")).exists()) {
			try {
				if (new File(dir, ".nomedia").createNewFile()) {
					Log.i("DataStorage", ".nomdedia created");
				} else {
					Log.d("DataStorage", "Oops! Failed create .nomedia ");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return dir.getPath();
	}

	/**
	 * enableTaskMonitoring and disableTaskMonitoring also test and flip this loggedin flag. It is
	 * separate from isLogin, which uses the isLogin key.
	 */
	public static boolean isLoggedIn() {
		return mPrefs.getBoolean("loggedin", false);
	}

	public static void setLoggedIn(boolean status) {
		mPrefs.edit().putBoolean("loggedin", status).commit();
	}

	public static void setUsername(String user) {
		mPrefs.edit().putString("username", user).commit();
	}

	public static String getPassword() {
		return mPrefs.getString("password", "");
	}

	public static void setPassword(String password) {
		mPrefs.edit().putString("password", password).commit();
	}

	public static String getRegId() {
		return mPrefs.getString(PROPERTY_REG_ID, "");
	}

	/**
	 * The current version code is saved with the id, so registeredVersionCode can later be
	 * compared with getCurrentAppVersionCode to tell whether the id was stored by an older build.
	 * The two values go in two separate commits, one after the other.
	 */
	public static void setRegId(String regId, Context context) {
		int appVersion = getCurrentAppVersionCode(context);

		mPrefs.edit().putString(PROPERTY_REG_ID, regId).commit();
		mPrefs.edit().putInt(PROPERTY_APP_VERSION, appVersion).commit();
	}

	public static int registeredVersionCode() {
		// Integer.MIN_VALUE marks that no id has been stored yet, since Android version codes are
		// positive.
		return mPrefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	}

	public static void Toast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	public static ArrayList<CheckList> getCheckList() {
		return checkList;
	}

	public static void setCheckList(ArrayList<CheckList> checkList) {
		FieldManApp.checkList = checkList;
	}

	public static ArrayList<CheckList> getInputConnection() {

		return inputConnection;
	}

	public static void setInputConnection(ArrayList<CheckList> inputConnection) {

		FieldManApp.inputConnection = inputConnection;
	}

	/**
	 * Prefixes versionName with "v", so "1.2" gives "v1.2". If the package lookup fails it returns
	 * an empty string.
	 */
	public static String getAppVersion(Context context) {
		

		String versionName = "";
		try {
			versionName = "v"
					+ context.getPackageManager().getPackageInfo(context.getPackageName(),
					0).versionName;

		} catch (PackageManager.NameNotFoundException e) {


			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Unlike getAppVersion, a lookup failure here is rethrown as an unchecked RuntimeException, so
	 * callers such as setRegId get no fallback value.
	 */
	public static int getCurrentAppVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static void shakeView(Context ctx, View et) {
		Animation shake = AnimationUtils.loadAnimation(ctx, R.anim.shake);

		et.startAnimation(shake);
	}

	/**
	 * Keeps the id in the range 1 to 99999. The stored value is read, incremented and committed
	 * before it is returned. With 41 stored, the call returns and stores 42. The very first call
	 * reads the default 0 and returns 1. Once 99999 is stored, the next call stores and returns 1.
	 */
	public static int getTransactionID() {

		int commandid = mPrefs.getInt("command_id", 0);
		if (commandid >= 99999) {
			setTransactionId(1);
			return 1;
		} else {
			commandid++;
			setTransactionId(commandid);
		}
		return commandid;
	}

	public static void setTransactionId(int id) {
		mPrefs.edit().putInt("command_id", id).commit();
	}

	public static boolean isMasterDataLoaded() {
		return mPrefs.getBoolean("isMasterDataLoaded", false);
	}

	public static void setMasterDataLoaded(boolean status) {
		mPrefs.edit().putBoolean("isMasterDataLoaded", status).commit();

	}

	/**
	 * Unlike the no-argument overload, this one shows a toast when there is no active network. A
	 * network that is only connecting still counts as online.
	 */
	public static boolean isOnline(Context ctx) {
		boolean connect = false;
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork == null) {
			Toast.makeText(ctx, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
		} else {
			connect = activeNetwork.isConnectedOrConnecting();
		}
		return connect;
	}

	public static boolean isOnline() {
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork == null) {
			return false;
		}
		return activeNetwork.isConnectedOrConnecting();
	}

	public static String getUserName() {
		return mPrefs.getString("username", "");
	}

	public static int getLicense_key() {
		return mPrefs.getInt("license_key", 0);
	}

	public static void setLicense_key(int license_key) {
		mPrefs.edit().putInt("license_key", license_key).commit();
	}

	public static int getInstNo() {
		return mPrefs.getInt("installation_no", 0);
	}

	public static void setInstNo(int instNo) {
		mPrefs.edit().putInt("installation_no", instNo).commit();
	}

	public static int getMaintNo() {
		return mPrefs.getInt("maintenance_no", 0);
	}

	public static void setMaintNo(int maintNo) {
		mPrefs.edit().putInt("maintenance_no", maintNo).commit();
	}

	public static int getRemovalNo() {
		return mPrefs.getInt("removal_no", 0);
	}

	public static void setRemovalNo(int removalNo) {
		mPrefs.edit().putInt("removal_no", removalNo).commit();
	}

	public static String getCompanyName() {
		return mPrefs.getString("company_name", "");
	}

	public static void setCompanyName(String company_name) {
		mPrefs.edit().putString("company_name", company_name).commit();
	}

	public static String getSyncDate() {
		return mPrefs.getString("sync_date", "");
	}

	public static void setSyncDate(String sync_date) {
		mPrefs.edit().putString("sync_date", sync_date).commit();
	}

	public static boolean isLicenseCheckRequired() {
		return mPrefs.getBoolean("isLicenseCheckRequired", true);
	}

	public static void setisLicenseCheckRequired(boolean isLicenseCheckRequired) {
		mPrefs.edit().putBoolean("isLicenseCheckRequired", isLicenseCheckRequired).commit();
	}

	public static String getDeviceVer() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * When the model already starts with the manufacturer, only the model is shown: manufacturer
	 * "abc" with model "abc 5" gives "Abc 5". Otherwise both are joined: "abc" with "Z9" gives
	 * "Abc Z9". The startsWith test is case-sensitive.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * The address is read from the device once and cached in mPrefs under mac_address. An empty
	 * result is stored as well, so the next call reads the device again.
	 */
	public static String getMacAddress(Context ctx) {

		// Check mac address is blank
		String mac = mPrefs.getString("mac_address", "");
		if (mac.isEmpty()) {
			mac = getWifiMacAddress(ctx);
			setMacAddress(mac);
		}
		return mac;
	}

	public static void setMacAddress(String mac) {
		mPrefs.edit().putString("mac_address", mac).commit();
	}

	/**
	 * Uppercases only the first character and leaves the rest, so "abc" becomes "Abc". Null or
	 * empty input yields "", and a string that already starts with an uppercase letter comes back
	 * unchanged.
	 */
	private static String capitalize(String s) {

		try {
			if (s == null || s.length() == 0) {
				s = "";
			} else {
				char first = s.charAt(0);
				if (Character.isUpperCase(first))
					;
				else
					s = Character.toUpperCase(first) + s.substring(1);
			}
		} catch (Exception e) {
		}

		return s;
	}

	/**
	 * Clears only the named preferences in mPrefs. The server URLs and scanner path in mSettings
	 * stay as they are, and so do the in-memory lists and selections.
	 */
	public static void clearApplicationData() {
		mPrefs.edit().clear().commit();
	}

	/**
	 * When Wi-Fi is off, it is switched on just long enough to read the connection info and then
	 * switched off again. Any exception, including one from a null manager, shows a toast and
	 * returns an empty string.
	 */
	public static String getWifiMacAddress(Context ctx) {
		String address = "";
		try {

			WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.isWifiEnabled()) {
				WifiInfo info = wifiManager.getConnectionInfo();
				address = info.getMacAddress();

			} else {
				wifiManager.setWifiEnabled(true);
				WifiInfo info = wifiManager.getConnectionInfo();
				address = info.getMacAddress();
				wifiManager.setWifiEnabled(false);
			}

		} catch (Exception e) {
			Toast(ctx, "Kindly Turn On the Wifi & Try Again");
		}
		return address;
	}

	/**
	 * With a custom view, the message goes into its TextView with id txtSpinner, so the view must
	 * contain one. Without a view, the message is set as plain dialog text.
	 */
	public static AlertDialog.Builder createAlertDialogBuilderSpanned(Context ctx, View view,
																	  int icon, String Title,
																	  Spanned message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setIcon(icon);
		builder.setTitle(Title);
		if (view != null) {
			builder.setView(view);

			TextView tv = (TextView) view.findViewById(R.id.txtSpinner);
			tv.setText(message);
		} else {
			builder.setMessage(message);
		}

		return builder;
	}

	/**
	 * Treats a smallest screen width of 600dp or more as a tablet. API levels below 13 lack
	 * smallestScreenWidthDp and always report false.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isTablet(Resources res) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Configuration config = res.getConfiguration();
			return config.smallestScreenWidthDp >= 600;
		} else {
			return false;
		}
	}

	public static DbHelper getmDbhelper() {
		return mDbhelper;
	}

	public static void setmDbhelper(DbHelper mDbhelper) {
		FieldManApp.mDbhelper = mDbhelper;
	}

	public static Vehicle getSelTanker() {
		return selTanker;
	}

	public static void setSelTanker(Vehicle selTanker) {
		FieldManApp.selTanker = selTanker;
	}

	public static int getUserUno() {
		return mPrefs.getInt("userUno", 0);
	}

	public static void setUserUno(Integer userUno) {
		mPrefs.edit().putInt("userUno", userUno).commit();
	}

	public static int getFleetManDriverUno() {
		return mPrefs.getInt("FleetManDriverUno", 0);
	}

	public static void setFleetManDriverUno(Integer fleetManDriverUno) {
		mPrefs.edit().putInt("FleetManDriverUno", fleetManDriverUno).commit();
	}

	public static long getOrderUno() {
		return mPrefs.getLong("OrderUno", 0);
	}

	public static void setOrderUno(long orderUno) {
		mPrefs.edit().putLong("OrderUno", orderUno).commit();
	}

	public static int getTaskCusUno() {
		return mPrefs.getInt("TaskCusUno", 0);
	}

	public static void setTaskCusUno(int taskCusUno) {
		mPrefs.edit().putInt("TaskCusUno", taskCusUno).commit();
	}

	public static double getLatitude() {
		return latitude;
	}

	public static void setLatitude(double latitude) {
		FieldManApp.latitude = latitude;
	}

	public static double getLongitude() {
		return longitude;
	}

	public static void setLongitude(double longitude) {
		FieldManApp.longitude = longitude;
	}

	public static String getImageFilePath() {
		return ImageFilePath;
	}

	public static void setImageFilePath(String imageFilePath) {
		ImageFilePath = imageFilePath;
	}

	public static String getGeoAddress() {
		return GeoAddress;
	}

	public static void setGeoAddress(String geoAddress) {
		GeoAddress = geoAddress;
	}

	public static String getUserFullName() {
		return mPrefs.getString("userFullname", "");
	}

	public static void setUserFullName(String userFullName) {
		mPrefs.edit().putString("userFullname", userFullName).commit();
	}

	public static boolean isLogin() {
		return mPrefs.getBoolean("isLogin", false);
	}

	public static void setIsLogin(boolean isLogin) {
		mPrefs.edit().putBoolean("isLogin", isLogin).commit();
	}

	public static ArrayList<Vehicle> getVehicles() {
		return vehicles;
	}

	public static void setVehicles(ArrayList<Vehicle> vehicles) {
		FieldManApp.vehicles = vehicles;
	}

	public static ArrayList<GeneralClass> getApps() {
		return apps;
	}

	public static void setApps(ArrayList<GeneralClass> apps) {
		FieldManApp.apps = apps;
	}

	public static ArrayList<GeneralClass> getCustomers() {
		return customers;
	}

	public static void setCustomers(ArrayList<GeneralClass> customers) {
		FieldManApp.customers = customers;
	}

	public static ArrayList<GeneralClass> getDevices() {
		return devices;
	}

	public static void setDevices(ArrayList<GeneralClass> devices) {
		FieldManApp.devices = devices;
	}

	/**
	 * Builds a new list on every call holding the vehicles whose CustomerUno equals CusUno. The
	 * list is empty when none match, and the master list is not changed.
	 */
	public static ArrayList<Vehicle> getVehicleForCustomer(int CusUno) {
		ArrayList<Vehicle> filvehicles = new ArrayList<Vehicle>();
		for (Vehicle veh : vehicles) {
			if (veh.CustomerUno == CusUno)
				filvehicles.add(veh);
		}
		return filvehicles;
	}

	public static ArrayList<GeneralClass> getProblems() {
		return problems;
	}

	public static void setProblems(ArrayList<GeneralClass> problems) {
		FieldManApp.problems = problems;
	}

	public static ArrayList<GeneralClass> getSolution() {
		return solution;
	}

	public static void setSolution(ArrayList<GeneralClass> solution) {
		FieldManApp.solution = solution;
	}

	/**
	 * Unlike the other getters, this returns a filtered copy that leaves out the entry whose value
	 * equals the logged-in user's userUno. Changes to the returned list do not reach the stored
	 * users list.
	 */
	public static ArrayList<GeneralClass> getUsers() {
		ArrayList<GeneralClass> filUsers = new ArrayList<GeneralClass>();
		for (GeneralClass gc : users) {
			if(getUserUno() != gc.value)
				filUsers.add(gc);
		}
		return filUsers;
	}

	public static void setUsers(ArrayList<GeneralClass> users) {
		FieldManApp.users = users;
	}

	public static List<GeneralClass> getAccompanied() {
		return accompanied;
	}

	public static void setAccompanied(List<GeneralClass> accompanied) {
		FieldManApp.accompanied = accompanied;
	}

	public static VehicleStatus getSelVehicleStatus() {
		return selVehicleStatus;
	}

	public static void setSelVehicleStatus(VehicleStatus selVehicleStatus) {
		FieldManApp.selVehicleStatus = selVehicleStatus;
	}

	public static Orders getSelTask() {
		return selTask;
	}

	public static void setSelTask(Orders selTask) {
		FieldManApp.selTask = selTask;
	}

	public static List<Orders> getOrders() {
		return tasks;
	}

	public static void setOrders(List<Orders> tasks) {
		FieldManApp.tasks = tasks;
	}

	/**
	 * Order matters: every static helper that uses cm, mPrefs, mSettings or mDbhelper relies on
	 * these assignments, which run before any activity or service of the app is created. The named
	 * preferences file holds session and device data; the default preferences hold settings such
	 * as server URLs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mPrefs = getSharedPreferences("com.dt.cabman_preferences", Context.MODE_PRIVATE);
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		setmDbhelper(new DbHelper(this));
	}

	/**
	 * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
	 * on platforms without native multidex support.
	 */
	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		MultiDex.install(this);
	}

	/**
	 * Read from the default preferences so a settings screen can override it. The built-in value
	 * is used only when no base_url is stored.
	 */
	public static String getBase_url() {
		return mSettings.getString("base_url", "http://203.0.113.10/FieldService/Serv.svc/");
	}

	/**
	 * Enables the boot receiver and schedules the repeating task check
	 */
	public static void enableTaskMonitoring(Context ctx) {
		// The loggedin flag prevents scheduling twice: monitoring is set up only when the flag is
		// false, and the flag is set to true at the end. The boot receiver is enabled without
		// killing the app, and an inexact repeating alarm broadcasts the CHECKTASKS action. With
		// ELAPSED_REALTIME_WAKEUP the first trigger time is counted from boot, so on a device
		// already up for more than 12 hours the first broadcast is due at once.
		if (!isLoggedIn()) {
			ComponentName receiver = new ComponentName(ctx, BootReceiver.class);

			PackageManager pm = ctx.getPackageManager();

			pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

			Intent intent = new Intent("com.dt.fieldman.CHECKTASKS");
			PendingIntent pIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);

			AlarmManager alarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

			// Check every 12 hours
			alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					AlarmManager.INTERVAL_HOUR * 12, AlarmManager.INTERVAL_HOUR * 12, pIntent);

			setLoggedIn(true);

		}

	}

	/**
	 * Rebuilds the PendingIntent with the same action, request code 0 and flags used in
	 * enableTaskMonitoring, so it matches the scheduled one and alarm.cancel removes it. It then
	 * disables the boot receiver and clears the loggedin flag, which lets a later enable schedule
	 * again.
	 */
	public static void disableTaskMonitoring(Context ctx) {
		ComponentName receiver = new ComponentName(ctx, BootReceiver.class);

		PackageManager pm = ctx.getPackageManager();

		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);

		Intent intent = new Intent("com.dt.fieldman.CHECKTASKS");
		PendingIntent pIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);

		AlarmManager alarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

		alarm.cancel(pIntent);

		setLoggedIn(false);
	}

	/**
	 * Checks only the Wi-Fi network. A null result, when the device has no Wi-Fi network, gives
	 * false.
	 */
	public static boolean isWifiConnected() {
		NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi != null && mWifi.isConnectedOrConnecting();
	}

	/**
	 * Get the Task which is started
	 */
	public static Orders getStartedTask() {
		// An OrderUno of 0 means no task is started. Otherwise it returns the first in-memory
		// order with that OrderUno, or null if the list does not contain it, for instance before
		// orders are loaded.
		if (FieldManApp.getOrderUno() != 0) {
			for (Orders mTask : FieldManApp.getOrders()) {
				if (mTask.OrderUno == FieldManApp.getOrderUno()) {
					return mTask;
				}
			}
		}
		return null;
	}

	/**
	 * Like getBase_url, a stored rasid_url setting overrides the built-in value.
	 */
	public static String getRasid_url() {
		return mSettings.getString("rasid_url", "http://203.0.113.20/FieldService/Serv.svc/");
	}

	/**
	 * The serial device path for the scanner comes from settings, with a built-in path used when
	 * none is stored.
	 */
	public static String getScannerDevice() {
		return mSettings.getString("scanner_device", "/dev/ttyS1");
	}

	public static String getUserImage() {
		return mPrefs.getString("UserImage", "");
	}

	public static void setUserImage(String userImage) {
		mPrefs.edit().putString("UserImage", userImage).commit();
	}

	public static String getTTSDate() {
		return mPrefs.getString("TTSDate", "");
	}

	public static void setTTSDate(String ttsDate) {
		mPrefs.edit().putString("TTSDate", ttsDate).commit();
	}

	/**
	 * RunningTask is held apart from the OrderUno preference that getStartedTask uses; setting one
	 * does not change the other.
	 */
	public static Orders getRunningTask() {
		return RunningTask;
	}

	public static void setRunningTask(Orders runningTask) {
		RunningTask = runningTask;
	}

	/**
	 * First sends the ScanService broadcast carrying the activity extra, then starts ScanService
	 * with cmd set to "scan". Both steps use the given context.
	 */
	public static void sendCmd(Context context) {

		Intent ac = new Intent();

		ac.setAction("ScanService");
		ac.putExtra("activity", "com.hdhe.scanner.MainActivity");
		context.sendBroadcast(ac);
		Log.e("Barcode Broadcast", "send broadcast");

		Intent sendToservice = new Intent(context, ScanService.class);

		sendToservice.putExtra("cmd", "scan");

		context.startService(sendToservice);

	}

	public static android.support.v4.app.NotificationCompat.Builder getNotiBuilder(Context ctx,
																					String title,
																					String ticker,
																					String text,
																					boolean isBigText) {
		// Tapping the notification opens HomeActivity and reuses the top instance through
		// FLAG_ACTIVITY_SINGLE_TOP. Request code 0 with FLAG_UPDATE_CURRENT means each call
		// refreshes the same PendingIntent rather than creating another.
		Intent mintent = new Intent(ctx, HomeActivity.class);
		mintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, mintent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		android.support.v4.app.NotificationCompat.Builder notbuilder = new android.support.v4.app.NotificationCompat.Builder(
				ctx);
		// The notification is ongoing and not auto-cancelled, so it cannot be swiped away and
		// stays after a tap until code cancels it by id. The logged-in user's full name appears as
		// the sub text.
		notbuilder.setWhen(System.currentTimeMillis()).setContentTitle(title).setAutoCancel(false)
				.setOngoing(true).setContentIntent(contentIntent).setLargeIcon(
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher))
				.setSubText(getUserFullName()).setLights(Color.BLUE, 100, 3000).setPriority(android.support.v4.app.NotificationCompat.PRIORITY_MAX)
				.setContentText(text).setTicker(ticker).setContentInfo("DT")
				.setSmallIcon(R.drawable.ic_launcher);
		// When isBigText is true, the expanded notification shows the whole text. When it is
		// false, the collapsed text is kept and also shown as the summary line.
		if (isBigText)
			notbuilder.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle()
					.bigText(text));
		else
			notbuilder.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle()
					.setSummaryText(text));
		return notbuilder;
	}

	/**
	 * When nothing has focus, a fresh View stands in so getWindowToken can be called without a
	 * null view.
	 */
	public static void hideSoftKeyBoard(Activity context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = context.getCurrentFocus();
		if (view == null)
			view = new View(context);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}



}
