/*
 * Parses an Object expected to be a String into int, long, double or float, returning zero instead
 * of throwing on null, non-String or unparsable input.
 */
package com.dt.fieldman.utils;

public class GConvert {

	public GConvert() {}

	public static int ToInt(Object objValue){
		int Value=0;
		try{
			// For example, "12" gives 12, while "1.5" or an Integer object gives 0.
			Value = Integer.parseInt((String) objValue);
		}catch (Exception ex){}
		return Value;
	}

	public static long ToInt64(Object objValue){
		long Value=0;
		try{
			Value = Long.parseLong((String) objValue);
		}catch (Exception ex){}
		return Value;
	}

	public static double ToDouble(Object objValue){
		double Value=0;
		try{
			Value = Double.parseDouble((String) objValue);
		}catch (Exception ex){}
		return Value;
	}

	public static float ToFloat(Object objValue){
		float Value=0;
		try{
			Value = Float.parseFloat((String) objValue);
		}catch (Exception ex){}
		return Value;
	}
}
