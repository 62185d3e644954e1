/*
 * Titleless dialog listing FieldManApp's users in single-choice mode; a tap records the chosen
 * user in selUser, and Cancel closes the dialog. Like AccompaniedFragment, it closes itself when a
 * DISMISSDIALOG broadcast arrives while resumed, because the receiver is registered in onResume
 * and removed in onPause.
 */
package com.dt.fieldman.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.adapter.GeneralClassListAdapter;
import com.dt.fieldman.models.GeneralClass;

import java.util.List;

public class AssignUserFragment extends DialogFragment{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_TITLE,
                0);

	}
	View v;
	ListView lvAccompany;
	/**
	 * Same action as AccompaniedFragment.DISMISSDIALOG, so one broadcast closes either dialog.
	 */
	public static String DISMISSDIALOG = "com.dt.zaabeel.dismissDialog";
	BroadcastReceiver dismissDialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	dismiss();
        }
    };
	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(dismissDialog, new IntentFilter(DISMISSDIALOG));
	}
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(dismissDialog);
	}
	/**
	 * Null until the first item tap; each later tap replaces it with that row's item.
	 */
	GeneralClass selUser = null;
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.dialog_transferuser, container, false);
		lvAccompany = (ListView) v.findViewById(R.id.accompanyList);
		
		final List<GeneralClass> accomps = FieldManApp.getUsers();
		
		getDialog().getWindow().setBackgroundDrawable(
		         new ColorDrawable(Color.TRANSPARENT));
		
		GeneralClassListAdapter mAdapter = new GeneralClassListAdapter(getActivity(), 0, accomps);
		lvAccompany.setAdapter(mAdapter);
		
		// Single-choice mode keeps one row checked at a time, matching the single selUser value.
		lvAccompany.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		lvAccompany.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the adapter's item, here an entry of the users list,
				// hence the cast.
				selUser = (GeneralClass) parent.getItemAtPosition(position);
			}
		});
		
		v.findViewById(R.id.accompCancel).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; selUser is not cleared.
				getDialog().dismiss();
			}
		});

		return v;
	}
}
