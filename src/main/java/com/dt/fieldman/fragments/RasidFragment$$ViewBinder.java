/*
 * Binds the views of a RasidFragment layout into that fragment's fields and releases them again.
 * bind looks up each view by its resource id in the given source, casts it to the field's type and
 * stores it on the target. unbind sets the same nineteen fields back to null. bind must run after
 * the layout exists and before the fields are used, and unbind once the views are no longer
 * needed, so the fragment stops holding references to them.
 */
package com.dt.fieldman.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dt.fieldman.R;

/**
 * T is bounded by RasidFragment so the binder can write that fragment's view fields directly,
 * which means those fields must not be private.
 */
public class RasidFragment$$ViewBinder<T extends RasidFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field gets one findRequiredView followed by one castView, in layout order. The quoted
   * description names the field, so a missing view or a view of the wrong type fails with an
   * exception that says which field it was.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The resource id rasidCompany lands in the field rasidCompanyAttv, so the id and the field
    // name differ. Renaming either side means updating the id, the field and the description
    // string here together.
    view = finder.findRequiredView(source, R.id.rasidCompany, "field 'rasidCompanyAttv'");
    target.rasidCompanyAttv = finder.castView(view, R.id.rasidCompany, "field 'rasidCompanyAttv'");
    view = finder.findRequiredView(source, R.id.devices, "field 'deviceTypeSpinner'");
    target.deviceTypeSpinner = finder.castView(view, R.id.devices, "field 'deviceTypeSpinner'");
    view = finder.findRequiredView(source, R.id.rasidRadioButton, "field 'rasidRadioButton'");
    target.rasidRadioButton = finder.castView(view, R.id.rasidRadioButton, "field 'rasidRadioButton'");
    view = finder.findRequiredView(source, R.id.ownRadioButton, "field 'ownRadioButton'");
    target.ownRadioButton = finder.castView(view, R.id.ownRadioButton, "field 'ownRadioButton'");
    view = finder.findRequiredView(source, R.id.rasidOwnCompanyRadioGroup, "field 'rasidOwnCompanyRadioGroup'");
    target.rasidOwnCompanyRadioGroup = finder.castView(view, R.id.rasidOwnCompanyRadioGroup, "field 'rasidOwnCompanyRadioGroup'");
    view = finder.findRequiredView(source, R.id.deviceIDattv, "field 'deviceIDattv'");
    target.deviceIDattv = finder.castView(view, R.id.deviceIDattv, "field 'deviceIDattv'");
    view = finder.findRequiredView(source, R.id.deviceCheckButton, "field 'deviceCheckButton'");
    target.deviceCheckButton = finder.castView(view, R.id.deviceCheckButton, "field 'deviceCheckButton'");
    view = finder.findRequiredView(source, R.id.locationInfoText, "field 'locationInfoText'");
    target.locationInfoText = finder.castView(view, R.id.locationInfoText, "field 'locationInfoText'");
    view = finder.findRequiredView(source, R.id.rasidVehicle, "field 'rasidVehicleAttv'");
    target.rasidVehicleAttv = finder.castView(view, R.id.rasidVehicle, "field 'rasidVehicleAttv'");
    view = finder.findRequiredView(source, R.id.viewCompany, "field 'viewCompany'");
    target.viewCompany = finder.castView(view, R.id.viewCompany, "field 'viewCompany'");
    view = finder.findRequiredView(source, R.id.location_text_layout, "field 'locationTextLayout'");
    target.locationTextLayout = finder.castView(view, R.id.location_text_layout, "field 'locationTextLayout'");
    view = finder.findRequiredView(source, R.id.viewDevice, "field 'viewDevice'");
    target.viewDevice = finder.castView(view, R.id.viewDevice, "field 'viewDevice'");
    view = finder.findRequiredView(source, R.id.viewVehicle, "field 'viewVehicle'");
    target.viewVehicle = finder.castView(view, R.id.viewVehicle, "field 'viewVehicle'");
    view = finder.findRequiredView(source, R.id.viewVehicleType, "field 'viewVehicleType'");
    target.viewVehicleType = finder.castView(view, R.id.viewVehicleType, "field 'viewVehicleType'");
    // rasidVehicleType is bound to a field of the same name, unlike rasidVehicle above, which
    // lands in rasidVehicleAttv.
    view = finder.findRequiredView(source, R.id.rasidVehicleType, "field 'rasidVehicleType'");
    target.rasidVehicleType = finder.castView(view, R.id.rasidVehicleType, "field 'rasidVehicleType'");
    view = finder.findRequiredView(source, R.id.checkListView, "field 'checkListView'");
    target.checkListView = finder.castView(view, R.id.checkListView, "field 'checkListView'");
    view = finder.findRequiredView(source, R.id.ptoCheckBox, "field 'ptoCheckBox'");
    target.ptoCheckBox = finder.castView(view, R.id.ptoCheckBox, "field 'ptoCheckBox'");
    view = finder.findRequiredView(source, R.id.weighCheckBox, "field 'weighCheckBox'");
    target.weighCheckBox = finder.castView(view, R.id.weighCheckBox, "field 'weighCheckBox'");
    view = finder.findRequiredView(source, R.id.buttonShowVehicleImage, "field 'buttonShowVehicleImage'");
    target.buttonShowVehicleImage = finder.castView(view, R.id.buttonShowVehicleImage, "field 'buttonShowVehicleImage'");
  }

  /**
   * Clears every field that bind set, in the same order, without touching the views themselves.
   * After this the fragment must not use those fields until bind runs again.
   */
  @Override public void unbind(T target) {
    target.rasidCompanyAttv = null;
    target.deviceTypeSpinner = null;
    target.rasidRadioButton = null;
    target.ownRadioButton = null;
    target.rasidOwnCompanyRadioGroup = null;
    target.deviceIDattv = null;
    target.deviceCheckButton = null;
    target.locationInfoText = null;
    target.rasidVehicleAttv = null;
    target.viewCompany = null;
    target.locationTextLayout = null;
    target.viewDevice = null;
    target.viewVehicle = null;
    target.viewVehicleType = null;
    target.rasidVehicleType = null;
    target.checkListView = null;
    target.ptoCheckBox = null;
    target.weighCheckBox = null;
    target.buttonShowVehicleImage = null;
  }
}
