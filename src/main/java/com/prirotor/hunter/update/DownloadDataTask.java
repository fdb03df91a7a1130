/*
 * Downloads a list of files one after another into the update directory, resuming each from a byte
 * offset stored in the default SharedPreferences under that file's download URL. For each item,
 * doInBackground opens a ranged HTTP stream through openInputStream, appends the bytes with a
 * RandomAccessFile, and reports each stage through updateProgress, which broadcasts an
 * "update.data.download" intent. The fields softwareInfo and updateTotalSize are overwritten for
 * every item and read by updateProgress, so each percentage refers to the item being processed.
 * onPostExecute then either starts DecompressingFile on the same list or offers a retry dialog.
 */
package com.prirotor.hunter.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.prirotor.hunter.update.pojo.SoftwareInfo;
import com.prirotor.hunter.update.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import th.in.siamgame.ggplay.sklrth.R;

public class DownloadDataTask extends
		AsyncTask<ArrayList<SoftwareInfo>, Integer, Integer> {
	final String TAG = "DownloadTaskUtil";
	
	private Context context;
	private SharedPreferences defaultSharedPre;
	private ProgressDialog progressDialog;
	private SoftwareInfo softwareInfo;
	/**
	 * Expected byte size of the item being processed; after the loop it still holds the last
	 * item's size, which onPostExecute passes on.
	 */
	private long updateTotalSize;
	private Context dialogcontex;
	/**
	 * Kept so that onPostExecute can hand the same list to DecompressingFile or to a retry task.
	 */
	private ArrayList<SoftwareInfo> infoList;

	public DownloadDataTask(Context context, Context dialogcontex) {
		this.context = context;
		this.dialogcontex = dialogcontex;
		defaultSharedPre = PreferenceManager
				.getDefaultSharedPreferences(context);
		softwareInfo = new SoftwareInfo();
	}

	@Override
	protected Integer doInBackground(ArrayList<SoftwareInfo>... params) {
		// Only the first list passed to execute is read.
		infoList = params[0];
		int sucess_count = 0;
		int size = infoList.size();
		for (int i = 0; i < size && !isCancelled(); i++) {
			softwareInfo = infoList.get(i);
			

			InputStream in = null;
			int disconnectFlag = 0;
			HttpURLConnection httpConnection = null;
			
			byte[] buffer = new byte[1024 * 4]; //缓冲器
			int readsize = 0;
			int connectCount = 0;
		
			// Resume offset for this URL; 0 when nothing has been saved yet.
			long currentSize = defaultSharedPre.getLong(softwareInfo.getDownloadUrl(), 0);
			updateTotalSize = softwareInfo.getSize();	
			if (progressDialog != null) {
				progressDialog.setMax((int) updateTotalSize);
			}
			System.out.println("sp-down currentSize " + currentSize);

			File updateDir = new File(Api.getUpdateDir(context));
			String softwareName = softwareInfo.getName();
			File updateFile = new File(updateDir.getPath(), softwareName);
			// Canonical-path check, so a name such as "../x" resolving outside the update
			// directory is skipped; it is reported as "false" and not counted, which makes the
			// whole run return -1.
			if (!isInsideDir(updateDir, updateFile)) {
				// 更新进度
				updateProgress((i + 1) + "/" + size, currentSize, softwareName,
						"false");
				continue;
			}
			// The download is skipped only when both the saved offset and the length on disk equal
			// the expected size.
			if (updateTotalSize == currentSize && updateFile.length() == updateTotalSize) {//已下载完毕
				sucess_count += 1;
				// 更新进度
				updateProgress((i + 1) + "/" + size, currentSize, softwareName,
						"finish");
			} else {
				// The partial file is kept only if its length matches the saved offset and does
				// not exceed the total; for example, with an offset of 1000 and a file of 800
				// bytes, the file is deleted and the download restarts at 0.
				if (updateFile.length() == currentSize
						&& currentSize <= updateTotalSize) {
				} else {
					currentSize = 0;
					updateFile.delete();
				}
				System.out.println("updateFile " + updateFile.toString());
				System.out.println("updateFile size " + updateFile.length());

				if (!updateDir.exists()) {
					updateDir.mkdirs();// 首次执行创建update文件夹
				}
				if (!updateFile.exists()) {
					try {// 如果不存在updateFile但首次执行会报异常为了避免FileNotFoundException直接在这里介绍
						updateFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				int result_flag;

				// 读数据，写文件
			
				try {
					RandomAccessFile fos;
					try {
						
						in = openInputStream(httpConnection, in, currentSize, updateTotalSize, connectCount,
								softwareInfo.getDownloadUrl());
						// A null stream means the request threw or returned a status outside 200
						// to 302; the item counts as failed and its offset is left unchanged.
						if (in == null) {//若之前访问不到下载地址
							// 更新进度
							updateProgress((i + 1) + "/" + size, currentSize,
									softwareName, "false");
							continue;
						}
						
						// "rwd" makes every write reach the storage device synchronously; seeking
						// to currentSize appends after the bytes already kept.
						fos = new RandomAccessFile(updateFile,
								"rwd");
						fos.seek(currentSize);
						System.out.println("!isCancelled currentSize Start: " + currentSize
								+ " updateTotalSize:" + updateTotalSize);
						// 更新进度
						updateProgress((i + 1) + "/" + size, currentSize,
								softwareName, "start");

						
						long lasttime = System.currentTimeMillis();
						while ((readsize = in.read(buffer)) > 0) {
							
							fos.write(buffer, 0, readsize);
							currentSize += readsize;

							long currenttime = System.currentTimeMillis();
							// Progress broadcasts are throttled to at most one every 500 ms,
							// whatever the read rate.
							if (currenttime - lasttime >= 500) {
								// 更新进度
								updateProgress((i + 1) + "/" + size,
										currentSize, softwareName, "doing");
								lasttime = currenttime;
							}
							System.out.println("!isCancelled currentSize "
									+ currentSize + " updateTotalSize:"
									+ updateTotalSize);
							// On cancel, the offset reached so far is saved so that the next run
							// resumes there; because currentSize is then usually short of the
							// total, the flag below becomes 1.
							if (isCancelled()) {
								defaultSharedPre.edit()
										.putLong(softwareInfo.getDownloadUrl(), currentSize)
										.commit();
								// 更新进度
								updateProgress((i + 1) + "/" + size,
										currentSize, softwareName, "cancel");
								System.out.println("isCancelled currentSize "
										+ currentSize);
								break; // 退出读写文件循环
							}
							
							
						}
						// 再次校对结果
						if(currentSize==updateTotalSize){
							result_flag = 0;//校对成功
						} else {
							result_flag = 1;//校对失败（可能掉线）
							
						}
						
						buffer.clone();
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {

							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (disconnectFlag != 0) {
							httpConnection.disconnect();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// 3 marks a failure opening or writing the file.
						result_flag = 3;
					}
				} catch (IOException e) {
					e.printStackTrace();
					result_flag = 3;
				}
				
				// After an I/O error the offset saved is what is on disk, so the next run resumes there.
				if (result_flag == 2 || result_flag == 3) {//异常断线或重连进行的处理
					defaultSharedPre.edit()
							.putLong(softwareInfo.getDownloadUrl(), currentSize)
							.commit();
					System.out.println("！" + "isCancelled（ERROR）"
							+ "savesize " + currentSize);
				}
				
				// 更新进度
				updateProgress((i + 1) + "/" + size, currentSize, softwareName,
						"start");
				//正确下载
				if (result_flag == 0) {
					// Saving the full size means that a later run takes the already-finished
					// branch for this item.
					sucess_count += 1;
					defaultSharedPre.edit()
							.putLong(softwareInfo.getDownloadUrl(), currentSize)
							.commit();
				}
			}
		}

		// 1 is returned only if every item was counted as done; any skipped, failed or cancelled
		// item gives -1.
		if (sucess_count == infoList.size()) {//全部下载完毕则下载成功
			return 1;
		}
		return -1;

	}

	/**
	 * Canonical paths resolve ".." and symbolic links; the trailing separator stops "/a/update2/x"
	 * from matching the base "/a/update".
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			// A path that cannot be resolved is treated as outside the directory.
			return false;
		}
	}

	/**
	 * Asks for the bytes from the offset through the last byte, inclusive; for example, an offset
	 * of 1000 with a total of 5000 sends "bytes=1000-4999".
	 */
	public InputStream openInputStream(HttpURLConnection httpConnection,
			InputStream in, long currentSize, long updateTotalSize,
			int connectCount, String downloadurl) {
		InputStream tempin;
		try {

			HttpURLConnection httpURLConnection = NetworkUtil.getHttpURLConnection(
							context, downloadurl, false, null);

			httpURLConnection.setRequestProperty("Range", "bytes=" + currentSize
					+ "-" + (updateTotalSize-1));
			Log.i(TAG, "httpConnection:" + currentSize);
			System.out.println("updateTotalSize " + updateTotalSize);
			tempin = httpURLConnection.getInputStream();
			int code = httpURLConnection.getResponseCode();
			// The status is read after getInputStream; any code from 200 through 302 is accepted.
			if (code < 200 || code > 302) {
				httpURLConnection.disconnect();
				tempin = null;
			}
			return tempin;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();		
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// On full success, a "success" broadcast is sent, then DecompressingFile is started on the
		// downloaded list.
		if (result==1) {
			updateProgress("", updateTotalSize, "", "success");
			new DecompressingFile(infoList, context).start();
		} else if (result==-1) {
			AlertDialog.Builder b = new AlertDialog.Builder(context)
			.setTitle(R.string.down_prompt)
			.setMessage(R.string.down_error_message);
			b.setPositiveButton(R.string.down_choise_yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The retry runs the same list again; items already finished pass the
							// size check in doInBackground and are not downloaded again.
							DownloadDataTask downTask = new DownloadDataTask(context, context);
							downTask.execute(infoList);
						}
					}).setNeutralButton(R.string.down_choise_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Declining the retry broadcasts "fail".
							updateProgress("", updateTotalSize, "", "fail");
						}
					}).show();
		}
		// softwareInfo is the last item processed, or the empty instance from the constructor if
		// the list was empty.
		Log.v("END Task", "" + softwareInfo.getName());
		
	}

	/**
	 * The percentage is computed in long arithmetic; for example, 2500 of 10000 bytes gives 25. It
	 * is skipped when the total is 0, avoiding a division by zero. The name sent is always the
	 * current softwareInfo's name, and index is a string such as "2/5".
	 */
	public void updateProgress(String index, long currentSize, String name,
			String info) {
		Intent intent = new Intent("update.data.download");
		SoftwareInfo simpleInfo = new SoftwareInfo();
		simpleInfo.setIndex(index);
		simpleInfo.setName(softwareInfo.getName());
		if (updateTotalSize > 0) {
			simpleInfo.setProgressSize((int) (((currentSize) * 100) / updateTotalSize));
		}
		simpleInfo.setInfo(info);
		intent.putExtra("software", simpleInfo);
		context.sendBroadcast(intent);
	}

}
