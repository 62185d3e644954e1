package com.dt.fieldman.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.adapter.OutBoxAdapter;

/**
 * Lists the signed records waiting for upload, again after each upload.
 */
public class OutBoxFragment extends Fragment {
	ListView transList;

	BroadcastReceiver uploaded = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadTransactions();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_transactions, container, false);
		transList = (ListView) v.findViewById(R.id.transList);
		loadTransactions();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(uploaded, new IntentFilter(FieldManApp.SUCCESS_TRANS));
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(uploaded);
	}

	private void loadTransactions() {
		transList.setAdapter(new OutBoxAdapter(getActivity(), R.layout.outbox_row,
				FieldManApp.getmDbhelper().getAllTransOnType(FieldManApp.getUserUno(), 0, 0, 1)));
	}
}
