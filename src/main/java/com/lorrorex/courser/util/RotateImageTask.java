/*
 * Fixes an image file's rotation off the main thread while a progress dialog is shown, then passes
 * the resulting file to the listener.
 */
package com.lorrorex.courser.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ledsgxue.hjysd.R;

import java.io.File;
import java.io.FileNotFoundException;

final class RotateImageTask extends AsyncTask<File, Void, File> {

	final File output;
	final ImageUtils.RotateImage loadedListener;
	final Context context;
	private ProgressDialog progressDialog;

	RotateImageTask(Context context, File output, ImageUtils.RotateImage rotateImageActivity) {
		this.context = context;
		this.output = output;
		this.loadedListener = rotateImageActivity;
	}

	@Override
	protected void onPreExecute() {
		 progressDialog =DialogUtils.dialogProgress(context, context.getString(R.string.loading_image_title), context.getString(R.string.loading_image_text), true, true);
		
	}
	
	@Override
	protected File doInBackground(File... params) {
		// Only the first file passed to execute is used. If fixImageRotate throws
		// FileNotFoundException, the original input file is returned unchanged.
		File input = params[0];
		try {
			input = ImageUtils.fixImageRotate(input, output);
		} catch (FileNotFoundException e) {
			MyLogger.e("ImageUtils", e.toString());
		}
		return input;
	}

	@Override
	protected void onPostExecute(File result) {
		// Runs on the main thread; the listener is called before the dialog is dismissed.
		loadedListener.finishRotate(result);
		progressDialog.dismiss();
	}

}
