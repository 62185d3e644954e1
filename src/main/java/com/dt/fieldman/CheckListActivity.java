package com.dt.fieldman;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.dt.fieldman.adapter.CheckListAdapter;
import com.dt.fieldman.adapter.InputConnectionListAdapter;

/**
 * Lets the technician tick the check list and the input connections of the record being entered.
 */
public class CheckListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checklist);
		((ListView) findViewById(R.id.checkList)).setAdapter(
				new CheckListAdapter(this, R.layout.check_list_row, FieldManApp.getCheckList()));
		((ListView) findViewById(R.id.inputConnectionList)).setAdapter(
				new InputConnectionListAdapter(this, R.layout.input_connection_row, FieldManApp.getInputConnection()));
	}
}
