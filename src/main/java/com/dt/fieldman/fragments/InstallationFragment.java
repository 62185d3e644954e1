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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dt.fieldman.CameraActivity;
import com.dt.fieldman.CheckListActivity;
import com.dt.fieldman.ExpandableHeightGridView;
import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.ImageAttach;
import com.dt.fieldman.ImageAttachAdapter;
import com.dt.fieldman.R;
import com.dt.fieldman.models.CheckList;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.utils.GConvert;
import com.dt.fieldman.utils.TransactionType;
import com.dt.fieldman.utils.TypeFacedEditText;
import com.dt.fieldman.utils.TypeFacedInstantAutoComplete;
import com.dt.fieldman.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstallationFragment extends Fragment  implements View.OnFocusChangeListener {
	
	Utils mUtils;
	EditText selEdtForBarCode;
	@Bind(R.id.devices)Spinner devices;
	@Bind(R.id.sim_number)TypeFacedEditText edtSimCard;
	@Bind(R.id.board_number)TypeFacedEditText edtBoadId;
	@Bind(R.id.vehicleModel)TypeFacedEditText vehicleModel;
	@Bind(R.id.reg_no)TypeFacedEditText registerNo;
	@Bind(R.id.vehicleId)TypeFacedEditText vehicleID;
	@Bind(R.id.deviceID)TypeFacedEditText deviceID;

	@Bind(R.id.odometer)TypeFacedEditText odometer;
	@Bind(R.id.accompanied)TypeFacedEditText accompanied;
	@Bind(R.id.remarks)TypeFacedEditText remarks;

	@Bind(R.id.grid_view)ExpandableHeightGridView gridView;
	
	@Bind(R.id.customer)TypeFacedInstantAutoComplete customerAttv;

	@Bind(R.id.btn_check_list)LinearLayout btnCheckList;

	 public String ImgAttachPath ="";

	 ImageAttach selImageAttach = null;
	 List<ImageAttach> imageAttachs = new ArrayList<ImageAttach>();

	 public static String ACCOMPANYDIALOG="com.dt.fieldman.accompanyDialog";
	 public static String CAMERADIALOG="com.dt.fieldman.camera";
	 public static String GALLERY="com.dt.fieldman.gallery";
	
	GeneralClass selDevice = null;
	GeneralClass selCustomer = null;
	private BarCodeReaderBroadcast myBroad;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		myBroad = new BarCodeReaderBroadcast();
        IntentFilter intentfilter=new IntentFilter();
        intentfilter.addAction(FieldManApp.BARCODE_ACTION);
        getActivity().registerReceiver(myBroad, intentfilter);

		 mUtils = new Utils(getActivity(), getActivity().getLayoutInflater());
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(accompanyUsers,new IntentFilter(ACCOMPANYDIALOG));
        getActivity().registerReceiver(camera,new IntentFilter(CAMERADIALOG));
        getActivity().registerReceiver(gallery,new IntentFilter(GALLERY));
	}

	
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(myBroad);
		Intent stopService=new Intent();
		stopService.setAction("ScanService");
		stopService.putExtra("stopflag", true);
		getActivity().sendBroadcast(stopService);
		 Log.e("Bar code", "send stop");
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(accompanyUsers);
		getActivity().unregisterReceiver(camera);
        getActivity().unregisterReceiver(gallery);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the main layout
		View v = inflater.inflate(R.layout.fragment_installation, container, false);
    	ButterKnife.bind(this, v);


	    gridView.setExpanded(true); registerForContextMenu(gridView);
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					selImageAttach = (ImageAttach)arg0.getItemAtPosition(arg2);
					gridView.showContextMenuForChild(arg1);
				}
			});

	    gridView.setAdapter(new ImageAttachAdapter(getActivity(), imageAttachs));
		mUtils.setInsets(getActivity(), v.findViewById(R.id.scrollView));
		
		devices = (Spinner) v.findViewById(R.id.devices);	
		devices.setAdapter(mUtils. new SpinnerGeneralClassAdapter(getActivity(),R.layout.spinner_row, FieldManApp.getDevices()));
		devices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				selDevice = (GeneralClass)arg0.getItemAtPosition(arg2);				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		
		accompanied.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccompaniedFragment frag = new AccompaniedFragment();
				frag.show(getActivity().getSupportFragmentManager(), "ss");	
			}
		});

		btnCheckList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CheckListActivity.class);
				startActivity(intent);
			}
		});

		vehicleID.setOnFocusChangeListener(this);
		edtBoadId.setOnFocusChangeListener(this);
		
		customerAttv.hideClearButton();
		customerAttv.setAdapter(mUtils. new GeneralClassAdapter(getActivity(),R.layout.spinner_row, FieldManApp.getCustomers()));	  
		customerAttv.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() >0) customerAttv.showClearButton();
				else customerAttv.hideClearButton();		
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		customerAttv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {  
				selCustomer = (GeneralClass)arg0.getItemAtPosition(arg2);
		    }
		});

		if(FieldManApp.getTaskCusUno()!=0){
			for(GeneralClass c: FieldManApp.getCustomers()){
				if(c.value == FieldManApp.getTaskCusUno()){
					selCustomer  = c;
					customerAttv.setText(selCustomer.data1);
					break;
				}
			}
		}
		return v;
	}
	
	  
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) { 		
		    super.onCreateContextMenu(menu, v, menuInfo);
		    // a long press opens the menu without a click: the attachment is the one the menu was opened on
		    selImageAttach = (ImageAttach) gridView.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		    menu.add(0,0,1,"View Attachment"); 	
		    menu.add(0,1,1,"Remove Attachment"); 
		}				
		
		@Override
		public boolean onContextItemSelected(MenuItem item) {			
			
			if(selImageAttach != null){
			switch(item.getItemId()){ 
	        case 0:	 
				Intent intent = new Intent(getActivity(), CameraActivity.class);
				intent.putExtra("btnTag", ""+FieldManApp.getTransactionID());
		        intent.putExtra("existImagePath",selImageAttach.ImagePath);
				startActivityForResult(intent, 222); 
	            break;
	            
	        case 1:	 
	        	imageAttachs.remove(imageAttachs.indexOf(selImageAttach));
				FieldManApp.Toast(getActivity(), "Attachment Removed!");
		        gridView.setAdapter(new ImageAttachAdapter(getActivity(), imageAttachs));
	            break;            
			}	}
			return true;	
		}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.submenu, menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FieldManApp.hideSoftKeyBoard(getActivity());
		boolean b = false;
		if (item.getItemId() == R.id.submit) {
			saveNewInstallation();
			b = true;
		} else if (item.getItemId() == R.id.camera) {
			CameraDialogFragment frag = new CameraDialogFragment();
			frag .show(getActivity().getSupportFragmentManager(), "");
			b = true;
		} else {
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	private void saveNewInstallation() {
        if(!Utils.isAutoTimeIsOn(getActivity())){
            Utils.openSettingsWithAlert("Please Turn On Automatic Time!", getActivity());
        }else if(!Utils.isAutoTimeZonIsOn(getActivity())){
            Utils.openSettingsWithAlert("Please Turn On Automatic Time Zone too!", getActivity());
        }else {
            if (selDevice == null || selDevice.value == -1) {
                FieldManApp.Toast(getActivity(), "Choose a device!");
                return;
            }
            int CustomerUno = 0;
            String CustomerName = "";
            if (selCustomer == null || !customerAttv.getText().toString().equals(selCustomer.data1)) {
                if (customerAttv.getText().toString().isEmpty()) {
                    FieldManApp.Toast(getActivity(), "Enter a customer!");
                    customerAttv.requestFocus();
                    return;
                }
                CustomerName = customerAttv.getText().toString().trim();
            } else CustomerUno = selCustomer.value;

            List<GeneralClass> inputAndCheckList = new ArrayList<GeneralClass>();

            if (deviceID.getText().toString().trim().isEmpty()) {
                FieldManApp.Toast(getActivity(), "Enter device Id!");
                deviceID.requestFocus();
            } else if (vehicleID.getText().toString().trim().isEmpty()) {
                FieldManApp.Toast(getActivity(), "Enter vehicle Id!");
                vehicleID.requestFocus();
            } else if (vehicleModel.getText().toString().trim().isEmpty()) {
                FieldManApp.Toast(getActivity(), "Enter vehicle Model!");
                vehicleModel.requestFocus();
            } else if (edtBoadId.getText().toString().trim().isEmpty()) {
                FieldManApp.Toast(getActivity(), "Enter board Id !");
                edtBoadId.requestFocus();
            } else if (edtSimCard.getText().toString().trim().isEmpty()) {
                FieldManApp.Toast(getActivity(), "Enter SIM card number!");
                edtSimCard.requestFocus();
            } else if(FieldManApp.getCheckList().isEmpty() && FieldManApp.getInputConnection().isEmpty()) {
                FieldManApp.Toast(getActivity(), "Check list is empty");
            }else {
                if (!FieldManApp.getCheckList().isEmpty()) {
                    for (CheckList item : FieldManApp.getCheckList()) {
                        if (item.isSelected )  {
                            GeneralClass checkList = new GeneralClass();
                            checkList.data1 = item.getRemarks();
                            checkList.value = item.getItemUno();
                            checkList.value2 = item.getType();
                            checkList.value2 = item.getType();
                            inputAndCheckList.add(checkList);
                        }
                    }
                }

                if (!FieldManApp.getInputConnection().isEmpty()) {
                    for (CheckList item : FieldManApp.getInputConnection()){
                        if(item.isSelected){
                            GeneralClass inputCon = new GeneralClass();
                            inputCon.data1 = item.getRemarks();
                            inputCon.value = item.getItemUno();
                            inputCon.value2 = item.getType();
                            inputAndCheckList.add(inputCon);
                        }
                    }
                }


                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                JsonObject params = new JsonObject();
                params.addProperty("UserUno", FieldManApp.getUserUno());
                params.addProperty("CustomerUno", FieldManApp.getUserUno());
                params.addProperty("DeviceUno", selDevice.value);
                params.addProperty("odometer", GConvert.ToFloat(odometer.getText().toString()));
                params.addProperty("CustomerUno", CustomerUno);
                params.addProperty("CustomerName", CustomerName);
                params.addProperty("SimCardNo", edtSimCard.getText().toString());
                params.addProperty("BoardId", edtBoadId.getText().toString());
                params.addProperty("DeviceId", deviceID.getText().toString());
                params.addProperty("VehicleModel", vehicleModel.getText().toString());
                params.addProperty("VehicleId", vehicleID.getText().toString());
                params.addProperty("RegisterNo", registerNo.getText().toString());
                params.addProperty("remarks", remarks.getText().toString());
                params.addProperty("Latitude", FieldManApp.getLatitude());
                params.addProperty("Longitude", FieldManApp.getLongitude());
                params.add("taskSubAttachments", gson.toJsonTree(inputAndCheckList));

                String text = "";
                if (FieldManApp.getAccompanied().size() > 0) {
                    if(FieldManApp.getAccompanied().size() > 1){
                        int i = 0;
                        for (GeneralClass gc : FieldManApp.getAccompanied()) {
                            if (i == FieldManApp.getAccompanied().size() - 1) text += gc.value + "";
                            else text += gc.value + ",";
                            i++;
                        }
                    }else if(FieldManApp.getAccompanied().size() == 1)
                        text = FieldManApp.getAccompanied().get(0).value +"";
                }
                String images = "";
                if(!imageAttachs.isEmpty()){
                    int i = 0;
                    for (ImageAttach attach : imageAttachs) {
                            if (i == imageAttachs.size() - 1) images += attach.ImageName;
                            else images += attach.ImageName + ",";
                            i++;
                        }
                }
                params.addProperty("ImgAttachment", images);
                params.addProperty("TaskUno", FieldManApp.getOrderUno());
                params.addProperty("Accompanied", text);
                params.addProperty("latitude", FieldManApp.getLatitude());
                params.addProperty("longitude", FieldManApp.getLongitude());
                params.addProperty("EnteredOn", Utils.getDateTimeFormat().print(Utils.getCurrentDateTime()));
                long trnId = FieldManApp.getTransactionID();
                params.addProperty("trnId", trnId);
                Log.i("params", params.toString());
                FieldManApp.getmDbhelper().openDatabase();
                SQLiteDatabase db = FieldManApp.getmDbhelper().getDatabase();
                db.beginTransaction();
                {
                    int trnType = TransactionType.Installation.getValue();
                    {            // insert into transaction table
                        ContentValues cv = new ContentValues();
                        cv.put("Transaction_id", trnId);
                        cv.put("Transaction_user_uno", FieldManApp.getUserUno());
                        cv.put("Transaction_type", trnType);
                        cv.put("Transaction_has_signature", false);
                        cv.put("Transaction_text", params.toString());
                        db.insertOrThrow("TblTransaction", null, cv);
                    }
                    if (!imageAttachs.isEmpty()) {
                        for (ImageAttach attach : imageAttachs) {
                            ContentValues mcv = new ContentValues();
                            mcv.put("Transaction_id", FieldManApp.getTransactionID());
                            mcv.put("Transaction_user_uno", FieldManApp.getUserUno());
                            mcv.put("Transaction_type", TransactionType.ImageUpload.getValue());
                            mcv.put("Transaction_text", attach.ImageName + "|" + attach.ImagePath);
                            db.insertOrThrow("TblTransaction", null, mcv);
                        }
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

                selCustomer = null;
                customerAttv.setText("");
                devices.setSelection(0);
                selDevice = null;
                deviceID.setText("");
                vehicleID.setText("");
                odometer.setText("");
                accompanied.setText("");
                vehicleModel.setText("");
                edtSimCard.setText("");
                edtBoadId.setText("");
                remarks.setText("");
                registerNo.setText("");
                FieldManApp.getAccompanied().clear();
                remarks.setText("");
                ImgAttachPath = "";
                imageAttachs.clear();
                gridView.setAdapter(new ImageAttachAdapter(getActivity(), imageAttachs));
                devices.requestFocus();
            }
        }
		
	}
	
	 BroadcastReceiver accompanyUsers = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				populateAccompanied(FieldManApp.getAccompanied());
			}
	 };

    BroadcastReceiver camera = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startCamera();
        }
    };

    BroadcastReceiver gallery = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startGallery();
        }
    };

    public void startCamera() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);

        intent.putExtra("btnTag",""+FieldManApp.getTransactionID());
        intent.putExtra("existImagePath","");
        intent.putExtra("gridPostion",0);

        startActivityForResult(intent, 222);
    }

    public void startGallery() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            Intent intent = new Intent();
            intent.setType("image/jpeg");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,"Select Picture"), 333);
        }
        else  {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
            startActivityForResult(intent, 333);
        }

    }

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            ImgAttachPath = FieldManApp.getImageFilePath();

            String ImageName = ImgAttachPath.replace(FieldManApp.getMediaStoragePath()+File.separator,"");
            imageAttachs.add(new ImageAttach(ImageName,ImgAttachPath));
            FieldManApp.Toast(getActivity(), imageAttachs.size()+ " Attachment Added");
        }else if (requestCode == 333 && resultCode == Activity.RESULT_OK){
            Uri selectedImageUri = data.getData();
            String path = mUtils.getPath(getActivity(), selectedImageUri);
            imageAttachs.add(new ImageAttach(new File(path).getName(),path));
            FieldManApp.Toast(getActivity(), imageAttachs.size() + " Attachment Added");
        }

        gridView.setAdapter(new ImageAttachAdapter(getActivity(), imageAttachs));
        getActivity().invalidateOptionsMenu();
        gridView.requestFocus();
	}

	public void populateAccompanied(List<GeneralClass> accomps) {
		String text = "";
		if (accomps.size() == 1)
			text += accomps.get(0).data1;
		else
			for (int i = 0; i < accomps.size(); i++) {
				if (i == accomps.size() - 1)
					text += accomps.get(i).data1;
				else
					text += accomps.get(i).data1 + ",";
			}
		accompanied.setText(text);
	}


	private class BarCodeReaderBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the scanner pads its result with NUL characters
            String receivedata = intent.getStringExtra("result");
            if (receivedata != null) {
                receivedata = receivedata.replaceAll("\\u0000", "");
                Log.e("Barcode receivedata", receivedata.trim());
                if (selEdtForBarCode != null)
                    selEdtForBarCode.setText(receivedata);
            }
        }
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		try{
			selEdtForBarCode = (EditText) getActivity().findViewById(v.getId());
		}catch(Exception ee){}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
}
