package com.dt.fieldman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.dt.fieldman.utils.SignatureView;

import java.io.ByteArrayOutputStream;

/**
 * Takes the customer's signature and hands it back as a Base64 PNG under FieldManApp.SIGNATURE.
 */
public class SignatureActivity extends Activity {
	SignatureView pad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signature);
		pad = (SignatureView) findViewById(R.id.signaturePad);
		findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pad.clear();
			}
		});
		findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDone();
			}
		});
	}

	void onDone() {
		if (pad.isEmpty()) {
			FieldManApp.Toast(this, "The customer has not signed!");
			return;
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		pad.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
		setResult(RESULT_OK, new Intent().putExtra(FieldManApp.SIGNATURE, Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
		finish();
	}
}
