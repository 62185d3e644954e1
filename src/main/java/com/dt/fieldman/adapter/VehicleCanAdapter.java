/*
 * Displays VehicleCanData readings, one row per record: time, PTO state, fuel, engine temperature,
 * odometer and an ignition icon. Rows come from can_row, with child views cached in a TextHolder
 * on the row tag. The fuel text and icon resource come from the model's getFuel and
 * getIgnitionStatus, and the other fields are joined to fixed labels. getCount and getItem read
 * the caller's list directly, so changes show only after notifyDataSetChanged.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dt.fieldman.R;
import com.dt.fieldman.models.VehicleCanData;
import com.dt.fieldman.utils.TypeFacedTextView;

import java.util.List;

public class VehicleCanAdapter extends ArrayAdapter<VehicleCanData> {
	private List<VehicleCanData> OrderList;
	Typeface tf;
	private LayoutInflater inflator;
	private Activity context;
	private int layoutResourceId;
	ListView lv;
	int blueColor;
	int progress,total;

	public VehicleCanAdapter(Activity _context, int textViewResourceId, List<VehicleCanData> mposts) {
		// No items reach the base adapter; all lookups use OrderList.
		super(_context, textViewResourceId);
		this.OrderList = mposts;
		this.inflator = _context.getLayoutInflater();
		this.context = _context;
		this.layoutResourceId = textViewResourceId;
		 blueColor = Color.parseColor("#0099CB");
		 getFilter();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int yellow = Color.parseColor("#A4C639");
		View row = convertView;
		TextHolder holder = null;

		if (row == null) {
			if (inflator != null) {
				// Always inflates can_row, ignoring the layout id kept from the constructor.
				row = inflator.inflate(R.layout.can_row, parent, false);
			}
			holder = new TextHolder();
			holder.pto = (TypeFacedTextView) row.findViewById(R.id.pto);
			holder.odometer = (TypeFacedTextView) row.findViewById(R.id.odometer);
			holder.fuel = (TypeFacedTextView) row.findViewById(R.id.fuel);
			holder.temp = (TypeFacedTextView) row.findViewById(R.id.engineTemp);
			holder.locDateTime = (TypeFacedTextView) row.findViewById(R.id.locDateTime);
			holder.icon = (ImageView) row.findViewById(R.id.ignitionStatus);
			row.setTag(holder);

		} else {

			holder = (TextHolder) row.getTag();
		}
		
		// All six views are set on every bind, so a recycled row drops the previous record's
		// values. Fields are joined as they stand, so a PTO state of 1 shows "PTO: 1", and a null
		// String field shows "PTO: null".
		holder.locDateTime.setText(OrderList.get(position).Intime);
		holder.pto.setText("PTO: " + OrderList.get(position).CanPTOState);
		holder.fuel.setText(OrderList.get(position).getFuel());
		holder.temp.setText("Engine Temp: " + OrderList.get(position).CanEngineCTemperature);
		holder.odometer.setText("Odometer: " + OrderList.get(position).CanTotalVehicleDistance);
		// getIgnitionStatus must return a drawable resource id, because setImageResource takes an
		// id, not an image.
		holder.icon.setImageResource(OrderList.get(position).getIgnitionStatus());
		     	

		return row;
	}

	static class TextHolder {
		TypeFacedTextView locDateTime;
		TypeFacedTextView pto;
		TypeFacedTextView fuel;
		TypeFacedTextView odometer;
		TypeFacedTextView temp;
		ImageView icon;
		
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
	 * Applies the typeface loaded from the asset at path to the view with id res inside row.
	 */
	void setFont(View row, TextView name, String path, int res) {
		name = (TextView) row.findViewById(res);
		Typeface font = Typeface.createFromAsset(context.getAssets(), path);
		name.setTypeface(font);
	}
	@Override
	public int getCount() {

		return OrderList.size();
	}
	@Override
	public VehicleCanData getItem(int item) {

		return OrderList.get(item);
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {

		// Position is used as the id, so ids move when records are inserted or removed.
		return position;
	}

	
}
