package com.dt.fieldman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dt.fieldman.utils.Response;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * The launcher: a handset that is logged in goes on to HomeActivity; otherwise the licence of this
 * handset is validated once, then the user logs in.
 */
public class LoginActivity extends Activity {
	EditText username, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (FieldManApp.isLogin()) {
			openHome();
			return;
		}
		setContentView(R.layout.activity_login);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLogin();
			}
		});
	}

	private void openHome() {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	void onLogin() {
		String user = username.getText().toString().trim();
		String pass = password.getText().toString();
		if (user.isEmpty() || pass.isEmpty()) {
			FieldManApp.Toast(this, "Enter user name and password!");
			return;
		}
		if (!FieldManApp.isOnline(this))
			return;
		FieldManApp.showProgressDialog(1, this);
		if (FieldManApp.isLicenseCheckRequired())
			validateLicense(user, pass);
		else
			login(user, pass);
	}

	private void validateLicense(final String user, final String pass) {
		JsonObject params = new JsonObject();
		params.addProperty("MacAddress", FieldManApp.getMacAddress(this));
		params.addProperty("DeviceName", FieldManApp.getDeviceName());
		params.addProperty("DeviceVer", FieldManApp.getDeviceVer());
		params.addProperty("AppVersion", FieldManApp.getAppVersion(this));
		Ion.with(this)
				.load(FieldManApp.license_url)
				.setJsonObjectBody(params)
				.as(Response.class)
				.setCallback(new FutureCallback<Response>() {
					@Override
					public void onCompleted(Exception e, Response result) {
						if (e != null || result == null || result.respStatus == null) {
							FieldManApp.showProgressDialog(0, LoginActivity.this);
							FieldManApp.Toast(LoginActivity.this, "Error validating licence!");
						} else if (!result.respStatus) {
							FieldManApp.showProgressDialog(0, LoginActivity.this);
							FieldManApp.Toast(LoginActivity.this, result.respMessage);
						} else {
							FieldManApp.setLicense_key((int) result.retValue);
							FieldManApp.setisLicenseCheckRequired(false);
							login(user, pass);
						}
					}
				});
	}

	private void login(final String user, final String pass) {
		JsonObject params = new JsonObject();
		params.addProperty("UserName", user);
		params.addProperty("Password", pass);
		Ion.with(this)
				.load(FieldManApp.getBase_url() + "Login")
				.setJsonObjectBody(params)
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						FieldManApp.showProgressDialog(0, LoginActivity.this);
						if (e != null || result == null) {
							FieldManApp.Toast(LoginActivity.this, "Error connecting to server!");
						} else if (!result.get("respStatus").getAsBoolean()) {
							FieldManApp.Toast(LoginActivity.this, result.get("respMessage").getAsString());
						} else {
							FieldManApp.setUserUno(result.get("UserUno").getAsInt());
							FieldManApp.setUsername(user);
							FieldManApp.setPassword(pass);
							FieldManApp.setUserFullName(result.get("UserFullName").getAsString());
							FieldManApp.setUserImage(result.get("UserImage").getAsString());
							FieldManApp.setFleetManDriverUno(result.get("FleetManDriverUno").getAsInt());
							FieldManApp.setCompanyName(result.get("CompanyName").getAsString());
							FieldManApp.setIsLogin(true);
							FieldManApp.enableTaskMonitoring(LoginActivity.this);
							openHome();
						}
					}
				});
	}
}
