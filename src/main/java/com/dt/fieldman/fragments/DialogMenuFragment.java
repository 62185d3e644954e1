/*
 * A title-less dialog of actions for the task held by FieldManApp.getSelTask(): start it, complete
 * it, reassign it, or view its details. onCreate stores the task in selOrders, and onCreateView
 * shows or hides the start and complete buttons from its status code through filterMenus. Each
 * click either asks HomeActivity to change the task's status or opens another dialog, and then
 * closes this one. While resumed, the dialog also closes itself when a DISMISSDIALOG broadcast
 * arrives.
 */
package com.dt.fieldman.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.HomeActivity;
import com.dt.fieldman.R;
import com.dt.fieldman.models.OrderStatus;
import com.dt.fieldman.models.Orders;
import com.dt.fieldman.utils.TypeFacedTextView;
import com.dt.fieldman.utils.Utils;

public class DialogMenuFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * start, complete and taskInfo are filled in onCreateView before filterMenus reads them, so
	 * filterMenus must not run earlier.
	 */
	View changeUser, complete, start, taskInfo;
	Utils mUtils;
	/**
	 * Broadcast action; any sender using it closes this dialog, but only between onResume and
	 * onPause, when the receiver is registered.
	 */
	public static String DISMISSDIALOG="com.dt.fieldman.dismissDialog";
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        mUtils = new Utils(getActivity(),getActivity().getLayoutInflater());
	        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	        // The task is captured once here; the info view reads this copy, while the start and
	        // complete clicks read getSelTask() again at click time.
	        selOrders = FieldManApp.getSelTask();
	    }
	@Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is never registered twice.
        getActivity().registerReceiver(dismissDialog, new IntentFilter(DISMISSDIALOG));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(dismissDialog);
    }
    BroadcastReceiver dismissDialog = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			dismiss();
			
		}
	};
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	        View v = inflater.inflate(R.layout.dialog_changemenu, container, false);
	         start =  v.findViewById(R.id.start);
	         complete = v.findViewById(R.id.complete);
	         taskInfo = v.findViewById(R.id.orderInfo);
	     
	       
	       // Start is forced visible first; filterMenus then hides it for codes 20 and 16.
	       // Complete keeps its layout visibility unless the code is 20.
	       start.setVisibility(View.VISIBLE);
	        filterMenus();


	        start.setOnClickListener(this);
	        complete.setOnClickListener(this);
	        taskInfo.setOnClickListener(this);
	        v.findViewById(R.id.changeUser).setOnClickListener(this);
	        // Keeps the soft keyboard hidden, and the transparent window background lets only the
	        // inflated layout's own drawing show.
	        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        ((TypeFacedTextView)v.findViewById(R.id.statushead)).setText(FieldManApp.getSelTask().CustomerName);
	        return v;
	    }
	 @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	       
	    }
	 Orders selOrders;
		 
	/**
	 * Trace: code 20 (started) shows complete and hides start; 16 (completed) hides start; 19
	 * (assigned) shows start. Any other code changes nothing, so start stays visible.
	 */
	public void filterMenus(){
		
	
		 
		switch (selOrders.BookingStatusUno)
		{
		case 19:
			//assigned
			start.setVisibility(View.VISIBLE);
			break;
		case 20:
			//started
	        complete.setVisibility(View.VISIBLE);
	        start.setVisibility(View.GONE);
			break;
		case 16:
			//completed
			start.setVisibility(View.GONE);
			break;
			
		}
		 
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		
		case R.id.start:
			((HomeActivity)getActivity()).changeStatus(FieldManApp.getSelTask().OrderUno,OrderStatus.Started.getValue());
			break;
		case R.id.complete:
			((HomeActivity)getActivity()).changeStatus(FieldManApp.getSelTask().OrderUno,OrderStatus.Completed.getValue());
			break;
		case R.id.changeUser:
            AssignUserFragment frag = new AssignUserFragment();
            frag.show(getActivity().getSupportFragmentManager(), "ss");
			
			break;
		case R.id.orderInfo:
			// Builds HTML in which each value is wrapped in a blue font tag. Null fields become
			// the text "null" through string concatenation.
			String spanned=   "PickUp Time: <font color='#0070b5'>"+selOrders.PickUpTime+"</font><br>"+
					"Purpose: <font color='#0070b5'>"+selOrders.Purpose+"</font><br>"+
					"Status: <font color='#0070b5'>"+
			           getStatusName(selOrders.BookingStatusUno)+			
			           "</font><br>"+
					"Vehicle: <font color='#0070b5'>"+selOrders.VehicleId+"</font><br>"+
					"CustomerName: <font color='#0070b5'>"+selOrders.CustomerName+"</font><br>"+
					"Pick Up Point: <font color='#0070b5'>"+selOrders.PickUpPoint+"</font><br>"+
					"Drop Off Point: <font color='#0070b5'>"+selOrders.DropOffPoint+"</font><br>"+
					"Contact Person: <font color='#0070b5'>"+selOrders.ContactPerson+"</font><br>"+
					"Phone Number.: <font color='#0070b5'>"+selOrders.PhoneNumber+"</font><br>"+
					"Remarks:  <font color='#0070b5'>"+selOrders.Remarks+ "</font><br>";
			
			LayoutInflater li = getActivity().getLayoutInflater();
			final View convertView = li.inflate(R.layout.dialog_row, null);
			

			// Html.fromHtml turns the markup into styled text for the alert, which is a dialog
			// separate from this fragment.
			AlertDialog.Builder builder = FieldManApp.createAlertDialogBuilderSpanned(getActivity(), convertView,R.drawable.ic_launcher,""+selOrders.CustomerName,Html.fromHtml(spanned));
			builder.show();
			break;
		}
	
		// Runs after every click, whether or not the id matched a case, so the menu always closes
		// once an action is chosen.
		getDialog().dismiss();
		
	}
	/**
	 * Maps a status code to a label: 16 gives "Completed", 20 gives "Started", and every other
	 * code, such as 19, falls to "Assigned".
	 */
	public String getStatusName(int value) {
        String value2 = null;
        switch (value) {
            case 16:
                value2 = "Completed";
                break;

            case 20:
                //Started
               
                value2 = "Started";
                break;
            default:
                value2 = "Assigned";
                break;
        }
        return value2;
    }

}
