/*
 * Binds thirteen views from the inflated layout into the matching fields of an
 * InstallationFragment, and clears those same fields on unbind. ButterKnife calls bind once the
 * views exist and unbind when they are torn down, so the fragment's fields are only usable between
 * those two calls.
 */
package com.dt.fieldman.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dt.fieldman.R;

public class InstallationFragment$$ViewBinder<T extends InstallationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a required view by id in source, then casts it to the declared type
   * of the target field. The quoted text names the field in the error ButterKnife raises when the
   * view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deviceID, "field 'deviceID'");
    target.deviceID = finder.castView(view, R.id.deviceID, "field 'deviceID'");
    // The layout id and the field name differ here (vehicleId and vehicleID), as they do for
    // reg_no, board_number and sim_number. The id is what is looked up, and the field is what is
    // assigned.
    view = finder.findRequiredView(source, R.id.vehicleId, "field 'vehicleID'");
    target.vehicleID = finder.castView(view, R.id.vehicleId, "field 'vehicleID'");
    view = finder.findRequiredView(source, R.id.reg_no, "field 'registerNo'");
    target.registerNo = finder.castView(view, R.id.reg_no, "field 'registerNo'");
    view = finder.findRequiredView(source, R.id.vehicleModel, "field 'vehicleModel'");
    target.vehicleModel = finder.castView(view, R.id.vehicleModel, "field 'vehicleModel'");
    view = finder.findRequiredView(source, R.id.odometer, "field 'odometer'");
    target.odometer = finder.castView(view, R.id.odometer, "field 'odometer'");
    view = finder.findRequiredView(source, R.id.board_number, "field 'edtBoadId'");
    target.edtBoadId = finder.castView(view, R.id.board_number, "field 'edtBoadId'");
    view = finder.findRequiredView(source, R.id.sim_number, "field 'edtSimCard'");
    target.edtSimCard = finder.castView(view, R.id.sim_number, "field 'edtSimCard'");
    view = finder.findRequiredView(source, R.id.remarks, "field 'remarks'");
    target.remarks = finder.castView(view, R.id.remarks, "field 'remarks'");
    view = finder.findRequiredView(source, R.id.devices, "field 'devices'");
    target.devices = finder.castView(view, R.id.devices, "field 'devices'");
    view = finder.findRequiredView(source, R.id.btn_check_list, "field 'btnCheckList'");
    target.btnCheckList = finder.castView(view, R.id.btn_check_list, "field 'btnCheckList'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.customer, "field 'customerAttv'");
    target.customerAttv = finder.castView(view, R.id.customer, "field 'customerAttv'");
    view = finder.findRequiredView(source, R.id.accompanied, "field 'accompanied'");
    target.accompanied = finder.castView(view, R.id.accompanied, "field 'accompanied'");
  }

  /**
   * Nulls every field set in bind so the fragment holds no views after they are destroyed. A view
   * field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.deviceID = null;
    target.vehicleID = null;
    target.registerNo = null;
    target.vehicleModel = null;
    target.odometer = null;
    target.edtBoadId = null;
    target.edtSimCard = null;
    target.remarks = null;
    target.devices = null;
    target.btnCheckList = null;
    target.gridView = null;
    target.customerAttv = null;
    target.accompanied = null;
  }
}
