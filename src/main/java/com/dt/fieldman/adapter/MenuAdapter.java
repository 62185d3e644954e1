/*
 * Binds a list of FieldMenu entries to rows that each show the entry's text and icon. Rows are
 * inflated from menu_row, and their child views are cached once in a TextHolder kept as the row's
 * tag, so a recycled row skips the lookups. The caller's list is kept by reference instead of
 * being handed to ArrayAdapter, so getCount, getItem and getItemId read it directly, and the
 * caller must call notifyDataSetChanged after changing it.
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
import com.dt.fieldman.utils.FieldMenu;
import com.dt.fieldman.utils.TypeFacedTextView;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<FieldMenu> {
	private List<FieldMenu> OrderList;
	Typeface tf;
	private LayoutInflater inflator;
	private Activity context;
	private int layoutResourceId;
	ListView lv;
	int blueColor;
	int progress,total;

	public MenuAdapter(Activity _context, int textViewResourceId, List<FieldMenu> mposts) {
		// The base adapter gets no items, so every count and lookup goes through OrderList.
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

		// A null convertView means a fresh row, so it is inflated and its child views are cached
		// once; otherwise the holder attached earlier is reused.
		if (row == null) {
			if (inflator != null) {
				row = inflator.inflate(R.layout.menu_row, parent, false);
			}
			holder = new TextHolder();
			holder.text = (TypeFacedTextView) row.findViewById(R.id.menutext);
			holder.icon = (ImageView) row.findViewById(R.id.icon);
			row.setTag(holder);
		} else {
			holder = (TextHolder) row.getTag();
		}
		// Both views are set on every call, because a recycled row still shows the entry it was
		// last bound to.
		holder.text.setText(OrderList.get(position).menuText);
		holder.icon.setImageResource(OrderList.get(position).icon);
		
		return row;
	}

	static class TextHolder {
		TypeFacedTextView text;
		ImageView icon;
		
	}
	/**
	 * Fades from invisible to opaque over 75 ms and back over 75 ms, repeating until cancelled, so
	 * one blink cycle takes 150 ms.
	 */
	private Animation blinkText() {
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(75); // You can manage the blinking time with this parameter
		anim.setStartOffset(1);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		return anim;
	}
	/**
	 * Looks up the view with id res inside row and applies the typeface loaded from the asset at
	 * path, reading the asset again on each call.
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
	public FieldMenu getItem(int item) {

		return OrderList.get(item);
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {

		// The id is only the position, so ids shift when entries are inserted or removed.
		return position;
	}

	
}
