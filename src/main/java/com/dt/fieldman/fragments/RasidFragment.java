/*
 * Drives a form that binds a tracking device to a vehicle through a chain of HTTP calls made with
 * Ion against FieldManApp.getRasid_url(). Master data fills the device-type spinner and the
 * company dropdown. Picking a company loads its devices, and picking a device reveals a check
 * button. The status lookup behind that button shows the vehicle's last location and then loads
 * the company's vehicles. The submit menu item posts the chosen company, device, vehicle and
 * checkbox flags. The steps share the sel* fields and vehicleStatus, and text watchers plus
 * clearLocationData reset later steps whenever an earlier choice changes, so the form must be
 * filled in that order.
 */
package com.dt.fieldman.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.VehicleImagesActivity;
import com.dt.fieldman.models.Attachment;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.models.RasidMasterData;
import com.dt.fieldman.models.Vehicle;
import com.dt.fieldman.models.VehicleStatus;
import com.dt.fieldman.utils.Response;
import com.dt.fieldman.utils.TypeFacedButton;
import com.dt.fieldman.utils.TypeFacedInstantAutoComplete;
import com.dt.fieldman.utils.TypeFacedTextView;
import com.dt.fieldman.utils.TypefaceCache;
import com.dt.fieldman.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request shows the progress dialog with 1 just before it starts, and its callback hides the
 * dialog with 0 as its first step, whether the call failed or not. Error toasts carry a distinct
 * Ref code per request so the failing call can be told apart.
 */
public class RasidFragment extends Fragment {
    private static final String TAG = RasidFragment.class.getName();
    /**
     * Set true only in the master-data callback; until then onDeviceCheck refuses to run and the
     * radio group listener ignores changes.
     */
    boolean isMasterDataLoaded = false;
    /**
     * Holds the whole master-data response; its deviceTypes list feeds the device-type spinner.
     */
    RasidMasterData rasidMasterData = null;
    @Bind(R.id.rasidRadioButton)
    RadioButton rasidRadioButton;
    @Bind(R.id.ownRadioButton)
    RadioButton ownRadioButton;
    @Bind(R.id.rasidOwnCompanyRadioGroup)
    RadioGroup rasidOwnCompanyRadioGroup;

    /**
     * Starts true to match the initially checked radio button, is flipped by the radio group
     * listener, and is sent on submit as isRasidDevice.
     */
    boolean isRasidCompany = true;
    @Bind(R.id.devices)
    Spinner deviceTypeSpinner;
    /**
     * Last device list returned for the selected company; replaced on every successful device
     * fetch.
     */
    List<GeneralClass> rasidDevices = null;
    /**
     * Set when a device is picked from deviceIDattv and cleared when the company text changes or
     * after a successful submit; its data1 is the device id used for the status lookup and the
     * submit.
     */
    GeneralClass selRasidDevice = null;
    /**
     * Set only by picking from the company dropdown; its value is sent as CompanyUno in every
     * company-scoped request and its data1 names the company in the no-vehicles toast. Editing the
     * company text does not clear it.
     */
    GeneralClass selRasidCompany = null;
    /**
     * Tracks the spinner's current device type; it is null when the spinner reports nothing
     * selected.
     */
    GeneralClass selDeviceType = null;
    @Bind(R.id.deviceIDattv)
    TypeFacedInstantAutoComplete deviceIDattv;
    @Bind(R.id.deviceCheckButton)
    TypeFacedButton deviceCheckButton;
    /**
     * First entry of the status lookup for the selected device; cleared by clearLocationData, and
     * required by both getVehicles and the submit.
     */
    VehicleStatus vehicleStatus = null;
    @Bind(R.id.viewVehicle)
    LinearLayout viewVehicle;
    @Bind(R.id.viewCompany)
    LinearLayout viewCompany;
    @Bind(R.id.viewDevice)
    LinearLayout viewDevice;
    @Bind(R.id.location_text_layout)
    LinearLayout locationTextLayout;
    @Bind(R.id.locationInfoText)
    TypeFacedTextView locationInfoText;
    @Bind(R.id.rasidCompany)
    TypeFacedInstantAutoComplete rasidCompanyAttv;


    @Bind(R.id.viewVehicleType)
    LinearLayout viewVehicleType;
    @Bind(R.id.rasidVehicle)
    TypeFacedInstantAutoComplete rasidVehicleAttv;
    /**
     * Set by picking from the vehicle dropdown and cleared by any later edit of that field's text,
     * including the clear done by clearLocationData.
     */
    Vehicle selRasidVehicle = null;
    @Bind(R.id.rasidVehicleType)
    TypeFacedInstantAutoComplete rasidVehicleType;
    Utils mUtils;
    @Bind(R.id.checkListView)
    LinearLayout checkListView;
    @Bind(R.id.ptoCheckBox)
    AppCompatCheckBox ptoCheckBox;
    @Bind(R.id.weighCheckBox)
    AppCompatCheckBox weighCheckBox;
    @Bind(R.id.buttonShowVehicleImage)
    TypeFacedButton buttonShowVehicleImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Utils is needed here because its inner adapter classes are created through this instance
        // later (mUtils.new ...).
        mUtils = new Utils(getActivity(), getActivity().getLayoutInflater());
        Ion.getDefault(getActivity()).configure().setLogging("MyLogs", Log.DEBUG);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the master-data request and the listeners are attached, because
        // both touch the bound fields.
        View v = inflater.inflate(R.layout.fragment_rasid, container, false);
        ButterKnife.bind(this, v);
        preLoadRasidMasterData();
        initializeViews();
        return v;
    }

    /**
     * Reuses the shared submenu resource but hides its camera item, leaving submit as the action
     * this screen handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.submenu, menu);
        MenuItem mi = menu.findItem(R.id.camera);
        mi.setVisible(false);
    }

    /**
     * Submit is refused with a settings prompt, returning false, unless the device uses both
     * automatic time and automatic time zone. Any other menu item, and a submit that passes both
     * checks, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FieldManApp.hideSoftKeyBoard(getActivity());

        if (item.getItemId() == R.id.submit) {
            if (!Utils.isAutoTimeIsOn(getActivity())) {
                Utils.openSettingsWithAlert("Please Turn On Automatic Time!", getActivity());
                return false;
            }
            if (!Utils.isAutoTimeZonIsOn(getActivity())) {
                Utils.openSettingsWithAlert("Please Turn On Automatic Time Zone too!", getActivity());
                return false;
            }
            attachDeviceToVehicle();
        }
        return true;
    }

    /**
     * Checks the required choices in a fixed order and toasts the first one missing, so a user
     * with no company chosen sees only "Choose a company!". The request is sent only when company,
     * device, checked status and vehicle are all set.
     */
    private void attachDeviceToVehicle() {

        if (!FieldManApp.isOnline(getActivity())) {
            return;
        }

        if (selRasidCompany == null) {
            FieldManApp.Toast(getActivity(), "Choose a company!");
        } else if (selRasidDevice == null) {
            FieldManApp.Toast(getActivity(), "No Device ID Selected!");
        } else if (vehicleStatus == null) {
            FieldManApp.Toast(getActivity(), "Vehicle should communicate");
        } else if (selRasidVehicle == null) {
            FieldManApp.Toast(getActivity(), "No Vehicle Selected!");

        } else {
            FieldManApp.showProgressDialog(1, getActivity());
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("VehicleUno", selRasidVehicle.VehicleUno);
            jsonObject.addProperty("DeviceId", selRasidDevice.data1);
            jsonObject.addProperty("CompanyUno", selRasidCompany.value);
            // Both values come straight from the checkboxes, which clearLocationData unchecks, so
            // they reflect what was ticked after the last device check.
            jsonObject.addProperty("isRasidDevice", isRasidCompany);
            jsonObject.addProperty("isPTOConnected", ptoCheckBox.isChecked());
            jsonObject.addProperty("isWeighSensorConnected", weighCheckBox.isChecked());
            Ion.with(this).
                    load(FieldManApp.getRasid_url() + "UpdateRasidVehicle").
                    setJsonObjectBody(jsonObject).as(Response.class)
                    .setCallback(new FutureCallback<Response>() {
                        @Override
                        public void onCompleted(Exception e, Response result) {
                            FieldManApp.showProgressDialog(0, getActivity());
                            if (e != null || result == null) {
                                FieldManApp.Toast(getActivity(), "Error In Connection!. Ref:11");
                                return;
                            }

                            // On success the form is reset to its first step. Clearing the company
                            // text also fires that field's watcher, which empties the device field
                            // and hides the check button. The explicit nulls then make sure
                            // nothing from this submission can be reused.
                            if (result.respStatus == true) {
                                FieldManApp.Toast(getActivity(), "Vehicle Successfully Updated!");
                                clearLocationData();
                                rasidCompanyAttv.setText("");
                                deviceIDattv.setText("");
                                selRasidCompany=null;
                                selRasidDevice=null;
                                deviceIDattv.setAdapter(null);
                                rasidVehicleAttv.setAdapter(null);
                            } else {
                                FieldManApp.Toast(getActivity(), result.respMessage);
                                return;
                            }
                        }
                    });
        }
    }


    /**
     * Does nothing offline, which leaves isMasterDataLoaded false and blocks the device check
     * until the view is created again.
     */
    private void preLoadRasidMasterData() {
        if (!FieldManApp.isOnline(getActivity())) {
            return;
        }
        FieldManApp.showProgressDialog(1, getActivity());
        Ion.with(this)
                .load(FieldManApp.getRasid_url() + "GetRasidMasterData?LanguageUno=1033&UserUno=1&CompanyUno=1")
                .as(RasidMasterData.class)
                .setCallback(new FutureCallback<RasidMasterData>() {
                    @Override
                    public void onCompleted(Exception e, RasidMasterData result) {
                        FieldManApp.showProgressDialog(0, getActivity());
                        if (e != null || result == null) {
                            FieldManApp.Toast(getActivity(), "Error In Connection!. Ref:12");
                            return;
                        }
                        isMasterDataLoaded = true;
                        rasidMasterData = result;

                        deviceTypeSpinner.setAdapter(mUtils.new SpinnerGeneralClassAdapter(getActivity(), R.layout.spinner_row, rasidMasterData.deviceTypes));
                        rasidCompanyAttv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row, result.companies));

                        // Reloads devices only if a company was already chosen by the time the
                        // response arrives, for example when the view is rebuilt on this same
                        // fragment instance.
                        if (isRasidCompany && selRasidCompany != null) {
                            getRasidDevices();
                        }
                    }
                });
    }

    /**
     * Empties the device dropdown before the request so an old company's devices cannot be picked
     * while the new list loads. On a failed call it stays empty.
     */
    private void getRasidDevices() {
        if (!FieldManApp.isOnline(getActivity())) {
            return;
        }
        if (selRasidCompany == null) {
            FieldManApp.Toast(getActivity(), "Choose a company!");
        } else {
            deviceIDattv.setAdapter(null);
            FieldManApp.showProgressDialog(1, getActivity());
            Ion.with(this)
                    .load(FieldManApp.getRasid_url() + "GetDevicesForRasidCompany?LanguageUno=1033&UserUno=1&CompanyUno=" + selRasidCompany.value)
                    .as(new TypeToken<List<GeneralClass>>() {
                    })

                    .setCallback(new FutureCallback<List<GeneralClass>>() {
                        @Override
                        public void onCompleted(Exception e, List<GeneralClass> result) {
                            FieldManApp.showProgressDialog(0, getActivity());
                            if (e != null || result == null) {
                                FieldManApp.Toast(getActivity(), "Error In Connection!. Ref:13");
                                return;
                            }
                            rasidDevices = result;
                            deviceIDattv.setAdapter(mUtils.new GeneralClassAdapter(getActivity(), R.layout.spinner_row, result));
                        }
                    });
        }
    }

    /**
     * Requires loaded master data, a company and a device, checked in that order. Old location
     * data is cleared before the lookup so a stale status can never be submitted with a new
     * device.
     */
    public void onDeviceCheck(View v) {
        if (!FieldManApp.isOnline(getActivity())) {
            return;
        }
        if (!isMasterDataLoaded) {
            FieldManApp.Toast(getActivity(), "Data Not Loaded! Contact Support");
        } else if (selRasidCompany == null) {
            FieldManApp.Toast(getActivity(), "Choose a Company!");
        } else if (selRasidDevice == null) {
            FieldManApp.Toast(getActivity(), "Choose a Device!");
        } else {
            clearLocationData();
            String deviceId = selRasidDevice.data1;
            FieldManApp.showProgressDialog(1, getActivity());
            Ion.with(this)
                    .load(FieldManApp.getRasid_url() + "GetVehicleStatusForRasid?deviceId=" + deviceId + "&companyUno=" + selRasidCompany.value)
                    .as(new TypeToken<List<VehicleStatus>>() {
                    })
                    .setCallback(new FutureCallback<List<VehicleStatus>>() {
                        @Override
                        public void onCompleted(Exception e, List<VehicleStatus> result) {
                            FieldManApp.showProgressDialog(0, getActivity());
                            FieldManApp.hideSoftKeyBoard(getActivity());
                            if (e != null || result == null) {
                                FieldManApp.Toast(getActivity(), "Error In Connection!. Ref:14");
                                return;
                            }
                            // An empty list means no status exists for the device, so
                            // vehicleStatus stays null after the earlier clear and submit stays
                            // blocked.
                            if (result.isEmpty()) {
                                FieldManApp.Toast(getActivity(), "Vehicle Not Communicating!");
                            } else {

                                // Only the first status entry is used, and the vehicle sections
                                // are revealed only when it is non-null.
                                vehicleStatus = result.get(0);
                                if (vehicleStatus != null) {
                                    locationTextLayout.setVisibility(View.VISIBLE);
                                    locationInfoText.setText(vehicleStatus.LocationEn + "\n" + vehicleStatus.lat + "," + vehicleStatus.lon + "\nTime: " + vehicleStatus.lastDateTIme + "\nIgnition Status:" + vehicleStatus.IgnitionStatus);
                                    viewVehicle.setVisibility(View.VISIBLE);
                                    viewVehicleType.setVisibility(View.VISIBLE);
                                    checkListView.setVisibility(View.VISIBLE);
                                    // Vehicles are loaded only after a status exists, which also
                                    // satisfies getVehicles' own vehicleStatus check.
                                    getVehicles();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Expects selRasidCompany to be set, since its value and data1 are read without a null check;
     * this holds when called from onDeviceCheck's callback, which required a company.
     */
    public void getVehicles() {
        if (vehicleStatus == null) {
            FieldManApp.Toast(getActivity(), "Kindly Check Vehicle Status First!");
        } else {
            FieldManApp.showProgressDialog(1, getActivity());

            // 1 = Rasid device, 2 = own device
            int RasidDeviceTypeCategoryUno = 1;
            // The category follows the radio button's current state rather than isRasidCompany.
            if (rasidRadioButton.isChecked()) {
                RasidDeviceTypeCategoryUno = 1;
            } else {
                RasidDeviceTypeCategoryUno = 2;
            }
                    Ion.with(this)
                    .load(FieldManApp.getRasid_url() + "GetVehiclesForRasid?LanguageUno=1033&UserUno=1&CompanyUno=" + selRasidCompany.value + "&DeviceTypeCategoryUno=" + String.valueOf(RasidDeviceTypeCategoryUno))
                    .as(new TypeToken<ArrayList<Vehicle>>() {
                    })
                    .setCallback(new FutureCallback<ArrayList<Vehicle>>() {

                        @Override
                        public void onCompleted(Exception e, ArrayList<Vehicle> result) {
                            FieldManApp.showProgressDialog(0, getActivity());
                            if (e != null || result == null) {
                                FieldManApp.Toast(getActivity(), "Error In Connection!. Ref:15");
                                return;
                            }
                            // With no vehicles the dropdown adapter is removed, so a list from an
                            // earlier company cannot be picked.
                            if (result.isEmpty()) {
                                FieldManApp.Toast(getActivity(), "No Vehicles For "+selRasidCompany.data1);
                                rasidVehicleAttv.setAdapter(null);
                            } else {
                                rasidVehicleAttv.setAdapter(mUtils.new VehicleAdapter(getActivity(), R.layout.spinner_row, result));
                            }
                        }
                    });

        }

    }

    /**
     * Applies the app font and colour to the four autocomplete fields, then wires the listeners
     * that enforce the step order. For autocomplete picks, the chosen text is written into the
     * field before the item click listener runs, so each field's watcher reset happens first and
     * the click then sets the new choice.
     */
    private void initializeViews() {


        rasidVehicleAttv.setTextColor(getResources().getColor(R.color.dt_blue));
        rasidVehicleAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), getString(R.string.app_font)));
        rasidCompanyAttv.setTextColor(getResources().getColor(R.color.dt_blue));
        rasidCompanyAttv.setTypeface(TypefaceCache.get(getActivity().getAssets(), getString(R.string.app_font)));
        deviceIDattv.setTextColor(getResources().getColor(R.color.dt_blue));
        deviceIDattv.setTypeface(TypefaceCache.get(getActivity().getAssets(), getString(R.string.app_font)));
        rasidVehicleType.setTextColor(getResources().getColor(R.color.dt_blue));
        rasidVehicleType.setTypeface(TypefaceCache.get(getActivity().getAssets(), getString(R.string.app_font)));

        rasidOwnCompanyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changes made before master data arrives are ignored, which keeps isRasidCompany
                // at its initial value.
                if (isMasterDataLoaded) {

                    clearLocationData();

                    switch (checkedId) {
                        case R.id.rasidRadioButton:
                            isRasidCompany = true;
                            break;
                        case R.id.ownRadioButton:
                            isRasidCompany = false;
                            break;
                        // An id matching neither button, such as -1 when the group is cleared,
                        // returns without refetching devices.
                        default:
                            return;
                    }
                    // Refetches the device list for the current company; with no company chosen
                    // this only shows the choose-a-company toast.
                    getRasidDevices();
                }
            }
        });
        deviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selDeviceType = (GeneralClass) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selDeviceType = null;
            }
        });
        deviceIDattv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selRasidDevice = (GeneralClass) parent.getItemAtPosition(position);
                deviceCheckButton.setVisibility(View.VISIBLE);
                clearLocationData();
            }
        });

        deviceIDattv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                deviceCheckButton.setVisibility(View.GONE);
            }
        });
        rasidCompanyAttv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                deviceIDattv.setText("");
                deviceIDattv.setAdapter(null);
                selRasidDevice = null;
                clearLocationData();
            }
        });
        rasidCompanyAttv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selRasidCompany = (GeneralClass) parent.getItemAtPosition(position);
                FieldManApp.hideSoftKeyBoard(getActivity());
                getRasidDevices();
            }
        });
        rasidVehicleAttv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selRasidVehicle = (Vehicle) parent.getItemAtPosition(position);
                FieldManApp.hideSoftKeyBoard(getActivity());
                rasidVehicleType.setText(selRasidVehicle.VehicleTypeName);
                buttonShowVehicleImage.setVisibility(View.VISIBLE);
            }
        });
        rasidVehicleAttv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                rasidVehicleType.setText("");
                buttonShowVehicleImage.setVisibility(View.GONE);
                selRasidVehicle=null;
            }
        });


        deviceCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeviceCheck(deviceCheckButton);
            }
        });
        buttonShowVehicleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is shown only after a vehicle pick and hidden on any vehicle text
                // change, so selRasidVehicle is set when this runs.
                getVehiclesAttachment(selRasidVehicle);
            }
        });


    }

    /**
     * Fetches the vehicle's attachments and hands them to VehicleImagesActivity through its static
     * selVehicleAttachment field, which is set before the activity is started.
     */
    public void getVehiclesAttachment(Vehicle vehicle) {

        FieldManApp.showProgressDialog(1, getActivity());

        try {
            Ion.with(this)
                    .load(FieldManApp.getRasid_url()+ "GetVehicleAttachments?VehicleUno=" + vehicle.VehicleUno + "&LanguageUno=" + getString(R.string.language_uno))
                    .as(new TypeToken<ArrayList<Attachment>>() {
                    })
                    .setCallback(new FutureCallback<ArrayList<Attachment>>() {
                        @Override
                        public void onCompleted(Exception e, ArrayList<Attachment> result) {
                            FieldManApp.showProgressDialog(0, getActivity());
                            if (e != null || result == null) {
                                FieldManApp.Toast(getActivity(), "Error In Connection!. Ref:22");
                                return;
                            }
                            if (result == null || result.isEmpty()) {
                                FieldManApp.Toast(getActivity(), "No Images Found");
                            } else {
                                VehicleImagesActivity.selVehicleAttachment = result;
                                Intent intent = new Intent(getActivity(), VehicleImagesActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });

        } catch (Exception ex) {
            FieldManApp.Toast(getActivity(), "Images are too big.We cant show it now. Ref:42");
        }

    }


    /**
     * Resets everything that depends on a checked device: status, location text, the hidden
     * sections and the checklist boxes. Clearing rasidVehicleAttv also fires its watcher, which
     * clears selRasidVehicle and hides the image button, so the vehicle must be picked again after
     * each new check.
     */
    void clearLocationData() {
        vehicleStatus = null;
        locationInfoText.setText("");
        locationTextLayout.setVisibility(View.GONE);
        viewDevice.setVisibility(View.GONE);
        viewVehicle.setVisibility(View.GONE);
        viewVehicleType.setVisibility(View.GONE);
        checkListView.setVisibility(View.GONE);
        rasidVehicleType.setText("");
        rasidVehicleAttv.setText("");
        ptoCheckBox.setChecked(false);
        weighCheckBox.setChecked(false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the bound views once the view hierarchy is destroyed; a new onCreateView binds
        // them again.
        ButterKnife.unbind(this);
    }
}
