/*
 * On the UI thread, onPreExecute shows a horizontal progress dialog whose negative button cancels
 * the task. doInBackground then writes the download to name + ".apk" in the update dir and returns
 * that file only when the byte count equals getSize. onPostExecute, or onCancelled after a cancel,
 * dismisses the dialog. A null result and a cancel both end in the same cancel-install broadcast
 * on Api.CHECKUPDATEACTION.
 */
package com.prirotor.hunter.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.prirotor.hunter.update.pojo.SoftwareInfo;
import com.prirotor.hunter.update.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import th.in.siamgame.ggplay.sklrth.R;

/**
 * Downloads the new APK into the update dir with its progress shown, then hands it to the package
 * installer. A failed or cancelled download tells the launcher that the install was cancelled.
 */
public class DownloadApkTask extends AsyncTask<SoftwareInfo, Integer, File> {
	private Context context;
	private Context dialogcontex;
	private ProgressDialog progressDialog;

	public DownloadApkTask(Context context, Context dialogcontex) {
		this.context = context;
		this.dialogcontex = dialogcontex;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(dialogcontex);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(context.getString(R.string.str_start_dl_apk));
		// Back and outside taps can't close it, so the user leaves through the cancel button.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// cancel(true) interrupts the worker, and AsyncTask then ends in
						// onCancelled instead of onPostExecute.
						cancel(true);
					}
				});
		progressDialog.show();
	}

	@Override
	protected File doInBackground(SoftwareInfo... params) {
		SoftwareInfo info = params[0];
		File updateDir = new File(Api.getUpdateDir(context));
		updateDir.mkdirs();
		File apk = new File(updateDir, info.getName() + ".apk");
		HttpURLConnection connection = NetworkUtil.getHttpURLConnection(context, info.getDownloadUrl(), false, null);
		// With no connection, the null result leads to cancelInstall.
		if (connection == null)
			return null;
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			long done = 0;
			int n;
			// isCancelled is checked before each read, so a cancel stops the copy within one 4 KB
			// chunk.
			while (!isCancelled() && (n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				// Progress is only sent for a known size: 1,048,576 bytes done of 4,194,304 gives
				// 25.
				if (info.getSize() > 0)
					publishProgress((int) (done * 100 / info.getSize()));
			}
			in.close();
			out.close();
			// A short or cancelled download returns null, because only an exact match with getSize
			// counts as complete; the partial file is not removed here.
			return done == info.getSize() ? apk : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every exit from the try, including the early return on a non-200 code.
			connection.disconnect();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Runs on the UI thread with the percent from publishProgress.
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(File apk) {
		progressDialog.dismiss();
		if (apk == null) {
			cancelInstall();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// NEW_TASK lets the installer start from a context that may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCancelled() {
		progressDialog.dismiss();
		cancelInstall();
	}

	/**
	 * Only info is set, to the cancel-install text; the other fields keep their defaults.
	 */
	private void cancelInstall() {
		Intent intent = new Intent(Api.CHECKUPDATEACTION);
		SoftwareInfo simpleInfo = new SoftwareInfo();
		simpleInfo.setInfo(context.getString(R.string.str_cancel_install_apk));
		intent.putExtra("software", simpleInfo);
		context.sendBroadcast(intent);
	}
}
