/*
 * Gathers helpers used across the screens: an image upload task that hands the server's JSON
 * answer to a listener, name-filtering adapters for autocomplete fields and spinners, and checks
 * of the automatic time settings. It also formats dates, decodes attachments sent as number
 * arrays, and resolves and shows images. The inner adapters and the upload task use the instance's
 * context and inflater, so they are created through a Utils object. Which constructor was used
 * decides whether activity or listener is set.
 */
package com.dt.fieldman.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.models.Vehicle;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {
	/**
	 * Set only by the Activity constructor and null otherwise, so downloadOrLocalImage needs that
	 * constructor.
	 */
	Activity activity;
	Context context;
	LayoutInflater inflater;
	/**
	 * Set only by the listener constructor; with the other constructor, uploadAsync finishes
	 * without reporting anything.
	 */
	AsyncTaskCompleteListener<JSONObject> listener;

	public interface AsyncTaskCompleteListener<T> {
		void onTaskComplete(T result);
	}

	public Utils(Activity activity, LayoutInflater inflater) {
		this.activity = activity;
		this.context = activity;
		this.inflater = inflater;
	}

	public Utils(AsyncTaskCompleteListener<JSONObject> listener, Context context, LayoutInflater inflater) {
		this.listener = listener;
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * Posts an image file to the server and hands its answer {respStatus, trnId, respMessage} to the listener.
	 */
	public class uploadAsync extends AsyncTask<Void, Void, JSONObject> {
		String imagePath, imageName;
		int trnId;

		public uploadAsync(String imagePath, String imageName, int trnId) {
			this.imagePath = imagePath;
			this.imageName = imageName;
			this.trnId = trnId;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject failed = new JSONObject(); // the listener hears of a failed upload too
			try {
				// Built before the request so that any exception below returns an object holding
				// respStatus false, the transaction id and the image name.
				failed.put("respStatus", false).put("trnId", trnId).put("respMessage", imageName);
				// Blocks this background thread until the answer arrives. For example, trnId 12
				// and name "a b.jpg" request UploadImage?trnId=12&imageName=a%20b.jpg with the
				// file as the body.
				String answer = Ion.with(context)
						.load(FieldManApp.getBase_url() + "UploadImage?trnId=" + trnId + "&imageName=" + Uri.encode(imageName))
						.setFileBody(new File(imagePath))
						.asString().get();
				// An answer that is not JSON throws here and falls through to the failure object.
				return new JSONObject(answer);
			} catch (Exception e) {
				Log.e("uploadAsync", "Upload failed for " + imagePath, e);
				return failed;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Runs on the UI thread, so the listener may touch views.
			if (result != null && listener != null)
				listener.onTaskComplete(result);
		}
	}

	/**
	 * A filterable adapter for the autocomplete fields and spinners: each item's name in R.id.txtSpinner.
	 */
	abstract class NamedAdapter<T> extends ArrayAdapter<T> {
		/**
		 * Full item list, kept apart from the adapter's own copy, which filtering shrinks. Each
		 * filter pass starts from here, so a shorter constraint brings items back.
		 */
		private final List<T> all;
		private final int layout;

		NamedAdapter(Context ctx, int layout, List<T> items) {
			// Both lists are copies, so clearing the adapter during filtering never empties the
			// caller's list or all.
			super(ctx, layout, new ArrayList<T>(items));
			this.all = new ArrayList<T>(items);
			this.layout = layout;
		}

		abstract String nameOf(T item);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; every row layout must hold a TextView with
			// id txtSpinner.
			View row = convertView != null ? convertView : inflater.inflate(layout, parent, false);
			((TextView) row.findViewById(R.id.txtSpinner)).setText(nameOf(getItem(position)));
			return row;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Drop-down rows use the same layout and text as the closed view.
			return getView(position, convertView, parent);
		}

		@Override
		public Filter getFilter() {
			return new Filter() {
				@SuppressWarnings("unchecked")
				@Override
				public CharSequence convertResultToString(Object resultValue) {
					// Puts the picked item's name into the field rather than its toString.
					return nameOf((T) resultValue);
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<T> found = new ArrayList<T>();
					// Case-insensitive substring match: "cab" matches "Cab 118". A null or empty
					// constraint matches every item, which is what an empty instant autocomplete
					// field filters with.
					String text = constraint == null ? "" : constraint.toString().toLowerCase();
					for (T item : all) {
						if (nameOf(item).toLowerCase().contains(text))
							found.add(item);
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Turns off per-call notifying so that clear and addAll do not each refresh
					// the list; one notifyDataSetChanged follows.
					setNotifyOnChange(false);
					clear();
					addAll((List<T>) results.values);
					notifyDataSetChanged();
				}
			};
		}
	}

	public class VehicleAdapter extends NamedAdapter<Vehicle> {
		public VehicleAdapter(Context ctx, int layout, ArrayList<Vehicle> vehicles) {
			super(ctx, layout, vehicles);
		}

		@Override
		String nameOf(Vehicle item) {
			return String.valueOf(item.VehicleName);
		}
	}

	public class GeneralClassAdapter extends NamedAdapter<GeneralClass> {
		public GeneralClassAdapter(Context ctx, int layout, List<GeneralClass> items) {
			super(ctx, layout, items);
		}

		@Override
		String nameOf(GeneralClass item) {
			return String.valueOf(item.data1);
		}
	}

	/**
	 * For Spinners: the first entry is a prompt with value -1, read as "nothing chosen".
	 */
	public class SpinnerGeneralClassAdapter extends GeneralClassAdapter {
		public SpinnerGeneralClassAdapter(Context ctx, int layout, List<GeneralClass> items) {
			super(ctx, layout, withPrompt(items));
		}
	}

	private static List<GeneralClass> withPrompt(List<GeneralClass> items) {
		List<GeneralClass> list = new ArrayList<GeneralClass>();
		// The prompt sits at position 0, so real items start at position 1, and a selected value
		// of -1 means nothing was chosen.
		list.add(new GeneralClass(-1, "-- Select --"));
		list.addAll(items);
		return list;
	}

	public static boolean isAutoTimeIsOn(Context ctx) {
		// Reads the global setting with 0 as the default, so a missing setting counts as off.
		return Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
	}

	public static boolean isAutoTimeZonIsOn(Context ctx) {
		return Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
	}

	public static void openSettingsWithAlert(String message, final Activity activity) {
		// The dialog cannot be cancelled, so the back key does not close it; its one button opens
		// the system date and time settings.
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
					}
				}).show();
	}

	public static DateTimeFormatter getDateTimeFormat() {
		// Returns a new formatter on each call, using a 24-hour clock and zero-padded fields with
		// seconds.
		return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
	}

	public static DateTime getCurrentDateTime() {
		return DateTime.now();
	}

	/**
	 * Shows an attachment as the server sends it: the image's bytes as an array of numbers.
	 */
	public static void decodeToImageView(Context ctx, Object attachmentFile, ImageView imageView) {
		// attachmentFile must be a List of Numbers. Each number is narrowed to a byte, so 255
		// becomes -1 with the same bits.
		List<?> values = (List<?>) attachmentFile;
		byte[] bytes = new byte[values.size()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = ((Number) values.get(i)).byteValue();
		imageView.setImageDrawable(new BitmapDrawable(ctx.getResources(),
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
	}

	/**
	 * Keeps a view clear of a translucent status bar and the action bar.
	 */
	public void setInsets(Activity context, View view) {
		// Does nothing unless the window draws under a translucent status bar.
		if ((context.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0)
			return;
		// Looks up the system's status bar height resource by name; if it is missing, top starts
		// at 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int top = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
		if (context.getActionBar() != null)
			top += context.getActionBar().getHeight();
		// Replaces only the top padding; the other three sides keep their values.
		view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
	}

	/**
	 * The file path of a picked image.
	 */
	public String getPath(Context ctx, Uri uri) {
		// A file uri already carries the path.
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		Uri contentUri = uri;
		String selection = null;
		String[] args = null;
		// A document id such as "image:42" names a media image, and the part after the colon
		// becomes the _ID queried in the external images table. Other uris, including document ids
		// with no colon, are queried directly for their DATA column.
		if (DocumentsContract.isDocumentUri(ctx, uri) && DocumentsContract.getDocumentId(uri).contains(":")) {
			contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.Images.Media._ID + "=?";
			args = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
		}
		String path = null;
		// The result stays null when the provider gives no cursor or no row.
		Cursor cursor = ctx.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}

	/**
	 * Shows the image from its local copy, or from the server while the copy is downloaded.
	 */
	public void downloadOrLocalImage(String url, ImageView imageView) {
		// A null or empty url shows nothing and leaves the ImageView as it was.
		if (url == null || url.isEmpty())
			return;
		// A local copy, when getUserImage finds one, is used instead of the network.
		File file = new GeneralClass().getUserImage(activity, url);
		if (file != null)
			Picasso.with(activity).load(file).into(imageView);
		else
			Picasso.with(activity).load(url).into(imageView);
	}
}
