/*
 * Form for posting an odometer reading: the user picks a vehicle, which fills in its device ID,
 * customer and app, then types the reading and sends it to the UpdateOdometer endpoint.
 * selVehicle, selCus and selApp are set by the vehicle item click and cleared by any edit of the
 * vehicle text, so a submission is only possible right after a pick. onUpdate validates the form,
 * disables the inputs and posts JSON. Its callback re-enables the inputs and either resets the
 * form or shows the server's message. onUpdateButton moves the button through its start, success
 * and error states.
 */
package com.dt.fieldman.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.models.Vehicle;
import com.dd.processbutton.iml.ActionProcessButton;
import com.dt.fieldman.utils.Constants;
import com.dt.fieldman.utils.GConvert;
import com.dt.fieldman.utils.TypeFacedInstantAutoComplete;
import com.dt.fieldman.utils.TypefaceCache;
import com.dt.fieldman.utils.Utils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;

public class UpdateOdoFragment extends Fragment {
    EditText deviceID;
    TypeFacedInstantAutoComplete appsAttv;
    Spinner tanker;
    EditText odometer;
    ActionProcessButton btnUpdate;
public static String ACCOMPANYDIALOG= "com.dt.fieldman.accompanyDialog";
    TypeFacedInstantAutoComplete vehicleAttv;
    TypeFacedInstantAutoComplete customerAttv;
    GeneralClass selApp;
    Vehicle selVehicle;
    GeneralClass selCus;
    Utils mUtils;
    /**
     * An empty string means no attachment; after a successful update, the file at this path is
     * deleted and the camera icon in menu m is reset.
     */
    public String ImgAttachPath="";
    View submit;
    /**
     * Holds the menu captured in onCreateOptionsMenu so the success callback can change the camera
     * item's icon later.
     */
    Menu m;
    public UpdateOdoFragment() {
        selVehicle=null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtils=new Utils(getActivity(), getActivity().getLayoutInflater());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v=inflater.inflate(R.layout.fragment_updateodo, container, false);
        mUtils.setInsets(getActivity(), v.findViewById(R.id.scrollView));
        submit =v.findViewById(R.id.submit);
        btnUpdate=(ActionProcessButton)v.findViewById(R.id.btnUpdate);
        btnUpdate.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        btnUpdate.setMode(ActionProcessButton.Mode.ENDLESS);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdate();
            }
        });

        appsAttv=(TypeFacedInstantAutoComplete)v.findViewById(R.id.apps);
        // The app field stays disabled and is only filled from the chosen vehicle's AppUno.
        appsAttv.setEnabled(false);
        appsAttv.hideClearButton();
        appsAttv.setTextColor(getResources().getColor(R.color.dt_blue));
        appsAttv.setTextSize(15);
        appsAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        // The mUtils.new syntax builds Utils' inner adapter classes, which need this Utils
        // instance.
        appsAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getApps()));
        vehicleAttv=(TypeFacedInstantAutoComplete)v.findViewById(R.id.vehicles);
        vehicleAttv.setTextColor(getResources().getColor(R.color.dt_blue));
         vehicleAttv.hideClearButton();
        vehicleAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        vehicleAttv.setAdapter(mUtils.new VehicleAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getVehicles()));
        vehicleAttv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyboard is hidden after a pick so the filled-in fields are not covered.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(vehicleAttv.getWindowToken(), 0);
                selVehicle=(Vehicle)parent.getItemAtPosition(position);
                deviceID.setText(selVehicle.DeviceId);
                // getCustomer returns null when no customer matches; the customer field is then
                // left as the text watcher cleared it.
                selCus=getCustomer(selVehicle.CustomerUno);
                Log.e("Customer", "uno" +selVehicle.CustomerUno);
                if(selCus!=null)
                    customerAttv.setText(selCus.data1);
                selApp=getApp(selVehicle.AppUno);
                if(selApp!=null)
                    appsAttv.setText(selApp.data1);
            }
        });

        deviceID=(EditText)v.findViewById(R.id.deviceID);
        deviceID.setTextColor(getResources().getColor(R.color.dt_blue));
        deviceID.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        odometer=(EditText)v.findViewById(R.id.odometer);
        odometer.setTextColor(Color.parseColor("#FFE51400"));
        odometer.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));

        customerAttv=(TypeFacedInstantAutoComplete)v.findViewById(R.id.customers);
        customerAttv.setTextColor(getResources().getColor(R.color.dt_blue));
        customerAttv.hideClearButton();
        customerAttv.setTextSize(15);
            customerAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        customerAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getCustomers()));
        customerAttv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GeneralClass sel = (GeneralClass) parent.getItemAtPosition(position);

            }
        });
        vehicleAttv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit of the vehicle text invalidates the earlier pick, so the dependent
                // fields are cleared, each only when it holds text.
                if(!deviceID.getText().toString().isEmpty())
                    deviceID.setText("");
                if(!customerAttv.getText().toString().isEmpty())
                    customerAttv.setText("");
                if(!appsAttv.getText().toString().isEmpty())
                    appsAttv.setText("");
                // The clear button is shown only while the vehicle field has text.
                if(s.length()>0)
                    vehicleAttv.showClearButton();
                else
                vehicleAttv.hideClearButton();
                // Clearing all three selections makes onUpdate refuse to submit until a vehicle is
                // picked again from the list.
                selApp=null;
                selCus=null;
                selVehicle=null;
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
        // The vehicle adapter is rebuilt on every resume so it reflects the FieldManApp vehicle
        // list as it stands now, not as it was when the view was created.
        vehicleAttv.setAdapter(mUtils.new VehicleAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getVehicles()));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private GeneralClass getCustomer(int cusUno) {
        // Linear search that returns the first customer whose value equals cusUno, or null if none
        // does.
        GeneralClass mcus=null;
        for(GeneralClass cus:FieldManApp.getCustomers()) {
            if(cus.value==cusUno){
                mcus=cus;
                break;
            }
        }
        return mcus;
    }private GeneralClass getApp(int appUno) {
        // Same first-match lookup as getCustomer, but over FieldManApp.getApps(); it returns null
        // when no app's value equals appUno.
        GeneralClass mcus=null;
        for(GeneralClass cus:FieldManApp.getApps()) {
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
        m=menu;
        inflater.inflate(R.menu.submenu, menu);

        // The camera item is hidden on this screen, although the success path still resets its
        // icon.
        menu.findItem(R.id.camera).setVisible(false);
    }

    public void onUpdate() {
        // Checks run in order: a picked vehicle, then a non-empty odometer, then connectivity;
        // when offline, nothing happens and no message is shown.
        if(selVehicle==null){
            FieldManApp.Toast(getActivity(), "Choose a vehicle!");
        }
        else if(odometer.getText().toString().isEmpty()){
            FieldManApp.Toast(getActivity(), "Specify Odometer!");
            odometer.requestFocus();
        }else if(FieldManApp.isOnline(getActivity())) {
            // The button shows progress and is disabled, and the vehicle and odometer inputs are
            // locked, so the selection cannot change while the request is in flight.
            onUpdateButton(btnUpdate, Constants.LOGIN_START);
            vehicleAttv.setEnabled(false);
            odometer.setEnabled(false);

            final JsonObject params = new JsonObject();
            params.addProperty("UserUno", FieldManApp.getUserUno());
            params.addProperty("deviceId", selVehicle.DeviceId);
            params.addProperty("latitude", FieldManApp.getLatitude());
            params.addProperty("longitude", FieldManApp.getLongitude());
            params.addProperty("ApplicationUno", selVehicle.AppUno);
            // The odometer text is sent as a float through GConvert.ToFloat, not as the raw
            // string.
            params.addProperty("Odometer", GConvert.ToFloat(odometer.getText().toString()));
            Log.i("params", params.toString());
            Ion.with(this)
                    .load(FieldManApp.getBase_url() + "UpdateOdometer")
                    .setJsonObjectBody(params)
                    .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    // The inputs are unlocked whatever the outcome, before the result is examined.
                    vehicleAttv.setEnabled(true);
                    odometer.setEnabled(true);
                    FieldManApp.showProgressDialog(0, getActivity());
                    if (e != null) {
                        onUpdateButton(btnUpdate, Constants.LOGIN_ERROR);
                        Toast.makeText(getActivity(), "Error Posting Data to Server!\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (result.get("respStatus").getAsBoolean()) {
                        onUpdateButton(btnUpdate, Constants.LOGIN_SUCCESS);
                        selVehicle = null;
                        // Clearing the vehicle text also fires the text watcher, which empties the
                        // device ID, customer and app fields.
                        vehicleAttv.setText("");
                        selCus = null;
                        selApp = null;
                        odometer.setText("");

                        // The shared accompanied list in FieldManApp is emptied only after a
                        // successful update.
                        FieldManApp.getAccompanied().clear();
                        if (!ImgAttachPath.isEmpty()) {
                            File file = new File(ImgAttachPath);
                            // The path is reset and the icon restored only when the file still
                            // existed; otherwise ImgAttachPath keeps its old value.
                            if (file.exists()) {
                                file.delete();
                                m.findItem(R.id.camera).setIcon(R.drawable.add_camera);
                                ImgAttachPath = "";
                            }
                        }
                    } else {
                        onUpdateButton(btnUpdate, Constants.LOGIN_ERROR);
                        FieldManApp.Toast(getActivity(), result.get("respMessage").getAsString());
                    }
                }
            });
        }
    }


    // state: 1 = in progress, 100 = done (resets after a delay), 3 = idle
    private void onUpdateButton(final ActionProcessButton btn, int state){
        // With the button in ENDLESS mode, a progress of 1 starts its running animation, and
        // disabling it blocks a second submit.
        if(state==Constants.LOGIN_START){
            btn.setProgress(1);
            btn.setEnabled(false);
        }
        else if(state==Constants.LOGIN_SUCCESS){
            // A progress of 100 shows the done state; 4000 ms later, the LOGIN_ERROR branch resets
            // the progress to 0, re-enables the button and restores its label.
            btn.setProgress(100);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUpdateButton(btn,Constants.LOGIN_ERROR);
                    btn.setEnabled(true);
                }
            }, 4000);
        }else if(state==Constants.LOGIN_ERROR){
            // Shared by failures and the delayed reset after a success, it returns the button to
            // idle with its original label.
            btn.setProgress(0);
            btn.setEnabled(true);
            btn.setText("UPDATE ODOMETER");
        }
    }


}
