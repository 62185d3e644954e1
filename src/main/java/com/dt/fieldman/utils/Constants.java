/*
 * Shared numeric and string values: permission and activity request codes, broadcast action names
 * and extra keys, login state values, and location update intervals in milliseconds.
 */
package com.dt.fieldman.utils;

public class Constants {
	
	/**
	 * Only the static members are used; the constructor adds nothing.
	 */
	public Constants(){}
	
//	PERMISSIONS
	public static final int PERMISSION_ACCESS_COURSE_LOCATION = 300;
	public static final int PERMISSION_ACCESS_CALL = 301;
	
//	REQUEST CODES
	//	RENTAL_ACTIVITY REQUEST CODES
	public static final int REQUEST_CODE_CAMERA = 666;
	/**
	 * Request codes must stay distinct so results can be told apart; 233 fills the gap between 232
	 * and 234 in the run below.
	 */
	public static final int REQUEST_CODE_CAMERA_OK = 233;
	public static final int REQUEST_CODE_RENTAL_TYPE = 222;
	public static final int REQUEST_CODE_VEHICLE_TYPE = 223;
	public static final int REQUEST_CODE_CREDIT_CARD = 224;
	public static final int REQUEST_CODE_PAYMENT_TYPE = 225;
	public static final int REQUEST_CODE_VEHICLE = 226;
	public static final int REQUEST_CODE_RENTAL_MENU = 227;
	public static final int REQUEST_CODE_RENTAL_START = 228;
	public static final int REQUEST_CODE_RENTAL_STOP = 229;
	public static final int REQUEST_CODE_SMS_VERIFICATION = 230;
	public static final int REQUEST_CODE_NEW_RENTAL_DIALOGUE = 231;
	public static final int REQUEST_CODE_DAMAGE_REPORT = 232;
	public static final int REQUEST_CODE_FORGOT_PASSWORD = 234;
	
	public static final String REVERSE_GEOCODE = "ae.instarentacar.reverse_geocode";
	public static final String REVERSE_GEOCODE_EXTRA = "ReverseGeoCodeAddress";
	public static final String FILTER_SMS = "ae.instarentacar.SMS_RECEIVE";
	public static final String SMS_CODE_KEY = "sms_code_key";
	public static final int REQUEST_CODE_RENTAL_VERIFY = 5467;
	public static final int LOGIN_START = 1;
	public static final int LOGIN_ERROR = 3;
	public static final int LOGIN_SUCCESS = 100;
	public static final int MILLISECONDS_PER_SECOND = 1000;
	public static final int UPDATE_INTERVAL_IN_SECONDS = 5;
	/**
	 * The product is computed as an int before widening to long: 1000 * 5 = 5000 ms, and the
	 * fastest interval below is 1000 * 1 = 1000 ms.
	 */
	public static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
	public static final int FASTEST_INTERVAL_IN_SECONDS = 1;
	public static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;	
}
