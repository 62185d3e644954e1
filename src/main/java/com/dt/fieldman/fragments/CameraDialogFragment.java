package com.dt.fieldman.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Offers the camera or the gallery for a new attachment and broadcasts the choice to the open form.
 */
public class CameraDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle("Add Attachment")
				.setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().sendBroadcast(new Intent(which == 0 ? InstallationFragment.CAMERADIALOG : InstallationFragment.GALLERY));
					}
				}).create();
	}
}
