/*
 * Lets the user pick a vehicle from an auto-complete list, fills in its device ID and customer,
 * and shows that vehicle's maintenance history. On the submit menu item it posts the user and
 * vehicle numbers to the GetMtnHistoryForVehicle service and lists the returned JSON array as
 * rows. Picking a vehicle sets selVehicle, selCus and selApp together, and any edit of the vehicle
 * text clears all three along with the dependent fields. A submit therefore only proceeds after a
 * fresh pick whose customer number matched a known customer. The request runs asynchronously
 * through Ion, and its callback restores the form and either fills the list or shows the empty
 * message.
 */
package com.dt.fieldman.fragments;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.MapActivity;
import com.dt.fieldman.R;
import com.dt.fieldman.adapter.MaintenanceHistoryListAdapter;
import com.dt.fieldman.adapter.VehicleStatusAdapter;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.models.Vehicle;
import com.dt.fieldman.models.VehicleStatus;
import com.dt.fieldman.utils.TypeFacedInstantAutoComplete;
import com.dt.fieldman.utils.TypeFacedTextView;
import com.dt.fieldman.utils.TypefaceCache;
import com.dt.fieldman.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceHistoryFragment extends Fragment {

    View rootView, submit;
    EditText deviceID;
    TypeFacedTextView vehicleDet, emptyList;
    TypeFacedInstantAutoComplete vehicleAttv;
    Spinner tanker;

    /**
     * Backs the VehicleStatusAdapter set by the text watcher and is the list the row-click handler
     * indexes into.
     */
    List<VehicleStatus> vStatuses = new ArrayList<>();
    ListView mMaintenanceHistoryList;
    Utils mUtils;

    /**
     * Current selection: selVehicle and selCus must both be non-null for submit to send a request.
     */
    Vehicle selVehicle = null;
    GeneralClass selCus, selApp;
    TypeFacedInstantAutoComplete customerAttv;
    Menu optionsMenu;

    public MaintenanceHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreateView, which runs after onCreate, uses it for insets and for
        // both auto-complete adapters.
        mUtils = new Utils(getActivity(), getActivity().getLayoutInflater());
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, so there would be no submit action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_maintenance_history, container, false);
        mUtils.setInsets(getActivity(), rootView.findViewById(R.id.scrollView));
        submit = rootView.findViewById(R.id.submit);
        vehicleDet = (TypeFacedTextView) rootView.findViewById(R.id.vehicleDet);
        emptyList = (TypeFacedTextView) rootView.findViewById(R.id.empty_list);
        mMaintenanceHistoryList = (ListView) rootView.findViewById(R.id.maintenance_List);
        vehicleAttv = (TypeFacedInstantAutoComplete) rootView.findViewById(R.id.vehicles);
        vehicleAttv.setTextColor(getResources().getColor(R.color.dt_blue));
        vehicleAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        vehicleAttv.setAdapter(mUtils.new VehicleAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getVehicles()));
        vehicleAttv.hideClearButton();

        // Picking an item first replaces the text, which fires the watcher below and clears the
        // selection. Only then does this listener run, so the values set here are the ones that
        // remain.
        vehicleAttv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(vehicleAttv.getWindowToken(), 0);
                // The customer and app are resolved from the vehicle's CustomerUno and AppUno by
                // scanning the app-wide lists.
                selVehicle = (Vehicle) parent.getItemAtPosition(position);
                deviceID.setText(selVehicle.DeviceId);
                selCus = getCustomer(selVehicle.CustomerUno);
                Log.e("Customer", "uno" + selVehicle.CustomerUno);
                // The customer text is filled only when a match is found. Otherwise selCus stays
                // null and submit reports "Invalid Vehicle!".
                if (selCus != null)
                    customerAttv.setText(selCus.data1);
                selApp = getApp(selVehicle.AppUno);
            }
        });


        // deviceID and customerAttv are looked up after the listeners that use them are attached.
        // This is fine because those listeners only fire after onCreateView has returned.
        deviceID = (EditText) rootView.findViewById(R.id.deviceID);
        deviceID.setTextColor(getResources().getColor(R.color.dt_blue));
        deviceID.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        customerAttv = (TypeFacedInstantAutoComplete) rootView.findViewById(R.id.customers);
        customerAttv.hideClearButton();
        customerAttv.setTextColor(getResources().getColor(R.color.dt_blue));
        customerAttv.setTextSize(15);
        customerAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), "Montserrat-Regular.ttf"));
        customerAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getCustomers()));
        customerAttv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GeneralClass itemAtPosition = ((GeneralClass) parent.getItemAtPosition(position));
            }
        });

        vehicleAttv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any change to the vehicle text invalidates the earlier result. It hides the
                // empty message, clears the device ID, customer, details and statuses, and resets
                // the list to an empty status adapter.
                emptyList.setVisibility(View.GONE);
                if (!deviceID.getText().toString().isEmpty())
                    deviceID.setText("");
                if (!customerAttv.getText().toString().isEmpty())
                    customerAttv.setText("");
                vStatuses.clear();
                vehicleDet.setText("");
                if (mMaintenanceHistoryList != null)
                    mMaintenanceHistoryList.setAdapter(new VehicleStatusAdapter(getActivity(), R.layout.status_row, vStatuses));

                // The clear button is visible only while the vehicle field has text.
                if (s.length() > 0) {
                    vehicleAttv.showClearButton();
                } else {
                    vehicleAttv.hideClearButton();
                }
                selApp = null;
                selCus = null;
                selVehicle = null;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mMaintenanceHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up in vStatuses, not in the list's current adapter, so nothing
                // happens while vStatuses is empty. A status whose lat or lon is exactly 0.0 is
                // rejected with a toast instead of opening the map.
                if (vStatuses != null && !vStatuses.isEmpty()) {
                    VehicleStatus vStatus = vStatuses.get(position);
                    if (vStatus.lat != 0.0 && vStatus.lon != 0.0) {
                        FieldManApp.setSelVehicleStatus(vStatus);
                        startActivity(new Intent(getActivity(), MapActivity.class));
                    } else FieldManApp.Toast(getActivity(), "Invalid location!");
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter on every resume so the suggestions reflect the current contents of
        // FieldManApp.getVehicles().
        vehicleAttv.setAdapter(mUtils.new VehicleAdapter(getActivity(), R.layout.spinner_row, FieldManApp.getVehicles()));
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Linear scan that returns the first customer whose value equals cusUno, or null if none does.
     * For example, with values 3, 7, 7 and cusUno 7, the first 7 is returned.
     */
    private GeneralClass getCustomer(int cusUno) {
        GeneralClass mcus = null;
        for (GeneralClass cus : FieldManApp.getCustomers())
            if (cus.value == cusUno) {
                mcus = cus;
                break;
            }
        return mcus;
    }

    /**
     * Same first-match scan as getCustomer, but over FieldManApp.getApps().
     */
    private GeneralClass getApp(int appUno) {
        GeneralClass mcus = null;
        for (GeneralClass cus : FieldManApp.getApps())
            if (cus.value == appUno) {
                mcus = cus;
                break;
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
        optionsMenu = menu;
        inflater.inflate(R.menu.submenu, menu);
        // Only the camera item is hidden. The submit item is handled in onOptionsItemSelected.
        menu.findItem(R.id.camera).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Checks run in order: no vehicle picked shows a toast and focuses the field, no matching
        // customer shows "Invalid Vehicle!", and offline consumes the click. Only when all pass is
        // the request sent.
        if (item.getItemId() == R.id.submit) {
            if (selVehicle == null) {
                FieldManApp.Toast(getActivity(), "Choose a vehicle!");
                vehicleAttv.requestFocus();
                return true;
            } else if (selCus == null) {
                FieldManApp.Toast(getActivity(), "Invalid Vehicle!");
                return true;
            } else if (!FieldManApp.isOnline(getActivity())) {
                return true;
            } else {
                // The progress bar is shown and the form hidden before the call, and the callback
                // reverses both whatever the outcome.
                rootView.findViewById(R.id.smoothProgress).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.mview).setVisibility(View.INVISIBLE);
                // This path falls through to super.onOptionsItemSelected rather than returning
                // true.
                loadHistoryOfVehicle(selVehicle.VehicleUno);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadHistoryOfVehicle(int vehicleUno) {

        // Request body has the form {"userUno": ..., "vehicleUno": ...}, sent as JSON to the base
        // URL plus the endpoint name.
        JsonObject j = new JsonObject();
        j.addProperty("userUno", FieldManApp.getUserUno());
        j.addProperty("vehicleUno", vehicleUno);

        FieldManApp.showProgressDialog(1, getActivity());
        Log.d("GetMtnHistoryForVehicle", j.toString());
        Ion.with(MaintenanceHistoryFragment.this)
                .load(FieldManApp.getBase_url() + "GetMtnHistoryForVehicle")
                .setJsonObjectBody(j)
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        // Progress is dismissed and the form restored before the result is
                        // checked, so the screen is never left in the loading state.
                        FieldManApp.showProgressDialog(0, getActivity());
                        rootView.findViewById(R.id.mview).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.smoothProgress).setVisibility(View.GONE);
                        // A connection error and a null result each show a toast and leave the
                        // list untouched. An empty array shows the empty-list message instead.
                        if (e != null)
                            Toast.makeText(getActivity(), "Error in connection", Toast.LENGTH_LONG).show();
                        else if (result == null)
                            Toast.makeText(getActivity(), "No history found for this vehicle", Toast.LENGTH_LONG).show();
                        else {
                            if (result.size() > 0) {
                                emptyList.setVisibility(View.GONE);
                                // The old adapter is cleared before the new one built from the
                                // JSON array is attached.
                                mMaintenanceHistoryList.setAdapter(null);
                                MaintenanceHistoryListAdapter adapter = new MaintenanceHistoryListAdapter(getActivity(), R.layout.maintenance_history_list_row, result);
                                mMaintenanceHistoryList.setAdapter(adapter);
                            } else {
                                emptyList.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
}
