/*
 * Generic record whose numbered int, string and boolean slots are reused for many kinds of lookup
 * data. It also resolves a user image to a local file. getUserImage builds a path from the app
 * storage folder and the URL's guessed file name. It reuses that file if it exists, and otherwise
 * starts an Ion download whose callback later stores the file in mFile.
 */
package com.dt.fieldman.models;

import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;

@SuppressWarnings("UnusedDeclaration")
public class GeneralClass{
    public int value;
    public String data1,data2,data3,data4,data5;
    public boolean boolValue;
    public int value2;
    /**
     * Shared by getUserImage and the download callback; it stays null until a cached file is found
     * or a download finishes.
     */
    File mFile = null;

    public GeneralClass() {
    }

    public GeneralClass(int value, int value2, String data1, String data2, String data3, String data4) {
        this.value = value;
        this.value2 = value2;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        this.data4 = data4;
    }

    public GeneralClass(int value, String data1) {
        this.value = value;
        this.data1 = data1;
    }

    // Returns the cached image file; if it is not on disk yet, a download is started
    // and the file becomes available through mFile once it completes.
    public File getUserImage(final Context ctx, String imgUrl) {
        // guessFileName gets no content disposition or MIME type, so the name comes from the URL
        // alone; two URLs that yield the same name share one local file.
        String filename = FieldManApp.getDataStoragePath(ctx.getResources().getString(R.string.app_name)) + File.separator + URLUtil.guessFileName(imgUrl, null, null);
        if (!new File(filename).exists()) {
            Log.d(filename, "User Image doesnt exist");
            Ion.with(ctx)
                    .load(imgUrl)
                    .write(new File(filename))
                    .setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File file) {
                            mFile = file;
                        }
                    });
        } else {
            mFile = new File(filename);
        }
        // Right after a download starts, this returns the earlier mFile, which is null on a new
        // object, because the callback has not run yet.
        return mFile;
    }
}
