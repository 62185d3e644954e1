package com.dt.fieldman.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.SignatureActivity;
import com.dt.fieldman.adapter.PendingSubmissionAdapter;
import com.dt.fieldman.utils.Transaction;

/**
 * Lists the user's unsigned records; the customer signs the selected ones, which readies them for upload.
 */
public class PendingSubmissionFragment extends Fragment {
	private static final int SIGNATURE = 444;
	ListView transList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_transactions, container, false);
		transList = (ListView) v.findViewById(R.id.transList);
		loadTransactions();
		return v;
	}

	private void loadTransactions() {
		transList.setAdapter(new PendingSubmissionAdapter(getActivity(), R.layout.pending_row,
				FieldManApp.getmDbhelper().getAllTransOnType(FieldManApp.getUserUno(), 0, 0, 0)));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.submenu, menu);
		menu.findItem(R.id.camera).setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.submit) {
			if (PendingSubmissionAdapter.selTrans.isEmpty())
				FieldManApp.Toast(getActivity(), "Select the records to sign!");
			else
				startActivityForResult(new Intent(getActivity(), SignatureActivity.class), SIGNATURE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SIGNATURE && resultCode == Activity.RESULT_OK) {
			String signature = data.getStringExtra(FieldManApp.SIGNATURE);
			for (Transaction tran : PendingSubmissionAdapter.selTrans)
				FieldManApp.getmDbhelper().updateSignatureStatus(FieldManApp.getUserUno(), tran.TrnId, true, signature);
			FieldManApp.Toast(getActivity(), PendingSubmissionAdapter.selTrans.size() + " record(s) signed");
			loadTransactions();
		}
	}
}
