/*
 * Holds one menu entry: its text and an icon as an int.
 */
package com.dt.fieldman.utils;

public class FieldMenu {
	public String menuText;
	public int icon;
	public FieldMenu(String text, int _icon){
		menuText = text;
		icon = _icon;
	}
}
