/*
 * Titleless dialog that shows a success or failure message with a matching icon, chosen from the
 * type and msg arguments read in onCreate, and closes when tapped.
 */
package com.dt.fieldman.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dt.fieldman.R;
import com.dt.fieldman.utils.TypeFacedTextView;

public class AcknowledgeFragment extends DialogFragment{
	View v;
	
	public static final int SUCCESS = 1, FAILURE = 0; 
	int dialogType;
	String msg = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_TITLE,
                0);
		// The arguments bundle must be set before the fragment is created; a missing type reads as
		// 0, which is FAILURE.
		dialogType = getArguments().getInt("type");
		msg = getArguments().getString("msg");

	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.dialog_ack, container, false);
		
		String text = "";
		
		// Any other type matches neither case, leaving the heading empty and no icon made visible.
		switch (dialogType) {
		case FAILURE:
			if(msg != null){
				// A null or empty msg falls back to the generic error text.
				text = msg.isEmpty()?"Error!":msg;
			} else{
				text = "Error!";
			}
			v.findViewById(R.id.iconackcancel).setVisibility(View.VISIBLE);
			break;
		case SUCCESS:
			text = "Success!";
			v.findViewById(R.id.iconackok).setVisibility(View.VISIBLE);
			break;
		}
		
		((TypeFacedTextView)v.findViewById(R.id.head)).setText(text);

		getDialog().getWindow().setBackgroundDrawable(
		         new ColorDrawable(Color.TRANSPARENT));
		
		// Tapping the root view or the ok icon dismisses the dialog.
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		
		v.findViewById(R.id.iconackok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		
		return v;
	}

}
