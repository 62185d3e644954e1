/*
 * Shows the attachments held in the static selVehicleAttachment list as captions with images
 * beneath them, and opens an enlarged view when an image is tapped. onCreate hands a copy of the
 * list to a background runnable. That runnable builds a caption and an image view for each
 * attachment and posts each pair to the UI thread, where the image is decoded and both views are
 * appended to photosLayout. onStop, onBackPressed and onDestroy all clear the static list.
 */
package com.dt.fieldman;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dt.fieldman.models.Attachment;
import com.dt.fieldman.utils.TypeFacedTextView;
import com.dt.fieldman.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VehicleImagesActivity  extends AppCompatActivity {

    @Bind(R.id.photosLayout)
    LinearLayout photosLayout;

    @Bind(R.id.empty_list)
    TypeFacedTextView emptyList;

    /**
     * Shared through a static field; onCreate treats a null or empty list as an error and shows a
     * toast instead of photos.
     */
    public static ArrayList<Attachment> selVehicleAttachment=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_images);
        ButterKnife.bind(this);
        if(selVehicleAttachment!=null && !selVehicleAttachment.isEmpty()){
            // the worker reads its own copy: onStop clears the shared list on the UI thread
            final List<Attachment> attachments = new ArrayList<>(selVehicleAttachment);
            // AsyncTask.execute(Runnable) runs the loop on AsyncTask's default serial executor, so
            // onCreate returns without waiting for it.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    fillVehiclePhotos(attachments);

                }
            });
        }else{
            FieldManApp.Toast(this,"internal error. Ref:21");
        }
    }

    /**
     * Loading vehicle images into image views.
     */
    private void fillVehiclePhotos(List<Attachment> vehiclesImages) {
        try {
            for (final Attachment attachment : vehiclesImages) {
                final ImageView vehicleImageView=new ImageView(this);
                vehicleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final TypeFacedTextView attachmentName=new TypeFacedTextView(this, getString(R.string.app_font));
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                attachmentName.setMinHeight(50);
                attachmentName.setGravity(Gravity.CENTER);
                attachmentName.setTextSize(22f);
                lp.setMargins(5, 5, 5, 5);
                attachmentName.setLayoutParams(lp);
                vehicleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast assumes the decode step set a BitmapDrawable. The bitmap is
                        // then passed whole to ImageViewDialog through its argument Bundle under
                        // "image", along with the attachment type name.
                        Bitmap bitmap = ((BitmapDrawable) vehicleImageView.getDrawable()).getBitmap();
                        if (bitmap != null) {
                            ImageViewDialog dialog = new ImageViewDialog();
                            Bundle b=new Bundle();
                            b.putParcelable("image",bitmap);
                            b.putString("AttachmentTypeName",attachment.AttachmentTypeName);
                            dialog.setArguments(b);
                            dialog.show(getSupportFragmentManager(), "");
                        }
                    }
                });
                // View tree changes must happen on the UI thread. Adding the caption before the
                // image puts each name directly above its photo.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vehicleImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        Utils.decodeToImageView(VehicleImagesActivity.this,attachment.AttachmentFile,vehicleImageView);
                        attachmentName.setText(attachment.AttachmentTypeName);
                        photosLayout.addView(attachmentName);
                        photosLayout.addView(vehicleImageView);
                    }
                });
            }
        }catch (Exception e){
            FieldManApp.Toast(this,"Images are too big.We cant show it now. Ref:41");
        }
    }

    @Override
    public void onStop() {
        // After this, a new instance's onCreate finds the list empty unless it is filled again.
        selVehicleAttachment.clear();
        super.onStop();
    }

    @Override
    public void onBackPressed(){
        selVehicleAttachment.clear();
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        selVehicleAttachment.clear();
        super.onDestroy();
    }
}
