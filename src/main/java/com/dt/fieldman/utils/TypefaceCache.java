/*
 * Keeps one Typeface per asset path in a static map shared by the font-setting views. The lock
 * makes the check and the insert one step, so two threads cannot load the same font twice.
 */
package com.dt.fieldman.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font asset once.
 */
public class TypefaceCache {
	private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

	public static Typeface get(AssetManager assets, String fontName) {
		synchronized (cache) {
			Typeface typeface = cache.get(fontName);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(assets, fontName);
				cache.put(fontName, typeface);
			}
			return typeface;
		}
	}
}
