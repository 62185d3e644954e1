package com.dt.fieldman;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows a vehicle image (argument "image") titled with its attachment type (argument "AttachmentTypeName").
 */
public class ImageViewDialog extends DialogFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(getArguments().getString("AttachmentTypeName"));
		ImageView image = new ImageView(getActivity());
		image.setImageBitmap((Bitmap) getArguments().getParcelable("image"));
		return image;
	}
}
