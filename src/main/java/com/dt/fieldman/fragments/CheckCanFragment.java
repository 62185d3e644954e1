/*
 * A screen that lets the user pick a vehicle and fetch its latest CAN readings from the server
 * with a JSON POST, then lists them. Picking a suggestion in the vehicle box fills the device id
 * and customer fields and records the chosen vehicle, customer and app. Any edit to the vehicle
 * box wipes those choices and the results. The submit menu item checks these choices, sends the
 * request through Ion and, when the reply arrives, fills a header line and the list.
 */
package com.dt.fieldman.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.adapter.VehicleCanAdapter;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.models.Vehicle;
import com.dt.fieldman.models.VehicleCanData;
import com.dt.fieldman.utils.TypeFacedInstantAutoComplete;
import com.dt.fieldman.utils.TypeFacedTextView;
import com.dt.fieldman.utils.TypefaceCache;
import com.dt.fieldman.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class CheckCanFragment extends Fragment {

	Utils mUtils;
	View v, submit;
	GeneralClass selCus, selApp;
	ListView statusList;
	EditText deviceID;
	TypeFacedTextView vehicleDet;
	/**
	 * Holds the rows shown in statusList. It starts empty, is replaced by the parsed reply on each
	 * successful fetch and is cleared whenever the vehicle text changes.
	 */
	List<VehicleCanData> vCans = new ArrayList<VehicleCanData>();
	TypeFacedInstantAutoComplete customerAttv;
	TypeFacedInstantAutoComplete vehicleAttv;
	/**
	 * Stays null until a suggestion is clicked. The submit action refuses to run while it is null.
	 */
	Vehicle selVehicle = null;
	Spinner tanker;

	Menu m;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so mUtils already exists when the adapters and insets are set
		// up there.
		mUtils = new Utils(getActivity(), getActivity().getLayoutInflater());
		setHasOptionsMenu(true);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		v = inflater.inflate(R.layout.fragment_checkcan, container, false);
		mUtils.setInsets(getActivity(), v.findViewById(R.id.scrollView));

		submit = v.findViewById(R.id.submit);
		vehicleDet = (TypeFacedTextView) v.findViewById(R.id.vehicleDet);
		statusList = (ListView) v.findViewById(R.id.statusList);

		vehicleAttv = (TypeFacedInstantAutoComplete) v
				.findViewById(R.id.vehicles);
		vehicleAttv.setTextColor(getResources().getColor(R.color.dt_blue));
		vehicleAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(),
				"Montserrat-Regular.ttf"));
		vehicleAttv.setAdapter(mUtils.new VehicleAdapter(getActivity(),
				R.layout.spinner_row, FieldManApp.getVehicles()));
		vehicleAttv.hideClearButton();

		vehicleAttv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {
						InputMethodManager in = (InputMethodManager) getActivity()
								.getSystemService(
										Activity.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(vehicleAttv.getWindowToken(),
								0);
						// AutoCompleteTextView puts the chosen text into the box before it calls
						// this listener. The text watcher below has therefore already reset the
						// selection, and this line sets it again.
						selVehicle = (Vehicle) parent.getItemAtPosition(position);
						deviceID.setText(selVehicle.DeviceId);
						// If no customer's value matches, selCus stays null and the customer box
						// stays empty. Submit then reports the vehicle as invalid.
						selCus = getCustomer(selVehicle.CustomerUno);
						Log.e("Customer", "uno" + selVehicle.CustomerUno);
						if (selCus != null)
							customerAttv.setText(selCus.data1);
						selApp = getApp(selVehicle.AppUno);
					}
				});

		deviceID = (EditText) v.findViewById(R.id.deviceID);
		deviceID.setTextColor(getResources().getColor(R.color.dt_blue));
		deviceID.setTypeface(TypefaceCache.get(getActivity().getAssets(),
				"Montserrat-Regular.ttf"));

		customerAttv = (TypeFacedInstantAutoComplete) v
				.findViewById(R.id.customers);
		customerAttv.hideClearButton();
		customerAttv.setTextColor(getResources().getColor(R.color.dt_blue));
		customerAttv.setTextSize(15);
		customerAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(),
				"Montserrat-Regular.ttf"));

		customerAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(),
				R.layout.spinner_row, FieldManApp.getCustomers()));

		customerAttv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {
						GeneralClass selcus = (GeneralClass) parent
								.getItemAtPosition(position);
					}
				});

		// Each change to the vehicle text, including the change made when a suggestion is picked,
		// drops the device id, customer, results and selection. Stale data can then never be
		// submitted for a different vehicle.
		vehicleAttv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!deviceID.getText().toString().isEmpty())
					deviceID.setText("");
				if (!customerAttv.getText().toString().isEmpty())
					customerAttv.setText("");
				vCans.clear();
				vehicleDet.setText("");
				// A fresh adapter over the now-empty list makes the ListView redraw with no rows.
				if (statusList != null)
					statusList.setAdapter(new VehicleCanAdapter(getActivity(),
							0, vCans));

				if (s.length() > 0)
					vehicleAttv.showClearButton();
				else
					vehicleAttv.hideClearButton();

				selApp = null;
				selCus = null;
				selVehicle = null;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the vehicle suggestions each time the screen resumes, so they reflect whatever
		// FieldManApp.getVehicles() returns at that moment.
		vehicleAttv.setAdapter(mUtils.new VehicleAdapter(getActivity(),
				R.layout.spinner_row, FieldManApp.getVehicles()));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Walks the customer list in order and returns the first entry whose value equals cusUno, or
	 * null if none does. For example, for 12 it returns the first customer with value 12 and
	 * ignores any later duplicates.
	 */
	private GeneralClass getCustomer(int cusUno) {
		GeneralClass mcus = null;
		for (GeneralClass cus : FieldManApp.getCustomers()) {
			if (cus.value == cusUno) {
				mcus = cus;
				break;
			}
		}
		return mcus;
	}

	/**
	 * Uses the same first-match-or-null scan as getCustomer, but over the app list.
	 */
	private GeneralClass getApp(int appUno) {
		GeneralClass mcus = null;
		for (GeneralClass cus : FieldManApp.getApps()) {
			if (cus.value == appUno) {
				mcus = cus;
				break;
			}
		}
		return mcus;
	}

	@Override
	public void onDestroy() {
		Log.d("onCreate", "CheckOndestroy");
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		this.m = menu;
		inflater.inflate(R.menu.submenu, menu);
		// The shared submenu layout includes a camera item that this screen hides.
		menu.findItem(R.id.camera).setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.submit) {
			// The checks run in this order: vehicle chosen, then customer resolved, then network
			// available. Each failed check consumes the click without sending anything.
			if (selVehicle == null) {
				FieldManApp.Toast(getActivity(), "Choose a vehicle!");
				vehicleAttv.requestFocus();
				return true;
			}

			if (selCus == null) {
				FieldManApp.Toast(getActivity(), "Invalid Vehicle!");
				return true;
			}

			if (!FieldManApp.isOnline(getActivity()))
				return true;

			// Shows the progress bar, hides the form and locks the vehicle box. Text edits
			// therefore cannot reset the selection while the request is running.
			v.findViewById(R.id.smoothProgress).setVisibility(View.VISIBLE);
			v.findViewById(R.id.mview).setVisibility(View.INVISIBLE);
			vehicleAttv.setEnabled(false);

			// The body carries the user, the device, the customer value and the vehicle's
			// application number.
			JsonObject params = new JsonObject();
			params.addProperty("UserUno", FieldManApp.getUserUno());
			params.addProperty("DeviceId", selVehicle.DeviceId);
			params.addProperty("CustomerUno", selCus.value);
			params.addProperty("ApplicationUno", selVehicle.AppUno);

			Log.i("params", params.toString());
			Ion.with(this)
					.load(FieldManApp.getBase_url() + "GetLastCanData")
					.setJsonObjectBody(params).asJsonArray()
					.setCallback(new FutureCallback<JsonArray>() {
						@Override
						public void onCompleted(Exception e, JsonArray result) {
							// The form is restored and unlocked before the error check, so the
							// screen recovers on failure as well as on success.
							v.findViewById(R.id.smoothProgress).setVisibility(
									View.INVISIBLE);
							v.findViewById(R.id.mview).setVisibility(
									View.VISIBLE);
							vehicleAttv.setEnabled(true);
							if (e != null || result == null) {
								vehicleDet.setText("");
								Toast.makeText(getActivity(),
										"Error Fetching Data from server!",
										Toast.LENGTH_LONG).show();
								return;
							}
							Log.i("params", result.toString());
							Gson gson = new Gson();
							// Gson turns the JSON array into a new list of VehicleCanData that
							// replaces the previous vCans reference.
							vCans = gson.fromJson(result.toString(),
									new TypeToken<List<VehicleCanData>>() {
									}.getType());
							if (vCans.isEmpty()) {
								vehicleDet.setText("");
								FieldManApp
										.Toast(getActivity(),
												"No CAN Data available for this vehicle");
							}

							if (vCans.size() > 0) {
								String vid = (vCans.get(0).VehicleId);
								String reg = (vCans.get(0).RegistrationNo);

								// The ids are compared after trimming. For example, VehicleId
								// "KA01 " and RegistrationNo "KA01" give one combined label, while
								// "V17" and "KA01" give two separately coloured values.
								String text = (vid.trim()
										.contentEquals(reg.trim())) ? 
										"Vehicle Id/Reg No: <font color='#0070b5'>"
												+ vCans.get(0).VehicleId
												+ "</font>"
										:"Vehicle Id: <font color='#0070b5'>"
												+ vCans.get(0).VehicleId
												+ "</font>  Reg No: <font color='#0070b5'>"
												+ vCans.get(0).RegistrationNo
												+ "</font>";

								vehicleDet.setText(Html.fromHtml(text));

							}
							// Runs on both the empty and the non-empty path, so an empty reply
							// also clears any earlier rows.
							statusList
									.setAdapter(new VehicleCanAdapter(
											getActivity(), 0,
											vCans));

						}
					});

		}
		// For the submit item this is reached after the request has started, so the result comes
		// from the superclass.
		return super.onOptionsItemSelected(item);
	}
}
