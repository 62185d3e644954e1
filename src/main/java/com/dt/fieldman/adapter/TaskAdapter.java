/*
 * Renders Orders as task rows and wires two actions per row. Text fields come straight from the
 * order, and getStatusName turns the booking status code into a word. The navigate button opens
 * navigation to the drop-off coordinates. Tapping the row stores the order as the app's selected
 * task and opens DialogMenuFragment. Both listeners are replaced on every bind, so a recycled row
 * always acts on the order at its current position.
 */
package com.dt.fieldman.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.HomeActivity;
import com.dt.fieldman.R;
import com.dt.fieldman.fragments.DialogMenuFragment;
import com.dt.fieldman.models.Orders;
import com.dt.fieldman.utils.TypeFacedTextView;

import java.util.List;

public class TaskAdapter extends ArrayAdapter<Orders> {
	private List<Orders> OrderList;
	Typeface tf;
	private LayoutInflater inflator;
	private Activity context;
	private int layoutResourceId;
	ListView lv;
	int blueColor;
	int progress,total;

	public TaskAdapter(Activity _context, int textViewResourceId, List<Orders> mposts) {
		// The base adapter holds no items; the count and lookups use OrderList.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		int yellow = Color.parseColor("#A4C639");
		View row = convertView;
		TextHolder holder = null;

		if (row == null) {
			if (inflator != null) {
				// The layout is always task_row, whatever layout id the constructor received.
				row = inflator.inflate(R.layout.task_row, parent, false);
			}
			holder = new TextHolder();
			holder.taskName = (TypeFacedTextView) row.findViewById(R.id.taskName);
			holder.problem = (TypeFacedTextView) row.findViewById(R.id.problem);
			holder.Customer = (TypeFacedTextView) row.findViewById(R.id.cusName);
			holder.ReportTime = (TypeFacedTextView) row.findViewById(R.id.reportTime);
			holder.VehicleId = (TypeFacedTextView) row.findViewById(R.id.vehicleID);
			holder.taskStatus = (ImageView) row.findViewById(R.id.taskStatus);
			holder.bookingStatus = (TypeFacedTextView) row.findViewById(R.id.booking_status);
			holder.mNavigateButton = (Button) row.findViewById(R.id.btnNavigate);
			row.setTag(holder);

		} else {

			holder = (TextHolder) row.getTag();
		}
		
		holder.taskName.setText(OrderList.get(position).CustomerName);
		holder.Customer.setText("Drop Off Point: " + OrderList.get(position).DropOffPoint);
		holder.problem.setText("Order Id : " + OrderList.get(position).OrderId);
		holder.ReportTime.setText("Contact Person: " + OrderList.get(position).ContactPerson);
		holder.VehicleId.setText("Vehicle: " + OrderList.get(position).VehicleId);
		// An unknown status code gives an empty name, so the row reads "Status : ".
		holder.bookingStatus.setText("Status : " + getStatusName(OrderList.get(position).BookingStatusUno));
		// The listener captures position and reads the order only when clicked.
		holder.mNavigateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both coordinates must be nonzero, so an order whose latitude or longitude is
				// exactly 0.0 is treated as having no location and only gets a toast.
				if(OrderList.get(position).DropoffLatitude !=0.0 && OrderList.get(position).DropOffLongitude!=0.0)
					navigateToDropOff(OrderList.get(position).DropoffLatitude,OrderList.get(position).DropOffLongitude);
				else
					FieldManApp.Toast(getContext(), "Navigation not available for this location");
				}
			});

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order is stored in FieldManApp before the dialog opens. The cast requires
				// the adapter to be built with a HomeActivity; with any other Activity, a tap
				// throws ClassCastException.
				FieldManApp.setSelTask(OrderList.get(position));
				DialogMenuFragment frag = new DialogMenuFragment();
				frag.show(((HomeActivity)context).getSupportFragmentManager(), "ss");
			}
		});
		
		return row;
	}

	/**
	 * Maps booking status codes 16, 19 and 20 to Completed, Assigned and Started; any other value
	 * gives an empty string.
	 */
	public String getStatusName(int value){
		String s = "";
		switch(value){
			case 16:
				s = "Completed";
				break;
			case 19:
				s = "Assigned";
				break;
			case 20:
				s = "Started";
				break;
		}
		return s;
	}

	private void navigateToDropOff(double dropoffLatitude, double dropOffLongitude) {
		// For example, 12.97 and 77.59 give "google.navigation:q=12.97,77.59". Doubles are
		// appended with Java's default formatting, so a value such as 0.0001 appears as 1.0E-4.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+dropoffLatitude+","+dropOffLongitude));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity throws ActivityNotFoundException if no installed app handles this URI
		// scheme.
		getContext().startActivity(intent);

	}

	static class TextHolder {
		TypeFacedTextView taskName;
		ImageView taskStatus;
		TypeFacedTextView problem;
		TypeFacedTextView Customer;
		TypeFacedTextView ReportTime;
		TypeFacedTextView VehicleId;
		TypeFacedTextView bookingStatus;
		Button mNavigateButton;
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
	
	@Override
	public int getCount() {

		return OrderList.size();
	}
	@Override
	public Orders getItem(int position) {

		return OrderList.get(position);
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {

		// Position serves as the id, so ids are not stable across list changes.
		return position;
	}

	
}
