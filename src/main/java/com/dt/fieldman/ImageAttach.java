package com.dt.fieldman;

/**
 * An image attached to a record: its file name and its path.
 */
public class ImageAttach {
	public String ImageName;
	public String ImagePath;

	public ImageAttach(String imageName, String imagePath) {
		ImageName = imageName;
		ImagePath = imagePath;
	}
}
