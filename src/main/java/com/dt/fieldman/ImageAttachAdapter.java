package com.dt.fieldman;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows the attached images as thumbnails.
 */
public class ImageAttachAdapter extends BaseAdapter {
	private final Activity context;
	private final List<ImageAttach> attachments;

	public ImageAttachAdapter(Activity context, List<ImageAttach> attachments) {
		this.context = context;
		this.attachments = attachments;
	}

	@Override
	public int getCount() {
		return attachments.size();
	}

	@Override
	public ImageAttach getItem(int position) {
		return attachments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView thumb = convertView != null ? (ImageView) convertView : new ImageView(context);
		thumb.setLayoutParams(new AbsListView.LayoutParams(200, 200));
		thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 8;
		thumb.setImageBitmap(BitmapFactory.decodeFile(getItem(position).ImagePath, options));
		return thumb;
	}
}
