/*
 * Butter Knife binder for VehicleImagesActivity: bind looks up the photo container and the
 * empty-list text by id and stores them in the activity's fields, and unbind sets both fields back
 * to null.
 */
package com.dt.fieldman;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dt.fieldman.utils.TypeFacedTextView;

public class VehicleImagesActivity$$ViewBinder<T extends VehicleImagesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source view.
    view = finder.findRequiredView(source, R.id.photosLayout, "field 'photosLayout'");
    target.photosLayout = finder.castView(view, R.id.photosLayout, "field 'photosLayout'");
    view = finder.findRequiredView(source, R.id.empty_list, "field 'emptyList'");
    target.emptyList = finder.castView(view, R.id.empty_list, "field 'emptyList'");
  }

  @Override public void unbind(T target) {
    target.photosLayout = null;
    target.emptyList = null;
  }
}
