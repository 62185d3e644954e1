package com.dt.fieldman.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dt.fieldman.CameraActivity;
import com.dt.fieldman.CheckListActivity;
import com.dt.fieldman.ExpandableHeightGridView;
import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.ImageAttach;
import com.dt.fieldman.ImageAttachAdapter;
import com.dt.fieldman.R;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.models.Vehicle;
import com.dt.fieldman.utils.GConvert;
import com.dt.fieldman.utils.TransactionType;
import com.dt.fieldman.utils.TypeFacedInstantAutoComplete;
import com.dt.fieldman.utils.TypefaceCache;
import com.dt.fieldman.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaintenanceFragment extends Fragment implements View.OnFocusChangeListener
{
	public String ImgAttachPath = "";
	Vehicle selVehicle = null;
	GeneralClass selDevice = null;
	ImageAttach selImageAttach = null;
	List<ImageAttach> imageAttachs = new ArrayList<>();
	public static String CAMERADIALOG = "com.dt.fieldman.camera";
	public static String GALLERY = "com.dt.fieldman.gallery";
	public static String ACCOMPANYDIALOG = "com.dt.fieldman.accompanyDialog";
	// layout views
	TypeFacedInstantAutoComplete vehicleAttv, appsAttv, customerAttv, problemAttv, solutionAttv;
	ArrayList<Vehicle> vehicles = new ArrayList<>();
	Spinner deviceAttv, tanker;
	EditText deviceID, oldBoardId, newBoardId, odometer, accompanied, remarks,edtSim;

	LinearLayout btnCheckList;
	CheckBox isDeviceReplacement ;
	ExpandableHeightGridView gridView;
	View submit;
	GeneralClass selCus, selApp;
	Menu m;
	EditText selEdtForBarCode;
	
	Utils mUtils;
	private BarCodeReaderBroadcast myBroad;
	
	ArrayList<GeneralClass> customers = new ArrayList<>();
	ArrayList<GeneralClass> apps = new ArrayList<>();
	ArrayList<GeneralClass> probs = new ArrayList<>();
	ArrayList<GeneralClass> solutions = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mUtils = new Utils(getActivity(), getActivity().getLayoutInflater());
		setHasOptionsMenu(true);
		myBroad =new BarCodeReaderBroadcast();
	 	IntentFilter filter =new IntentFilter();
	 	filter.addAction(FieldManApp.BARCODE_ACTION);
	 	getActivity().registerReceiver(myBroad, filter);
	 	
	}
	@Override
	public void onDestroy() {
		
		getActivity().unregisterReceiver(myBroad);
		
		Intent stopService =new Intent();
		stopService.setAction("ScanService");
		stopService.putExtra("stopflag",true);
		getActivity().sendBroadcast(stopService);
		Log.e("Bar code", "send stop");
		
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_maintenance, container, false);
		gridView = (ExpandableHeightGridView) v.findViewById(R.id.grid_view);
		gridView.setExpanded(true);
		registerForContextMenu(gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				selImageAttach = (ImageAttach) arg0.getItemAtPosition(arg2);
				gridView.showContextMenuForChild(arg1);
			}
		});

		gridView.setAdapter(new ImageAttachAdapter(getActivity(), imageAttachs));

		mUtils.setInsets(getActivity(), v.findViewById(R.id.scrollView));

		submit = v.findViewById(R.id.submit);

		deviceAttv = (Spinner) v.findViewById(R.id.devices);
		deviceAttv.setAdapter(mUtils.new SpinnerGeneralClassAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getDevices()));
		
		isDeviceReplacement =  (CheckBox) v.findViewById(R.id.deviceRep);
		isDeviceReplacement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if (isChecked) 
				{
					slideInOvershoot(v.findViewById(R.id.oldboardView));
					slideInOvershoot(v.findViewById(R.id.newboardView));
					solutionAttv.setText("Device Replaced");
				} 
				else 
				{
					slideoutTop(v.findViewById(R.id.oldboardView));
					slideoutTop(v.findViewById(R.id.newboardView));
					solutionAttv.setText("");
					oldBoardId.setText("");
					newBoardId.setText("");
				}
			}
		});

		problemAttv = (TypeFacedInstantAutoComplete) v.findViewById(R.id.problem);
		problemAttv.setTextColor(getResources().getColor(R.color.dt_blue));
		problemAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), getString(R.string.app_font)));
		
		edtSim=(EditText) v.findViewById(R.id.sim_number);
		edtSim.setTextColor(getResources().getColor(R.color.dt_blue));
		edtSim.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
		problemAttv.setTextSize(15);
		problemAttv.hideClearButton();
		problemAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getProblems()));
		solutionAttv = (TypeFacedInstantAutoComplete) v.findViewById(R.id.solution);
		solutionAttv.setTextColor(getResources().getColor(R.color.dt_blue));
		solutionAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
		solutionAttv.hideClearButton();
		solutionAttv.setTextSize(15);
		solutionAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getSolution()));
		appsAttv = (TypeFacedInstantAutoComplete) v.findViewById(R.id.apps);
		appsAttv.setEnabled(false);
		appsAttv.hideClearButton();
		appsAttv.setTextColor(getResources().getColor(R.color.dt_blue));
		appsAttv.setTextSize(15);
		appsAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
		appsAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getApps()));
		vehicleAttv = (TypeFacedInstantAutoComplete) v.findViewById(R.id.vehicles);
		vehicleAttv.hideClearButton();
		vehicleAttv.setTextColor(getResources().getColor(R.color.dt_blue));
		vehicleAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
		vehicleAttv.setAdapter(mUtils.new VehicleAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getVehicles()));
		
		deviceAttv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				selDevice = (GeneralClass) arg0.getItemAtPosition(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		vehicleAttv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(vehicleAttv.getWindowToken(), 0);
				selVehicle = (Vehicle) arg0.getItemAtPosition(arg2);
				deviceID.setText(selVehicle.DeviceId);
				selCus = getCustomer(selVehicle.CustomerUno);
				
				Log.e("Customer", "uno"+selVehicle.CustomerUno);
				
				if (selCus != null)
					customerAttv.setText(selCus.data1);
				customerAttv.setEnabled(false);
				selApp = getApp(selVehicle.AppUno);
				if (selApp != null)
					appsAttv.setText(selApp.data1);
			}
		});
		btnCheckList = (LinearLayout) v.findViewById(R.id.btn_check_list);
		btnCheckList.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), CheckListActivity.class);
				startActivity(intent);
			}
		});

		deviceID = (EditText) v.findViewById(R.id.deviceID);
		deviceID.setTextColor(getResources().getColor(R.color.dt_blue));
		deviceID.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
		deviceID.setOnFocusChangeListener(this);

		oldBoardId = (EditText) v.findViewById(R.id.oldboard);
		oldBoardId.setTextColor(getResources().getColor(R.color.dt_blue));
		oldBoardId.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
		oldBoardId.setOnFocusChangeListener(this);
		
		newBoardId = (EditText) v.findViewById(R.id.newboard);
		newBoardId.setTextColor(getResources().getColor(R.color.dt_blue));
		newBoardId.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
		newBoardId.setOnFocusChangeListener(this);

		remarks = (EditText) v.findViewById(R.id.remarks);
		remarks.setTextColor(getResources().getColor(R.color.dt_blue));
		remarks.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));

		accompanied = (EditText) v.findViewById(R.id.accompanied);
		accompanied.setTextColor(getResources().getColor(R.color.dt_blue));
		accompanied.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
		accompanied.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AccompaniedFragment frag = new AccompaniedFragment();
				frag.show(getActivity().getSupportFragmentManager(), "ss");
			}
		});

		odometer = (EditText) v.findViewById(R.id.odometer);
		odometer.setTextColor(getResources().getColor(R.color.dt_blue));
		odometer.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));

		customerAttv = (TypeFacedInstantAutoComplete) v.findViewById(R.id.customers);
		customerAttv.setTextColor(getResources().getColor(R.color.dt_blue));
		customerAttv.hideClearButton();
		customerAttv.setEnabled(true);
		customerAttv.setTextSize(15);
		customerAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
		customerAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row,
				FieldManApp.getCustomers()));
		customerAttv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				if (selVehicle == null)
					selCus = (GeneralClass) arg0.getItemAtPosition(arg2);
			}
		});

		vehicleAttv.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!deviceID.getText().toString().isEmpty())
					deviceID.setText("");
				if (!customerAttv.getText().toString().isEmpty())
					customerAttv.setText("");
				deviceAttv.setSelection(0);
				if (!appsAttv.getText().toString().isEmpty())
				{
					appsAttv.setText("");
				}
				if (s.length() > 0)
					vehicleAttv.showClearButton();
				else
					vehicleAttv.hideClearButton();
				selApp = null;
				selCus = null;
				selVehicle = null;
				customerAttv.setEnabled(true);
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		return v;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// a long press opens the menu without a click: the attachment is the one the menu was opened on
		selImageAttach = (ImageAttach) gridView.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		menu.add(0, 0, 1, "View Attachment");
		menu.add(0, 1, 1, "Remove Attachment");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if (selImageAttach != null)
			switch (item.getItemId())
			{
			case 0:
				Intent intent = new Intent(getActivity(), CameraActivity.class);
				intent.putExtra("btnTag", "" + FieldManApp.getTransactionID());
				intent.putExtra("existImagePath", selImageAttach.ImagePath);
				startActivityForResult(intent, 222);
				break;
			case 1:
				imageAttachs.remove(imageAttachs.indexOf(selImageAttach));
				FieldManApp.Toast(getActivity(), "Attachment Removed!");
				gridView.setAdapter(new ImageAttachAdapter(getActivity(), imageAttachs));
				break;

			}
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		getActivity().registerReceiver(accompanyUsers, new IntentFilter(ACCOMPANYDIALOG));
		getActivity().registerReceiver(camera, new IntentFilter(CAMERADIALOG));
		getActivity().registerReceiver(gallery, new IntentFilter(GALLERY));
	}

	@Override
	public void onPause()
	{
		super.onPause();
		getActivity().unregisterReceiver(accompanyUsers);
		getActivity().unregisterReceiver(camera);
		getActivity().unregisterReceiver(gallery);
	}

	BroadcastReceiver camera = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			startCamera();
		}
	};
	BroadcastReceiver gallery = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			startGallery();
		}
	};
	BroadcastReceiver accompanyUsers = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			populateAccompanied(FieldManApp.getAccompanied());
		}
	};

	private GeneralClass getCustomer(int cusUno)
	{
		GeneralClass mcus = null;
		for (GeneralClass cus : FieldManApp.getCustomers())
		{
			if (cus.value == cusUno)
			{
				mcus = cus;
				break;
			}

		}
		return mcus;
	}

	private GeneralClass getApp(int appUno)
	{
		GeneralClass mcus = null;
		for (GeneralClass cus : FieldManApp.getApps())
		{
			if (cus.value == appUno)
			{
				mcus = cus;
				break;
			}

		}
		return mcus;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		m = menu;
		inflater.inflate(R.menu.submenu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		FieldManApp.hideSoftKeyBoard(getActivity());
		List<GeneralClass> inputAndCheckList = new ArrayList<>();
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		if (item.getItemId() == R.id.submit)
		{
			if (!Utils.isAutoTimeIsOn(getActivity()))
			{
				Utils.openSettingsWithAlert("Please Turn On Automatic Time!", getActivity());
				return true;
			}
	    	if(!Utils.isAutoTimeZonIsOn(getActivity()))
	    	{
	    		Utils.openSettingsWithAlert("Please Turn On Automatic Time Zone too!",getActivity());
	    		return true;
	    	}
	    	
			if(selCus == null || !customerAttv.getText().toString().equals(selCus.data1))
			{
				FieldManApp.Toast(getActivity(), "No Customer!");
				return true;
			}
			if (selCus != null && vehicleAttv.getText().toString().isEmpty()) {
				FieldManApp.Toast(getActivity(), "Specify a Vehicle/Task!");
				vehicleAttv.requestFocus();
				return true;
			}
			if (selDevice == null || selDevice.value == -1) {
				FieldManApp.Toast(getActivity(), "Choose a device!");
				deviceAttv.requestFocus();
				return true;
			}
			if(isDeviceReplacement.isChecked())
			{
				if (oldBoardId.getText().toString().isEmpty()) {
					FieldManApp.Toast(getActivity(), "Enter Old Board Id!");
					oldBoardId.requestFocus();
					return true;
				}
				if(newBoardId.getText().toString().isEmpty())
				{
					FieldManApp.Toast(getActivity(), "Enter New Board Id!");
					newBoardId.requestFocus();
					return true;
				}
			}
			if (problemAttv.getText().toString().isEmpty()) {
				FieldManApp.Toast(getActivity(), "Enter observed problem!");
				problemAttv.requestFocus();
				return true;
			}

			if (solutionAttv.getText().toString().isEmpty()) {
				FieldManApp.Toast(getActivity(), "Enter solution implemented!");
				solutionAttv.requestFocus();
				return true;
			}

			// -- add checklist
			if (!FieldManApp.getCheckList().isEmpty()) 
			{
				for (int i = 0; i < FieldManApp.getCheckList().size(); i++) 
				{
					GeneralClass checkList = new GeneralClass();
					checkList.data1 = FieldManApp.getCheckList().get(i).getRemarks();
					checkList.value = FieldManApp.getCheckList().get(i).getItemUno();
					checkList.value2 = FieldManApp.getCheckList().get(i).getType();
					inputAndCheckList.add(checkList);
				}
			}

			// add input connection
			if (!FieldManApp.getInputConnection().isEmpty()) 
			{
				for (int i = 0; i < FieldManApp.getInputConnection().size(); i++) 
				{
					GeneralClass inputCon = new GeneralClass();
					inputCon.data1 = FieldManApp.getInputConnection().get(i).getRemarks();
					inputCon.value = FieldManApp.getInputConnection().get(i).getItemUno();
					inputCon.value2 = FieldManApp.getInputConnection().get(i).getType();
					inputAndCheckList.add(inputCon);
				}
			}

			String vehicleId;
			if (selVehicle == null)
			{
				vehicleId = vehicleAttv.getText().toString();
				selVehicle = new Vehicle(0, 0, 0, "", "0", "");
			}
			else
				vehicleId = selVehicle.VehicleName;
			JsonObject params = new JsonObject();
			params.addProperty("UserUno", FieldManApp.getUserUno());
			params.addProperty("VehicleUno", selVehicle.VehicleUno);
			params.addProperty("VehicleId", vehicleId);
			if(isDeviceReplacement.isChecked())
			{
				params.addProperty("OldBoardId", oldBoardId.getText().toString());
				params.addProperty("NewBoardId", newBoardId.getText().toString());
			}
			params.addProperty("VehicleModel", selVehicle.VehicleName);
			params.addProperty("DeviceUno", selDevice.value);
			params.addProperty("odometer", GConvert.ToFloat(odometer.getText().toString()));
			params.addProperty("TaskUno", FieldManApp.getOrderUno());
			params.addProperty("OldBoardId", oldBoardId.getText().toString());
			params.addProperty("NewBoardId", newBoardId.getText().toString());
			params.addProperty("SimCardNo", edtSim.getText().toString());
			params.addProperty("CustomerUno", selCus.value);
			params.addProperty("problem", problemAttv.getText().toString());
			params.addProperty("solution", solutionAttv.getText().toString());
			params.addProperty("remarks", remarks.getText().toString());
			params.addProperty("Latitude", FieldManApp.getLatitude());
			params.addProperty("Longitude", FieldManApp.getLongitude());

			params.add("taskSubAttachments", gson.toJsonTree(inputAndCheckList));

			String text = "";

			if (FieldManApp.getAccompanied().size() > 0) 
			{
				if (FieldManApp.getAccompanied().size() > 1) 
				{
					int i = 0;
					for (GeneralClass gc : FieldManApp.getAccompanied()) 
					{
						if (i == FieldManApp.getAccompanied().size() - 1) 
						{
							text += gc.value;
						}
						else
						{
							text += gc.value + ",";
						}
						i++;
					}
				}
				else if (FieldManApp.getAccompanied().size() == 1)
				{
					text = "" + FieldManApp.getAccompanied().get(0).value;	
				}
				
			}

			String images = "";
			if (!imageAttachs.isEmpty()) 
			{
				int i = 0;
				for (ImageAttach attach : imageAttachs) 
				{
					if (i == imageAttachs.size() - 1) {
						images += attach.ImageName;
					} else {
						images += attach.ImageName + ",";
					}
					i++;
				}
			}
			params.addProperty("ImgAttachment", images);
					
			params.addProperty("Accompanied", text);
			
			params.addProperty("latitude", FieldManApp.getLatitude());
			params.addProperty("longitude", FieldManApp.getLongitude());
			
			long trnId = FieldManApp.getTransactionID();

			params.addProperty("trnId", trnId);
			params.addProperty("EnteredOn", Utils.getDateTimeFormat().print(Utils.getCurrentDateTime()));
			Log.i("params", params.toString());

			FieldManApp.getmDbhelper().openDatabase();
			SQLiteDatabase db = FieldManApp.getmDbhelper().getDatabase();
			db.beginTransaction();

			int trnType = TransactionType.Maintanence.getValue();

			ContentValues cv = new ContentValues();
			cv.put("Transaction_id", trnId);
			cv.put("Transaction_user_uno", FieldManApp.getUserUno());
			cv.put("Transaction_type", trnType);
			cv.put("Transaction_has_signature", false);
			cv.put("Transaction_text", params.toString());
			db.insert("TblTransaction", null, cv);

			if (!imageAttachs.isEmpty()) 
			{
				for (ImageAttach attach : imageAttachs) 
				{

					ContentValues mcv = new ContentValues();
					mcv.put("Transaction_id", FieldManApp.getTransactionID());
					mcv.put("Transaction_user_uno", FieldManApp.getUserUno());
					mcv.put("Transaction_type", TransactionType.ImageUpload.getValue());
					mcv.put("Transaction_text", attach.ImageName + "|" + attach.ImagePath);
					db.insert("TblTransaction", null, mcv);
				}
			}

			db.setTransactionSuccessful();
			db.endTransaction();
			FieldManApp.getmDbhelper().close();
			AcknowledgeFragment fragment = new AcknowledgeFragment();
			Bundle args = new Bundle();
			args.putInt("type", AcknowledgeFragment.SUCCESS);
			fragment.setArguments(args);
			fragment.show(getActivity().getSupportFragmentManager(), "ss");

			// Resetting
			selVehicle = null;
			vehicleAttv.setText("");
			deviceAttv.setSelection(0);
			selDevice = null;
			selCus = null;
			selApp = null;
			problemAttv.setText("");
			oldBoardId.setText("");
			newBoardId.setText("");
			isDeviceReplacement.setChecked(false);
			solutionAttv.setText("");
			odometer.setText("");
			accompanied.setText("");
			ImgAttachPath = "";
			edtSim.setText("");
			oldBoardId.setText("");
			newBoardId.setText("");
			imageAttachs.clear();
			gridView.setAdapter(new ImageAttachAdapter(getActivity(), imageAttachs));
			FieldManApp.getAccompanied().clear();
		    remarks.setText("");
		}
		else if (item.getItemId() == R.id.camera)
		{
			CameraDialogFragment frag = new CameraDialogFragment();
			frag.show(getActivity().getSupportFragmentManager(), "");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void startCamera()
	{
		Intent intent = new Intent(getActivity(), CameraActivity.class);
		intent.putExtra("btnTag", "" + FieldManApp.getTransactionID());
		intent.putExtra("existImagePath", "");
		intent.putExtra("gridPostion", 0);
		startActivityForResult(intent, 222);
	}

	public void startGallery()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			Intent intent = new Intent();
			intent.setType("image/jpeg");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), 333);
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/jpeg");
			startActivityForResult(intent, 333);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 222 && resultCode == Activity.RESULT_OK)
		{
			ImgAttachPath = FieldManApp.getImageFilePath();
			String ImageName =  ImgAttachPath.replace(FieldManApp.getMediaStoragePath() + File.separator, "");
			
			imageAttachs.add(new ImageAttach(ImageName, ImgAttachPath));
			FieldManApp.Toast(getActivity(), imageAttachs.size() + " Attachment Added");

		}
		else if (requestCode == 333 && resultCode == Activity.RESULT_OK)
		{
			Uri selectedImageUri = data.getData();
			String path = mUtils.getPath(getActivity(), selectedImageUri);
			imageAttachs.add(new ImageAttach(new File(path).getName(), path));
			FieldManApp.Toast(getActivity(), imageAttachs.size() + " Attachment Added");
		}

		gridView.setAdapter(new ImageAttachAdapter(getActivity(), imageAttachs));

		getActivity().invalidateOptionsMenu();
		gridView.requestFocus();
	}

	public void populateAccompanied(List<GeneralClass> accomps)
	{
		String text = "";
		if (accomps.size() == 1)
		{
			text += accomps.get(0).data1;
		}
		else
		{
			for (int i = 0; i < accomps.size(); i++)
			{
				if (i == accomps.size() - 1)
				{
					text += accomps.get(i).data1;
				}
				else
				{
					text += accomps.get(i).data1 + ",";
				}
			}
		}
		accompanied.setText(text);
	}
 
	private void slideInOvershoot(View v)
	{
		v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.aniticipate_overshoot));
		v.setVisibility(View.VISIBLE);
	}
	
	private void slideoutTop(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_top));
		v.setVisibility(View.GONE);
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		try
		{
			selEdtForBarCode = (EditText) getActivity().findViewById(v.getId());
		}
		catch (Exception e) {
			
		}
		
	}
	// Puts scanned barcode data into the last focused input field
	private class BarCodeReaderBroadcast extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
		
			String receivedata = intent.getStringExtra("result");
			if (receivedata != null)
		 	{
				receivedata = receivedata.replaceAll("\\u0000","");
				Log.e("Barcode receivedata", receivedata);
				
				if(selEdtForBarCode != null)
				{	
					selEdtForBarCode.setText(receivedata);
				}
		 	}
			
		}
		
	}
	
}
