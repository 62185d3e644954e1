package com.dt.fieldman.utils;

import java.util.Vector;

public class Parsing {
	/// <summary>
	/// Splits a string at each time it founds the specified separator.
	/// Contrary to String.split(), void items are not removed.
	/// </summary>
	/// <param name="toSplit">String to split</param>
	/// <param name="sep">Separator character</param>
	/// <returns>An array of parts of the split string.</returns>
	public static String[] split(String toSplit,char sep)
	{
		String[] res;
		if (toSplit == null)
		{
			res = new String[0];
		}
		else
		{
			int next = -1, previous=0;
			Vector<String> list = new Vector<String>();

			do
			{
				next = toSplit.indexOf(sep, next + 1);
				if (previous == next)
				{
					list.add("");
				}
				else
				{
					list.add(toSplit.substring(previous,(next !=-1) ? next : toSplit.length()));
				}
				previous = next + 1;
			}
			while (previous != 0);

			res = new String[list.size()];
			list.toArray(res);
		}

		return res;
	}

	public static int getInt(String value,int defaultValue)
	{
		int res = defaultValue;
		try
		{
			res = Integer.parseInt(value);
		}
		catch(Throwable t)
		{
		}
		return res;
	}

	public static float getFloat(String value,float defaultValue)
	{
		float res = defaultValue;
		try
		{
			res = Float.parseFloat(value);
		}
		catch(Throwable t)
		{
		}
		return res;
	}
}
