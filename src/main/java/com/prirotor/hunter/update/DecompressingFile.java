/*
 * Runs on its own thread and takes the patches in list order; each patch is the zip named by
 * SoftwareInfo.getName inside Api.getUpdateDir. For each patch it broadcasts a start, one progress
 * per entry, then true or false. A failed patch does not stop the others, and one final success or
 * fail closes the run. Every broadcast carries a new SoftwareInfo under the "software" extra.
 */
package com.prirotor.hunter.update;

import android.content.Context;
import android.content.Intent;

import com.prirotor.hunter.update.pojo.SoftwareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks the downloaded patches from the update dir, in order: "mylibs/" entries into dataDir,
 * where the game loads its libraries, the rest under "/sdcard/" + dataDir, where the launcher and
 * the game read their files. Each step is broadcast as "update.data.decompress".
 */
public class DecompressingFile extends Thread {
	private ArrayList<SoftwareInfo> infoList;
	private Context context;

	public DecompressingFile(ArrayList<SoftwareInfo> infoList, Context context) {
		this.infoList = infoList;
		this.context = context;
	}

	@Override
	public void run() {
		String dataDir = context.getApplicationInfo().dataDir;
		boolean allDone = true;
		int size = infoList.size();
		for (int i = 0; i < size; i++) {
			String name = infoList.get(i).getName();
			// Position over total: the second of three patches gives "2/3".
			String index = (i + 1) + "/" + size;
			report("start", index, name, 0);
			try {
				unzip(new File(Api.getUpdateDir(context), name), dataDir, index, name);
				report("true", index, name, 100);
			} catch (IOException e) {
				e.printStackTrace();
				// One failure marks the whole run as failed, but the loop still goes on to the
				// next patch.
				allDone = false;
				report("false", index, name, 0);
			}
		}
		// The closing report has an empty index and name and progress 100 either way, so receivers
		// tell the outcome only by its info text.
		report(allDone ? "success" : "fail", "", "", 100);
	}

	private void unzip(File patch, String dataDir, String index, String name) throws IOException {
		ZipFile zip = new ZipFile(patch);
		try {
			int count = zip.size();
			int done = 0;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// The "mylibs/" prefix stays in the path, so a library lands at dataDir/mylibs/…;
				// any other entry goes under "/sdcard/" followed by dataDir's path.
				String root = entry.getName().startsWith("mylibs/") ? dataDir : "/sdcard/" + dataDir;
				File target = new File(root, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Parents are made first because a file entry can come before, or without, its
					// directory entry.
					target.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(entry);
					OutputStream out = new FileOutputStream(target);
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				}
				done++;
				// Progress counts entries, not bytes: finishing the 3rd of 8 entries gives 3*100/8
				// = 37. The loop only runs when the zip has entries, so count is at least 1 here.
				report("filemember", index, name, done * 100 / count);
			}
		} finally {
			zip.close();
		}
	}

	/**
	 * info names the stage: "start", "filemember", "true", "false", "success" or "fail".
	 */
	private void report(String info, String index, String name, int progress) {
		Intent intent = new Intent(Api.DECOMPRESSDATAACTION);
		SoftwareInfo simpleInfo = new SoftwareInfo();
		simpleInfo.setInfo(info);
		simpleInfo.setIndex(index);
		simpleInfo.setName(name);
		simpleInfo.setProgressSize(progress);
		intent.putExtra("software", simpleInfo);
		context.sendBroadcast(intent);
	}
}
