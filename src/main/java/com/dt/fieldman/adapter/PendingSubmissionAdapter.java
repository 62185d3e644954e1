/*
 * Lists pending Transaction records, each with a checkbox, and gathers the checked ones in the
 * public static selTrans list so other code can act on the selection. Each bind parses the
 * record's JSON text and shows or hides five labelled fields, the same way the outbox rows do.
 * Because selTrans is static, every instance shares it, and building a new adapter empties it.
 * Each checkbox takes its state from selTrans rather than from the row, so a selection survives
 * row recycling.
 */
package com.dt.fieldman.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dt.fieldman.R;
import com.dt.fieldman.utils.Transaction;
import com.dt.fieldman.utils.TypeFacedTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class PendingSubmissionAdapter extends ArrayAdapter<Transaction>{
	List<Transaction> mTrans;
	/**
	 * Shared by all instances. contains and remove match entries through Transaction.equals.
	 */
	public static List<Transaction> selTrans = new ArrayList<Transaction>();
	Typeface tf;
	private LayoutInflater inflator;
	private Activity context;
	private int layoutResourceId;
	int blueColor;
	public PendingSubmissionAdapter(Activity _context, int textViewResourceId, List<Transaction> _mTrans) {
		super(_context, textViewResourceId);
		// A selection left from an earlier adapter is dropped here, so callers must read selTrans
		// before building a new adapter.
		if(!selTrans.isEmpty())
			selTrans.clear();
		this.mTrans = _mTrans;		
		this.inflator = _context.getLayoutInflater();
		this.context = _context;
		this.layoutResourceId = textViewResourceId;
		 blueColor = Color.parseColor("#0099CB");
		 getFilter();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int yellow = Color.parseColor("#A4C639");
		View row = convertView;
		TextHolder holder = null;

		if (row == null) {
			if (inflator != null) {
				row = inflator.inflate(layoutResourceId, parent, false);
			}

			holder = new TextHolder();

			holder.vehicleId = (TypeFacedTextView) row.findViewById(R.id.vehicleId);
			holder.TransType = (TypeFacedTextView) row.findViewById(R.id.trans_type);
			holder.OdoMeter = (TypeFacedTextView) row.findViewById(R.id.OdoMeter);
			holder.EnteredOn = (TypeFacedTextView) row.findViewById(R.id.EnteredOn);
			holder.vehicleModel = (TypeFacedTextView) row.findViewById(R.id.vehicleModel);
			holder.checkBox = (CheckBox) row.findViewById(R.id.checkBox);
			row.setTag(holder);

		} else {

			holder = (TextHolder) row.getTag();
		}
		Transaction tran = mTrans.get(position);
		// a recycled row still carries the listener and the check of its previous position
		holder.checkBox.setOnCheckedChangeListener(null);
		// Because the listener is detached, this call fires nothing. Without that, it would add or
		// remove the previous position's record. A record scrolled out of view and back keeps its
		// check, because the state comes from selTrans.
		holder.checkBox.setChecked(selTrans.contains(tran));
		// The listener captures this position. onCheckedChanged runs only when the state actually
		// flips, so a record is added once per check and removed once per uncheck.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					selTrans.add(mTrans.get(position));
				else
					selTrans.remove(mTrans.get(position));
				
			}
		});
		JsonParser parser = new JsonParser();
		// Parsing throws on malformed JSON or when TrnText is not a JSON object.
		JsonObject jobj = parser.parse(tran.TrnText).getAsJsonObject();
		
		// A missing key, matched case-sensitively, hides the view. Each branch sets visibility,
		// because a recycled row carries the previous record's state.
		if(jobj.get("VehicleId") !=null) {
			holder.vehicleId.setVisibility(View.VISIBLE);
			holder.vehicleId.setText("Vehicle Id  :  " + jobj.get("VehicleId").getAsString());
		}
		else
			holder.vehicleId.setVisibility(View.GONE);
		
		// An empty type name hides the line rather than showing it blank.
		String transTypeName = tran.getTransactionName(tran.TrnType);
		if(transTypeName.isEmpty())
			holder.TransType.setVisibility(View.GONE);
		else{
			holder.TransType.setVisibility(View.VISIBLE);
			holder.TransType.setText(transTypeName);
		}	
		     	
		if(jobj.get("odometer") !=null) {
			holder.OdoMeter.setVisibility(View.VISIBLE);
			holder.OdoMeter.setText("Odometer   :  " + jobj.get("odometer").getAsString());
		}
		else
			holder.OdoMeter.setVisibility(View.GONE);
		
		if(jobj.get("EnteredOn") !=null) {
			holder.EnteredOn.setVisibility(View.VISIBLE);
			holder.EnteredOn.setText("Entered On   : " + jobj.get("EnteredOn").getAsString());
		}
		else
			holder.EnteredOn.setVisibility(View.GONE);
		
		if(jobj.get("VehicleModel") !=null) {
			holder.vehicleModel.setVisibility(View.VISIBLE);
			holder.vehicleModel.setText("Vehicle Model  :  " + jobj.get("VehicleModel").getAsString());
		}
		else
			holder.vehicleModel.setVisibility(View.GONE);
		

		        
		return row;
	}

	static class TextHolder {
		TypeFacedTextView vehicleId;
		TypeFacedTextView TransType;
		TypeFacedTextView OdoMeter;
		TypeFacedTextView EnteredOn;
		TypeFacedTextView vehicleModel;
		CheckBox checkBox;
	}
	private Animation blinkText() {
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		// Fades in over 75 ms and out over 75 ms, repeating until cancelled.
		anim.setDuration(75); // You can manage the blinking time with this parameter
		anim.setStartOffset(1);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		return anim;
	}
	/**
	 * Applies the typeface from the asset at path to the view with id res inside row.
	 */
	void setFont(View row, TextView name, String path, int res) {
		name = (TextView) row.findViewById(res);
		Typeface font = Typeface.createFromAsset(context.getAssets(), path);
		name.setTypeface(font);
	}
	@Override
	public int getCount() {

		return mTrans.size();
	}
	@Override
	public Transaction getItem(int item) {

		return mTrans.get(item);
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {

		// The id is the position, so it changes whenever the list is reordered.
		return position;
	}


}
