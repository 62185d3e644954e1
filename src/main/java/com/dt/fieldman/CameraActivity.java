package com.dt.fieldman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dt.fieldman.utils.Constants;

import java.io.File;

/**
 * Shows an attached image (extra existImagePath), or has the camera app take a new one into the media
 * folder and hands its path on through FieldManApp.setImageFilePath.
 */
public class CameraActivity extends Activity {
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String existImagePath = getIntent().getStringExtra("existImagePath");
		if (existImagePath != null && !existImagePath.isEmpty()) {
			ImageView image = new ImageView(this);
			image.setImageBitmap(BitmapFactory.decodeFile(existImagePath));
			setContentView(image);
			return;
		}
		imagePath = FieldManApp.getMediaStoragePath() + File.separator + "IMG_" + getIntent().getStringExtra("btnTag") + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
		if (savedInstanceState == null) // recreated while the camera app is in front: its answer is still to come
			startActivityForResult(intent, Constants.REQUEST_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
			FieldManApp.setImageFilePath(imagePath);
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
