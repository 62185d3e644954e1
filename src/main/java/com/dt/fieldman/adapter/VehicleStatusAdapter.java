/*
 * Binds a list of VehicleStatus records to ListView rows, one row per record, showing location,
 * time, three readings, odometer, an ID, a location reason and an ignition icon. The list lives in
 * this class rather than in the ArrayAdapter base, so getCount and getItem read it directly.
 * getView reuses recycled rows through a TextHolder stored as each row's tag.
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
import com.dt.fieldman.models.VehicleStatus;
import com.dt.fieldman.utils.TypeFacedTextView;

import java.util.List;

@SuppressWarnings("rawtypes")
public class VehicleStatusAdapter extends ArrayAdapter<VehicleStatus>{
	
	private LayoutInflater inflator;
	/**
	 * Backing list for every row; the constructor keeps the caller's reference, so the caller's
	 * later edits show after notifyDataSetChanged.
	 */
	private List<VehicleStatus> OrderList;

	int blueColor;
	Typeface tf;
	private int layoutResourceId;
	private Activity context;

	int total;
	int progress;

	ListView lv;
	
	public VehicleStatusAdapter(Activity _context, 
			int textViewResourceId,
			List<VehicleStatus> mposts) {

		// Only the layout id reaches the base class, not the list, so the base adapter's own
		// storage stays empty and the getCount and getItem overrides below are what make rows
		// appear.
		super(_context, textViewResourceId);
        
		OrderList = mposts;
		inflator = _context.getLayoutInflater();
        	
		context = _context;
		layoutResourceId = textViewResourceId;
		
		blueColor = Color.parseColor("#0099CB");

		getFilter();
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int greenColor = Color.parseColor("#A4C639");

		View row = convertView;
		TextHolder holder = null;

		// No recycled row: inflate a new one and look up its child views once, caching them in a
		// TextHolder so reuse skips findViewById.
		if(row == null)
		{
			if(inflator != null)
			{
				row = inflator.inflate(layoutResourceId, parent, false);
			}
			holder =  new TextHolder();
			
			holder.locText =  (TypeFacedTextView) row.findViewById(R.id.locText); 
            holder.A1 =  (TypeFacedTextView) row.findViewById(R.id.a1);
            holder.A2 =  (TypeFacedTextView) row.findViewById(R.id.a2);
            holder.A3 =  (TypeFacedTextView) row.findViewById(R.id.a3);
            
            holder.Odometer = (TypeFacedTextView) row.findViewById(R.id.odometer);
            holder.DallasId = (TypeFacedTextView) row.findViewById(R.id.dallasId);
            
            holder.LocReason = (TypeFacedTextView) row.findViewById(R.id.locReason);
            
			holder.locDateTime =  (TypeFacedTextView) row.findViewById(R.id.locDateTime);
			
			holder.icon = (ImageView) row.findViewById(R.id.ignitionStatus);

			row.setTag(holder);
		}
		else
		{
			// A recycled row carries the holder set in the branch above, so every row's tag must
			// be a TextHolder.
			holder = (TextHolder)row.getTag();
		}
		
		holder.locDateTime.setText(OrderList.get(position).lastDateTIme);
		holder.locText.setText(OrderList.get(position).getLocDet());
		
		holder.A1.setText(OrderList.get(position).getA1());
		holder.A2.setText(OrderList.get(position).getA3());
		holder.A3.setText(OrderList.get(position).getA5());
		holder.Odometer.setText(OrderList.get(position).getOdometer());
		holder.DallasId.setText(OrderList.get(position).getDallas());
		
		holder.LocReason.setText("Loc Reason: " +OrderList.get(position).LocReason);
		
		// The model returns the visibility value itself, so it must be View.VISIBLE, INVISIBLE or
		// GONE; setting it on every bind resets a reused row.
		holder.LocReason.setVisibility(OrderList.get(position).isLocReasonVsisble());
		holder.DallasId.setVisibility(OrderList.get(position).isDallasVisible());
		
		holder.icon.setImageResource(OrderList.get(position).getIgnitionStatus());

		return row;
	}
	/**
	 * Fades from transparent to opaque over 75 ms, then reverses and repeats without end, giving a
	 * blink that runs until cancelled.
	 */
	private Animation blinkText(){
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(75);
		anim.setStartOffset(1);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		return anim;
	}

	//Generic Made for Setting Fonts
	void setFont(View row,TextView name,String path,int res){
		// Finds the view by res inside row and loads the font from assets at path on every call;
		// the name argument plays no part.
		TextView view = (TextView)row.findViewById(res);
		Typeface font = Typeface.createFromAsset(context.getAssets(), path);
		view.setTypeface(font);
	}

	//TextHolder class..
	static class TextHolder
	{
		TypeFacedTextView locText;
        TypeFacedTextView A1;
        TypeFacedTextView A2;
        TypeFacedTextView A3;
        
        TypeFacedTextView Odometer;
        TypeFacedTextView DallasId;

        TypeFacedTextView locDateTime;
        
        TypeFacedTextView LocReason;
        
        ImageView icon;
	}
	
	@Override
	public int getCount() {
		return OrderList.size();
	}
	@Override
	public VehicleStatus getItem(int item) {
		return OrderList.get(item); 
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
}
