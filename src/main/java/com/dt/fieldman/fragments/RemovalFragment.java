/*
 * Records a device removal for a vehicle. The user picks a vehicle from an autocomplete list,
 * which fills in its device id, customer and app, then chooses a device and adds odometer, SIM
 * number, remarks and accompanying users. List listeners set selVehicle, selDevice, selCus and
 * selApp, and the vehicle text watcher resets them. On submit the input is checked, turned into a
 * JSON object and stored as a removal row in the local transaction table; then a success dialog is
 * shown and the form is cleared.
 */
package com.dt.fieldman.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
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
import android.widget.Spinner;

import com.dt.fieldman.CameraActivity;
import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.models.Vehicle;
import com.dt.fieldman.utils.GConvert;
import com.dt.fieldman.utils.TransactionType;
import com.dt.fieldman.utils.TypeFacedInstantAutoComplete;
import com.dt.fieldman.utils.TypefaceCache;
import com.dt.fieldman.utils.Utils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

public class RemovalFragment extends Fragment {

	/**
	 * Created in onCreate and used both for insets and as the outer instance of its inner adapter
	 * classes, so it must exist before onCreateView runs.
	 */
	Utils mUtils;
	View submit;
	Spinner tanker;
	Spinner deviceAttv;
	EditText edtSimCard, deviceID, remarks, accompanied, odometer;
	TypeFacedInstantAutoComplete vehicleAttv, appsAttv, customerAttv;
	/**
	 * Path of the photo taken through CameraActivity; an empty string means no attachment. It is
	 * set in onActivityResult, deleted and reset when a new photo is requested, and reset after
	 * submit.
	 */
	public String ImgAttachPath = "";
	Menu optionsMenu;
	/**
	 * The current list selections; null means nothing is chosen. Submit requires selVehicle and
	 * selDevice, and uses selCus only while the customer text still matches it.
	 */
	Vehicle selVehicle = null;
	GeneralClass selDevice = null;
	GeneralClass selCus,selApp;


	/**
	 * Action that accompanyUsers listens for. The receiver reads FieldManApp's accompanied list
	 * rather than the intent, so that list must be updated before this broadcast is sent.
	 */
	public static String ACCOMPANYDIALOG = "com.dt.fieldman.accompanyDialog";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUtils=new Utils(getActivity(),getActivity().getLayoutInflater());
		// Needed so onCreateOptionsMenu is called, because submitting and the camera are reached
		// only through the menu.
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_removal, container, false);
		mUtils.setInsets(getActivity(), v.findViewById(R.id.scrollView));
        submit = v.findViewById(R.id.submit);
        
        deviceAttv = (Spinner) v.findViewById(R.id.devices);
        // Submit rejects a device whose value is -1. The text watcher and the post-submit clearing
        // both reset this spinner to its first row.
        deviceAttv.setAdapter(mUtils.new SpinnerGeneralClassAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getDevices()));
        appsAttv=(TypeFacedInstantAutoComplete)v.findViewById(R.id.apps);
        // The app field is read-only; it is filled only from the chosen vehicle's AppUno.
        appsAttv.setEnabled(false);
        appsAttv.hideClearButton();
        appsAttv.setTextColor(getResources().getColor(R.color.dt_blue));
        appsAttv.setTextSize(15);
        appsAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        appsAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getApps()));
        
        vehicleAttv=(TypeFacedInstantAutoComplete)v.findViewById(R.id.vehicles);
        vehicleAttv.hideClearButton();
        vehicleAttv.setTextColor(getResources().getColor(R.color.dt_blue));
        vehicleAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        
        edtSimCard=(EditText)v.findViewById(R.id.sim_number);
	    edtSimCard.setTextColor(getResources().getColor(R.color.dt_blue));
        edtSimCard.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        
        vehicleAttv.setAdapter(mUtils.new VehicleAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getVehicles())); 
        // Replaces selDevice with the row's item whenever the spinner reports a selection.
        deviceAttv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	selDevice = (GeneralClass) parent.getItemAtPosition(position);
				
			}

			@Override
            public void onNothingSelected(AdapterView<?> parent) {
           
            }
        });
        
        
        // Picking a vehicle hides the keyboard, stores the vehicle and copies its DeviceId into
        // deviceID. It then looks up the customer and app by uno and shows their names; a missing
        // match leaves that field as it was. deviceID and customerAttv are assigned further down
        // this method, which works because the listener only runs after onCreateView returns.
        vehicleAttv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(vehicleAttv.getWindowToken(), 0);
				
				selVehicle = (Vehicle) parent.getItemAtPosition(position);
				
				deviceID.setText(selVehicle.DeviceId);
				
				selCus = getCustomer(selVehicle.CustomerUno);
				Log.e("Customer", "uno"+selVehicle.CustomerUno);
				if(selCus !=null)
					customerAttv.setText(selCus.data1);
				
				selApp = getApp(selVehicle.AppUno);
				if(selApp !=null)
					appsAttv.setText(selApp.data1);

			}
		});
        
        deviceID = (EditText) v.findViewById(R.id.deviceID);
        deviceID.setTextColor(getResources().getColor(R.color.dt_blue));
        deviceID.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));


        remarks = (EditText) v.findViewById(R.id.remarks);
        remarks.setTextColor(getResources().getColor(R.color.dt_blue));
        remarks.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        accompanied = (EditText) v.findViewById(R.id.accompanied);
        accompanied.setTextColor(getResources().getColor(R.color.dt_blue));
        accompanied.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));


        // Opens the accompanying-user dialog. Its result comes back through the ACCOMPANYDIALOG
        // broadcast, not directly.
        accompanied.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 AccompaniedFragment frag = new AccompaniedFragment();
		         frag.show(getActivity().getSupportFragmentManager(), "ss");
			}
		});
		odometer = (EditText) v.findViewById(R.id.odometer);
		odometer.setTextColor(getResources().getColor(R.color.dt_blue));
		odometer.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
		customerAttv=(TypeFacedInstantAutoComplete)v.findViewById(R.id.customers);
        customerAttv.hideClearButton();
        customerAttv.setTextColor(getResources().getColor(R.color.dt_blue));
        customerAttv.setTextSize(15);
        customerAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));

		customerAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getCustomers()));
        // Only a pick from the list sets selCus; typed text alone does not, which is why submit
        // compares the text with selCus.data1.
        customerAttv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				selCus = (GeneralClass) parent.getItemAtPosition(position);

			}
		});
        
        
        
        
        // Any edit of the vehicle text, including the setText("") after submit, invalidates the
        // earlier pick. It clears the device id, customer and app fields, resets the device
        // spinner to its first row and drops selVehicle, selCus and selApp, so submit then demands
        // a fresh pick from the list.
        vehicleAttv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!deviceID.getText().toString().isEmpty())
					deviceID.setText("");
				
				if(!customerAttv.getText().toString().isEmpty())
					customerAttv.setText("");
				
				
				deviceAttv.setSelection(0);
				if(!appsAttv.getText().toString().isEmpty())
					appsAttv.setText("");
				
				// The clear button is shown only while the vehicle field holds text.
				if(s.length()>0)
                    vehicleAttv.showClearButton();
                else
                	vehicleAttv.hideClearButton();

				selApp = null;
				selCus = null;
				selVehicle = null;
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}


			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		

		return v;
	}

	@Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter on each resume so vehicles added to FieldManApp while the fragment
        // was paused appear in the list.
        vehicleAttv.setAdapter(mUtils.new VehicleAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getVehicles()));
        // Registered here and unregistered in onPause to keep the pair balanced. Broadcasts sent
        // while paused are not received, but each broadcast makes the receiver reread the full
        // list.
        getActivity().registerReceiver(accompanyUsers, new IntentFilter(ACCOMPANYDIALOG));
	}

	@Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(accompanyUsers);
    }
	
	//BroadcastReceiver
	BroadcastReceiver accompanyUsers = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			populateAccompanied(FieldManApp.getAccompanied());
		}
	};
	
	/**
	 * Scans FieldManApp's customers for the first one whose value equals cusUno. Returns null when
	 * none matches, and the caller then leaves the customer field alone.
	 */
	private GeneralClass getCustomer(int cusUno){
		GeneralClass mcus=null;
		for (GeneralClass cus : FieldManApp.getCustomers()) {
			if(cus.value==cusUno){
				mcus=cus;
				break;
			}
		}
		return mcus;
	}
	/**
	 * Same first-match scan as getCustomer, over FieldManApp's apps.
	 */
	private GeneralClass getApp(int appUno){
		GeneralClass mcus=null;
		for (GeneralClass cus : FieldManApp.getApps()) {
			if(cus.value==appUno){
				mcus=cus;
				break;
			}
		}
		return mcus;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		optionsMenu = menu;
		inflater.inflate(R.menu.submenu, menu);
		// The camera item from the shared submenu is hidden on this screen.
		MenuItem item = menu.findItem(R.id.camera);
		item.setVisible(false);
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The keyboard is hidden before handling any menu item.
		FieldManApp.hideSoftKeyBoard(getActivity());
		if(item.getItemId()==R.id.submit){
			// Checks run in this order: automatic time, automatic time zone, non-empty vehicle
			// text, a chosen device, then a vehicle picked from the list. The first failure shows
			// a message and consumes the event without saving anything.
			if (!Utils.isAutoTimeIsOn(getActivity())){
				Utils.openSettingsWithAlert("Please Turn On Automatic Time!", getActivity());
				return true;
			} else if (!Utils.isAutoTimeZonIsOn(getActivity())) {
				Utils.openSettingsWithAlert("Please Turn On Automatic Time Zone too!", getActivity());
				return true;
            }
			if(vehicleAttv.getText().toString().isEmpty()){
				FieldManApp.Toast(getActivity(), "Choose a vehicle!");
				vehicleAttv.requestFocus();
				return true;
			}
			// A device whose value is -1 counts as no choice.
			if(selDevice==null || selDevice.value==-1){
				FieldManApp.Toast(getActivity(), "Choose a device!");
				deviceAttv.requestFocus();
				return true;	
			}
			// Catches vehicle text that was typed rather than picked, since typing clears
			// selVehicle.
			if(selVehicle==null){
				FieldManApp.Toast(getActivity(), "Choose a vehicle!");
				vehicleAttv.requestFocus();
				return true;	
			}
			
			JsonObject params=new JsonObject();
			params.addProperty("UserUno", FieldManApp.getUserUno());
			params.addProperty("VehicleUno", selVehicle.VehicleUno);
			params.addProperty("DeviceUno", selDevice.value);
			params.addProperty("odometer", GConvert.ToFloat(odometer.getText().toString()));
			// The customer is sent only if the text still equals the picked customer's name;
			// otherwise CustomerUno is 0.
			if(selCus !=null && customerAttv.getText().toString().equals(selCus.data1))
				params.addProperty("CustomerUno", selCus.value);
			else
				params.addProperty("CustomerUno",0);
			
			params.addProperty("remarks", remarks.getText().toString());
			String text = "";

			// Builds a comma-separated list of accompanying user values. For example, values 4, 7
			// and 9 give "4,7,9", a single value 4 gives "4", and an empty list gives an empty
			// string.
			if (FieldManApp.getAccompanied().size() > 0 ) {

				if (FieldManApp.getAccompanied().size() > 1) {
					int i = 0;
					for (GeneralClass gc : FieldManApp.getAccompanied()) {
	
						if (i == FieldManApp.getAccompanied().size() - 1) {
							
							text += gc.value+ "";
						} else {
							
							text += gc.value + ",";
						}
	
						i++;
	
					}
				} else if (FieldManApp.getAccompanied().size() == 1) {
					text += FieldManApp.getAccompanied().get(0).value + "";
				}
	
			}
			
			String ImageName = "";
			params.addProperty("TaskUno", FieldManApp.getOrderUno());
			params.addProperty("ImgAttachment", ImageName);
			params.addProperty("Accompanied", text);
			params.addProperty("latitude", FieldManApp.getLatitude());
			params.addProperty("longitude", FieldManApp.getLongitude());
			params.addProperty("SimCardNo", edtSimCard.getText().toString());
			// EnteredOn is the current date-time printed with Utils' formatter.
			params.addProperty("EnteredOn", Utils.getDateTimeFormat()
					.print(Utils.getCurrentDateTime()));
			// Latitude and longitude are added again under capitalised keys, so the JSON carries
			// both spellings.
			params.addProperty("Latitude",FieldManApp.getLatitude());
			params.addProperty("Longitude", FieldManApp.getLongitude());
			// The same transaction id goes into the JSON and into the Transaction_id column, tying
			// the stored text to its row.
			long trnId = FieldManApp.getTransactionID();
			params.addProperty("trnId",trnId);
			Log.i("params", params.toString());
			// create database transaction
			SQLiteDatabase db = FieldManApp.getmDbhelper().getDatabase();
			// The insert runs inside a transaction that is marked successful and ended straight
			// after; the helper is then closed.
			db.beginTransaction();



					// save in database
					int trnType = TransactionType.Removal.getValue();
					ContentValues cv=new ContentValues();
					cv.put("Transaction_id",trnId);
					cv.put("Transaction_user_uno",FieldManApp.getUserUno());
					cv.put("Transaction_type", trnType);
					cv.put("Transaction_has_signature", 0);
					cv.put("Transaction_text", params.toString());
					// The whole JSON string is stored as Transaction_text, with type Removal and
					// no signature.
					db.insert("TblTransaction",null,cv);


			db.setTransactionSuccessful();
			db.endTransaction();
			FieldManApp.getmDbhelper().close();
			// Shows the success dialog once the insert step is done.
			AcknowledgeFragment frag=new AcknowledgeFragment();
			Bundle b = new Bundle();
			b.putInt("type", AcknowledgeFragment.SUCCESS);
			frag.setArguments(b);
			frag.show(getActivity().getSupportFragmentManager(), "ss");
			
			//clear all 
			selVehicle = null;
			// Clearing the vehicle text also fires the text watcher, which clears the linked
			// fields and selections again.
			vehicleAttv.setText("");
			edtSimCard.setText("");
			
			deviceAttv.setSelection(0);
			selDevice = null;
			selCus = null;
			selApp = null;
			
			odometer.setText("");
			accompanied.setText("");
			// The accompanied list in FieldManApp is emptied so the next removal starts with no
			// accompanying users.
			FieldManApp.getAccompanied().clear();
			ImgAttachPath ="";
			remarks.setText("");

		}else if(item.getItemId()== R.id.camera){
			// Any earlier photo is deleted before a new one is taken, so at most one attachment
			// file remains.
			if (!ImgAttachPath.isEmpty()) {
				if (new File(ImgAttachPath).exists()) {
					new File(ImgAttachPath).delete();
					FieldManApp.Toast(getActivity(),"Existing Attachment Removed!");
					ImgAttachPath = "";
				}
			}
			optionsMenu.findItem(R.id.camera).setIcon(R.drawable.add_camera);
			Intent i=new Intent(getActivity(), CameraActivity.class);
			// The transaction id is passed as btnTag, and request code 222 is matched in
			// onActivityResult.
			i.putExtra("btnTag", FieldManApp.getTransactionID()+"");
			startActivityForResult(i, 222);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 222 sets the path. The path is read from
		// FieldManApp, not from the result intent, and the camera icon switches to show that an
		// attachment exists.
		if(requestCode==222&&resultCode==Activity.RESULT_OK){
			ImgAttachPath = FieldManApp.getImageFilePath();
			optionsMenu.findItem(R.id.camera).setIcon(R.drawable.ic_action_camera);
		}
	}
	
	// accompanied select user
	public void populateAccompanied(List<GeneralClass> accomps) {
		// Joins the data1 names with commas: A and B give "A,B", a single entry gives its name,
		// and an empty list gives an empty string.
		String text = "";
		if (accomps.size() == 1) {
			text += accomps.get(0).data1;
		} else {
			for (int i = 0; i < accomps.size(); i++) {
				if (i == accomps.size() - 1)
					text += accomps.get(i).data1;
				else
					text += accomps.get(i).data1 + ",";
			}

		}

		accompanied.setText(text);
	}

}
