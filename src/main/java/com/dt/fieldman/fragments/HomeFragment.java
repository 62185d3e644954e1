/*
 * Home screen that shows the user's picture, current location, a shimmering welcome line and a
 * summary of task counts and the last sync time. After the activity is created, loadTasks fetches
 * the user's tasks with Ion, parses them with Gson into FieldManApp, and rewrites the summary. A
 * receiver registered while resumed redraws the location whenever a GEOUPDATE broadcast arrives.
 * Separately, a TextToSpeech engine built in onCreate calls back into onInit, which greets the
 * user aloud at most once per calendar day. The stored TTS date decides whether that greeting
 * plays.
 */
package com.dt.fieldman.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.pkmmte.view.CircularImageView;
import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.models.Orders;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.dt.fieldman.utils.TypeFacedTextView;
import com.dt.fieldman.utils.TypefaceCache;
import com.dt.fieldman.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends Fragment implements TextToSpeech.OnInitListener{
	
	
	TextToSpeech tts;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Engine start-up is asynchronous; onInit is called later with the result. speakOut
		// therefore reads whatever order list FieldManApp holds at that moment, before or after
		// loadTasks has replaced it.
		tts = new TextToSpeech(this.getActivity(), this);
		mUtils= new Utils(getActivity(), getActivity().getLayoutInflater());
	}
	
	@Override
	public void onDestroy() {
		
		// Don't forget to shutdown tts!
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}
	Utils mUtils;
	BroadcastReceiver mLocReceiver = new LocationReceiver();
	 @Override
	    public void onResume() {
	        super.onResume();
	      
	        // Registered here and unregistered in onPause, so location updates only touch the view
	        // while the fragment is resumed.
	        getActivity().registerReceiver(mLocReceiver, new IntentFilter("com.dt.fieldman.GEOUPDATE"));
	    }
	    @Override
	    public void onPause() {
	    	  getActivity().unregisterReceiver(mLocReceiver);
	        super.onPause();
	    }
	    View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 v = inflater.inflate(R.layout.fragment_home,
		          container, false);
		 CircularImageView userImage2 = (CircularImageView) v.findViewById(R.id.userImage2);
		 userImage2.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				// Tapping the picture shows the configured base and Rasid URLs in a toast.
 				FieldManApp.Toast(getActivity(), "Base URL="+FieldManApp.getBase_url()+" Rasid URL ="+FieldManApp.getRasid_url());
 				
 			}
 		});
		 mUtils.downloadOrLocalImage(FieldManApp.getUserImage(), userImage2);
		 // The location icon slides in only when an address is known; an empty address hides it,
		 // while the text is still set.
		 if (!FieldManApp.getGeoAddress().isEmpty())
		 {
		 v.findViewById(R.id.locIcon).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom));
		 v.findViewById(R.id.locIcon).setVisibility(View.VISIBLE);
		 }
		 else
			 v.findViewById(R.id.locIcon).setVisibility(View.GONE);
		 v.findViewById(R.id.location).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom));
		 ((TypeFacedTextView)v.findViewById(R.id.location)).setText(FieldManApp.getGeoAddress());
		 Typeface tf = TypefaceCache.get(getActivity().getAssets(),"Montserrat-Regular.ttf");
		 ((ShimmerTextView)v.findViewById(R.id.welcome)).setTypeface(tf);
		 ((ShimmerTextView)v.findViewById(R.id.welcome)).setText("Welcome back "+FieldManApp.getUserFullName());
		 Shimmer shimmer = new Shimmer();
		 shimmer.start(((ShimmerTextView)v.findViewById(R.id.welcome)));	   
		 
		 // Trace: 3 orders, 0 installations, 2 maintenances and 0 removals give "3 New Task(s)\n2
		 // Maintanence(s)\nLast Synced:…". Counts of zero are omitted.
		 String infoString ="";
		 if (FieldManApp.getOrders().size() > 0)
			 infoString += FieldManApp.getOrders().size()+" New Task(s)\n";
		 if (FieldManApp.getInstNo() > 0)
			 infoString += FieldManApp.getInstNo()+" Installation(s)\n";
		 if (FieldManApp.getMaintNo() > 0)
			 infoString += FieldManApp.getMaintNo()+" Maintanence(s)\n";
		 if (FieldManApp.getRemovalNo() > 0)
			 infoString += FieldManApp.getRemovalNo()+" Removal(s)\n";
		 infoString+="Last Synced:"+FieldManApp.getSyncDate();
		 ((TypeFacedTextView)(v.findViewById(R.id.info))).setText(infoString); 
		 
		 return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the view v that setInfoText writes into already exists.
		loadTasks();
	}
	/**
	 * Same text as onCreateView builds, except for a blank line after the task count.
	 */
	private void setInfoText()
	{
		 String infoString ="";
		 if (FieldManApp.getOrders().size() > 0)
			 infoString += FieldManApp.getOrders().size()+" New Task(s)\n\n";
		 if (FieldManApp.getInstNo() > 0)
			 infoString += FieldManApp.getInstNo()+" Installation(s)\n";
		 if (FieldManApp.getMaintNo() > 0)
			 infoString += FieldManApp.getMaintNo()+" Maintanence(s)\n";
		 if (FieldManApp.getRemovalNo() > 0)
			 infoString += FieldManApp.getRemovalNo()+" Removal(s)\n";
		 infoString+="Last Synced:"+FieldManApp.getSyncDate();
		 ((TypeFacedTextView)(v.findViewById(R.id.info))).setText(infoString); 
	}

	private void loadTasks() {
		// Nothing is requested when the fragment is detached or the device is offline, and the
		// summary keeps its earlier text.
		if (getActivity()!=null)
		if (FieldManApp.isOnline(getActivity()))
		{
		Ion.with(getActivity())
		.load(FieldManApp.getBase_url()+"/GetTasks/"+FieldManApp.getUserUno())
		.asJsonArray().setCallback(new FutureCallback<JsonArray>() {
		    @Override
		    public void onCompleted(Exception e, JsonArray jArray) {
		    	// Called first on every completion, on success or failure alike.
		    	FieldManApp.showProgressDialog(0, getActivity());
		    	
		    	if (e==null&&jArray!=null)
		    	{
		    	Log.i("Response",jArray.toString());
		    	// A TypeToken keeps the generic List<Orders> type so Gson can build Orders
		    	// elements from the JSON array.
		    	List<Orders> result = new Gson().fromJson(jArray.toString(), new TypeToken<List<Orders>>(){}.getType());
		    	FieldManApp.setOrders(result);
		    	
		    	setInfoText();
		    	}
		    	else 
		    		Log.e("TAG", "Error");
		    	
		    }
		});
		}
}
	/**
	 * Repeats the location drawing from onCreateView using the latest FieldManApp address. The
	 * getActivity check skips broadcasts that arrive after the fragment has detached.
	 */
	private class LocationReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent!=null&&getActivity()!=null)
					{
				 if (!FieldManApp.getGeoAddress().isEmpty())
				 {
				 v.findViewById(R.id.locIcon).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom));
				 v.findViewById(R.id.locIcon).setVisibility(View.VISIBLE);
				 }
				 else
					 v.findViewById(R.id.locIcon).setVisibility(View.GONE);
				 v.findViewById(R.id.location).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom));
				 ((TypeFacedTextView)v.findViewById(R.id.location)).setText(FieldManApp.getGeoAddress());
						
					}
			
		}
	
	}
	@Override
	public void onInit(int status) {

		// The greeting is only attempted when the engine started and English is usable; otherwise
		// the failure is logged and nothing is spoken.
		if (status == TextToSpeech.SUCCESS) {

			int result = tts.setLanguage(Locale.ENGLISH);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			} else {
				speakOut();
			}

		} else {
			Log.e("TTS", "Initilization Failed!");
		}

	}
	
		
	/**
	 * Speaks only when validateDate reports that the stored date is before today. It then stores
	 * today's date, so later calls on the same day stay silent. With no orders it greets by name
	 * alone; otherwise it includes the order count.
	 */
	public void speakOut() {
		if (validateDate())
		{
			if (FieldManApp.getOrders().isEmpty())
			{
				if (tts != null)
					tts.speak("Welcome "+FieldManApp.getUserFullName(), TextToSpeech.QUEUE_FLUSH, null);
				
				SimpleDateFormat _clockDateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
		        FieldManApp.setTTSDate(_clockDateFormat.format(Calendar.getInstance().getTime()));
			}
			else
			{
				String text = " new task";
				// Trace: 1 order gives "1 new task", while 3 orders give "3 new tasks".
				if (FieldManApp.getOrders().size()>1)
					text+="s";
				
				
				if (tts != null)
					tts.speak("Welcome "+FieldManApp.getUserFullName()+".. You Have "+FieldManApp.getOrders().size()+text, TextToSpeech.QUEUE_FLUSH, null);
				
				// Zeroing the time does not change the "yyyy-MM-dd" output, so both branches store
				// the same date string.
				SimpleDateFormat _clockDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				 Calendar cur = Calendar.getInstance();
				 cur.set(Calendar.HOUR, 0);
				 cur.set(Calendar.HOUR_OF_DAY, 0);
				 cur.set(Calendar.MILLISECOND, 0);
				 
				 cur.set(Calendar.MINUTE, 0);
				 cur.set(Calendar.SECOND, 0);
				 
     			
		         FieldManApp.setTTSDate(_clockDateFormat.format(cur.getTime()));
			
			}
		}
		
		
	}
	/**
	 * Parses the stored TTS date as midnight of that day and compares it with today's midnight. A
	 * date from yesterday returns true, today's date returns false, and an unparsable value
	 * returns true through the catch.
	 */
	private boolean validateDate()
	{
		SimpleDateFormat _clockDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		  final Calendar oldDate = Calendar.getInstance();
			  
			Log.e("tag", "olddate->raw"+FieldManApp.getTTSDate());
		try {
	   
			oldDate.setTime(_clockDateFormat.parse( FieldManApp.getTTSDate()));
		} catch (ParseException e1) {
			
			e1.printStackTrace();
			return true;
			
		}
		Calendar c = Calendar.getInstance();
		 
		 // HOUR and HOUR_OF_DAY are both zeroed, together with minutes, seconds and milliseconds,
		 // so c is exactly today's midnight and matches the parsed date's precision.
		 c.set(Calendar.HOUR, 0);
		 c.set(Calendar.HOUR_OF_DAY, 0);
		 c.set(Calendar.MILLISECOND, 0);
		 
		 c.set(Calendar.MINUTE, 0);
		 c.set(Calendar.SECOND, 0);
		Log.e("tag", "olddate->"+oldDate.getTime().toString());
		Log.e("tag", "curdate->"+c.getTime().toString());
		return oldDate.before(c);
		
	}
	
	
	
	

}
