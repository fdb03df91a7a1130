/*
 * Checks for a newer client on a background thread and starts the matching download. upDateClient
 * clears old library and asset folders while no version is stored, fetches a semicolon-separated
 * version record from the update server, waits a bounded time for the loading flag, then hands the
 * record to doUpdate. doUpdate compares the installed version code with the server code to choose
 * a full APK download behind a confirm dialog, or compares the stored "currentversion" name with
 * the server name to choose data patch downloads, or reports up to date. Outcomes go out as
 * "update.data.check" broadcasts carrying a SoftwareInfo, while dialogs and the data task are
 * posted through the shared handler.
 */
package com.prirotor.hunter.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.prirotor.hunter.OthersLogin;
import com.prirotor.hunter.update.pojo.SoftwareInfo;
import com.prirotor.hunter.update.util.NetworkUtil;
import com.prirotor.hunter.update.util.PreferenceUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class VersionCheck {
	private final String TAB = "VersionCheck";
	private Context context;
	/**
	 * Bound to the looper of the thread that constructs this object; dialogs and the data download
	 * task are posted through it, so they run on that thread.
	 */
	private Handler handler = new Handler();
	
	
	public VersionCheck(Context context) {
		this.context = context;
	}
	
	/**
	 * 开始版本检测，
	 */
	public void startVersionCheck(){
		upDateClient();
	}
	
	/**
	 * 更新客户端
	 */
	public void upDateClient(){
		// Cleanup, the network fetch and parsing run on this worker thread; only dialogs and the
		// data task go back through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				deleOldFiles();
				String versionInfo = getVersionInfo();
				//等待加载完毕，最多约6秒
				int i = 0;
				// Polls every 200 ms and breaks once i reaches 31, so the wait ends after about
				// 6.2 seconds even if the flag never turns true; the version fetch has already
				// finished before this wait.
				while(!MainActivity.loanding_finish_flag){					

					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i++;
					if(i>30) break;
				}
					
				//没有获取到版本信息
				if(versionInfo == null){
					// A null record, from no connection or any request failure, is reported
					// through the same broadcast the other outcomes use.
					Intent intent=new Intent("update.data.check");
					SoftwareInfo simpleInfo = new SoftwareInfo();
					simpleInfo.setInfo("检查版本更新失败");
					intent.putExtra("software", simpleInfo);
			        context.sendBroadcast(intent);
				}else{
					try {
						// Any exception from parsing a malformed record or from the branches in
						// doUpdate leads to the retry dialog.
						doUpdate(versionInfo);
					} catch (Exception e) {
						e.printStackTrace();
						//对话框需在主线程中显示
						handler.post(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle("更新提示")
										.setMessage("\u5ba2\u6236\u7aef\u53ef\u80fd\u4e0d\u662f\u6700\u65b0\u7248\u672c\uff0c\u8acb\u9078\u64c7\u91cd\u8a66\u66f4\u65b0\u6216\u8005\u9032\u5165\u904a\u6232");
									b.setPositiveButton("重試更新", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											// Retry builds a fresh checker and repeats the whole
											// flow, including cleanup, the fetch and the wait.
											new VersionCheck(context).startVersionCheck();
										}
									}).setNeutralButton("進入遊戲", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											OthersLogin.login(context);
										}
									}).show();
							}
						});
					}
				}
			}
		}).start();
	}
	
    /** 
          * 删除程序启动的时候旧文件 
          */
    public void deleOldFiles(){
    	// Cleanup runs only while "currentversion" is unset or "0"; once getVersionInfo stores the
    	// package version, later starts skip it.
    	if(PreferenceUtil.getDefaultSharedPreferences(context)
				.getString("currentversion", "0")
				.trim().equals("0")){
        	Log.v("deleOldFiles=", "start!");
            String libspath = context.getApplicationInfo().dataDir + "/mylibs/";
            // Mirrors the internal path under /sdcard, e.g. a dataDir of /data/data/pkg gives
            // /sdcard/data/data/pkg/mylibs/.
            String sdcard_libspath = "/sdcard"+libspath;
            String respath = context.getApplicationInfo().dataDir + "/assets/";
            String sdcard_respath = "/sdcard"+respath;
            Log.v("deleOldFiles=", "libspath="+libspath
    				+ "sdcard_libspath=" +sdcard_libspath
    				+ "respath=" +respath
    				+ "sdcard_respath="+sdcard_respath);
            
    		//清空目录下所有文件并删除目录
        	FileUtil.delFolder(libspath);
        	FileUtil.delFolder(sdcard_libspath);
        	FileUtil.delFolder(respath);
        	FileUtil.delFolder(sdcard_respath);
        	FileUtil.delFolder(Api.getUpdateDir(context));
    	}
    	
    	Log.v("deleOldFiles=", "end!");
    }
    

    /**
     * 访问升级服务器，得到当前最新的版本信息
     * @return String
     */
    public String getVersionInfo() {   
    	String myVersionName = PreferenceUtil.getDefaultSharedPreferences(context)
				.getString("currentversion", "0")
				.trim();
    	//安装包版本较新时，使用安装包的版本号
    	try {
			 PackageInfo mypackinfo = context.getPackageManager().getPackageInfo(
					 context.getApplicationContext().getPackageName(), 0);
			 // The installed package's versionName replaces the stored name when higher and is
			 // saved for later checks; e.g. stored "0" and package "1.2" makes the query send
			 // "1.2".
			 if(compareVersions(myVersionName, mypackinfo.versionName) < 0){
				 myVersionName = mypackinfo.versionName;
				 PreferenceUtil.getDefaultEditor(context).
						putString("currentversion",mypackinfo.versionName).commit();
			 }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
		String checkupdate_url = Api.getUpdateServerURL(myVersionName,
				Configs.getSdkid(),Configs.getReleaseVersion());
		
		
		Log.v(TAB, "Checking update url:" + checkupdate_url);			
		HttpURLConnection connect = null;
		    	
		try{
			connect = NetworkUtil.getHttpURLConnection(context,checkupdate_url, false, null); 
			if(connect != null){
				connect.connect();
				// The response code is only logged and the body is read regardless; for an error
				// status getInputStream throws, which lands in the catch and yields null.
				int responsecode = connect.getResponseCode();
				Log.v("responsecode=", ""+responsecode);
				String s = NetworkUtil.read(connect.getInputStream(), null).trim();
				Log.v("versionInfo=", ""+s);
				connect.disconnect();
				return s;
			}else{
				return null;
			}
		    
		   
		}catch(Exception e){  
		    e.printStackTrace();
		    if (connect != null) connect.disconnect();
		    return null;
		}
		
    }
    
    public void doUpdate(String versionInfo) throws Exception {   
    	
    	// The record is expected as name=...;code=... followed by url#size entries; e.g.
    	// "v=1.3;c=7;dir/p1.zip#2048" gives name "1.3", code 7 and one entry. Missing fields or a
    	// non-numeric code throw, which upDateClient catches.
    	String[] spitInfo = versionInfo.split(";");
    	int newVersionCode = Integer.valueOf(spitInfo[1].split("=")[1].trim());
    	String newVersionName = spitInfo[0].split("=")[1].trim();
    	// Stays 0 if the package lookup fails, so any positive server code then selects the APK
    	// path.
    	int myVersionCode = 0;
    	
    	String myVersionName = PreferenceUtil.getDefaultSharedPreferences(context)
				.getString("currentversion", "0")
				.trim();
    	
    	try {
			 PackageInfo mypackinfo = context.getPackageManager().getPackageInfo(
					 context.getApplicationContext().getPackageName(), 0);
			 myVersionCode = mypackinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	
		Log.v("myVersionName=", ""+myVersionName);
		Log.v("newVersionName=", ""+newVersionName);	
		Log.v("myVersionCode=", ""+myVersionCode);	
		Log.v("newVersionCode=", ""+newVersionCode);	
		
		// The server name is saved as "tempversion" before either path runs; this method does not
		// change "currentversion".
		PreferenceUtil.getDefaultEditor(context).
				putString("tempversion",newVersionName).commit();//记下当前更新的版本
		
		// Version codes choose between a full APK and data patches; e.g. local code 6 against
		// server code 7 goes to the APK dialog.
		if(myVersionCode < newVersionCode){
			
			// With only name and code there is no download entry, so it is reported like a
			// declined download.
			if(spitInfo.length <= 2){
				//没有APK下载地址
		        Intent intent=new Intent("update.data.check");
				SoftwareInfo simpleInfo;
				simpleInfo = new SoftwareInfo();
				simpleInfo.setInfo("取消下载APK");
				intent.putExtra("software", simpleInfo);
		        context.sendBroadcast(intent);
		        return;
			}
			// Only the first entry is used for the APK; any further entries are ignored.
			final String downloadApkUrl_Size = spitInfo[2];
			handler.post(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle("升级检测")
							.setMessage("发现新版本，是否立即更新？");
					b.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent=new Intent("update.data.check");
							SoftwareInfo simpleInfo;
							simpleInfo = new SoftwareInfo();
							simpleInfo.setInfo("开始下载APK");
							intent.putExtra("software", simpleInfo);
					        context.sendBroadcast(intent);
							// Runs in the click callback, and downloadApk executes its task
							// directly from there.
							downloadApk(downloadApkUrl_Size,newVersionName);
						}
					}).setNeutralButton("否",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent=new Intent("update.data.check");
							SoftwareInfo simpleInfo;
							simpleInfo = new SoftwareInfo();
							simpleInfo.setInfo("取消下载APK");
							intent.putExtra("software", simpleInfo);
					        context.sendBroadcast(intent);
						}
					}).show();
				}
			});
		}else{
			// When the code is not lower, an older stored name, e.g. "1.2" against "1.3", selects
			// data patches, and every entry from index 2 on is copied for download.
			if(compareVersions(myVersionName, newVersionName) < 0){
			
				int len = spitInfo.length-2;
				final String [] downloadDataUrl_Size = new String[len];
				for(int i = 0; i < len;i++){
					downloadDataUrl_Size[i] = spitInfo[i+2];
				}
				
				
				Intent intent=new Intent("update.data.check");
				SoftwareInfo simpleInfo;
				simpleInfo = new SoftwareInfo();
				simpleInfo.setInfo("开始下载更新");
				intent.putExtra("software", simpleInfo);
		        context.sendBroadcast(intent);
				
				downloadData(downloadDataUrl_Size,newVersionName);
			}else{
				// Equal or newer name means nothing is downloaded, only the up-to-date status is
				// sent.
				Intent intent=new Intent("update.data.check");
				SoftwareInfo simpleInfo;
				simpleInfo = new SoftwareInfo();
				simpleInfo.setInfo("已经是最新版本");
				intent.putExtra("software", simpleInfo);
		        context.sendBroadcast(intent);
	       		
			}
		}
    }
    
    /**
     * Compares dotted versions part by part, each by its leading digits (none counts as 0), so
     * 1.0.10 is below 1.1.0 and 1.0.0-beta equals 1.0.0.
     */
    static int compareVersions(String a, String b) {
    	// Missing parts count as 0, so "1.0" equals "1"; "2.9" against "2.10" compares 9 with 10
    	// and returns -1.
    	String[] pa = a.split("\\."), pb = b.split("\\.");
    	for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
    		// Drops everything from the first non-digit, so "3rc1" compares as 3 and "rc" as 0.
    		String x = i < pa.length ? pa[i].replaceFirst("\\D.*", "") : "";
    		String y = i < pb.length ? pb[i].replaceFirst("\\D.*", "") : "";
    		int c = Long.compare(x.isEmpty() ? 0 : Long.parseLong(x), y.isEmpty() ? 0 : Long.parseLong(y));
    		if (c != 0) return c;
    	}
    	return 0;
    }
    
    public void downloadData(String [] downloadDataUrl_Size,String name){
    	ArrayList<SoftwareInfo> infoList = new ArrayList<SoftwareInfo>();
    	int len = downloadDataUrl_Size.length;
		for(int i = 0; i < len; i++){
			// Each entry splits on '#' into URL and byte size, and the name is the last '/'
			// segment; e.g. "dir/patch2.zip#512" gives name patch2.zip and size 512. An entry
			// without '#' throws.
			final String downloadurl = downloadDataUrl_Size[i].split("#")[0];
			final long size = Long.valueOf(downloadDataUrl_Size[i].split("#")[1].trim());
			SoftwareInfo softInfo = new SoftwareInfo();
			softInfo.setDownloadUrl(downloadurl);
			
			String tem[] = downloadurl.split("/");
			String currentPatch = tem[tem.length - 1];
			
			softInfo.setName(currentPatch);
			softInfo.setSize(size);
			infoList.add(softInfo);
		}
		
		// Posted so the task is created and executed on the handler's thread rather than on the
		// worker thread that called this.
		handler.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				DownloadDataTask task = new DownloadDataTask(context, context);
				task.execute(infoList);
			}
    	});	
    }
    
    public void downloadApk(String downloadApkUrl_Size, String name) {

		// Same url#size form as the data entries, but the name is the server version name, not the
		// file name.
		final String downloadurl = downloadApkUrl_Size.split("#")[0];
		final long size = Long.valueOf(downloadApkUrl_Size.split("#")[1].trim());
		final SoftwareInfo softInfo = new SoftwareInfo();
		softInfo.setDownloadUrl(downloadurl);
		softInfo.setName(name);
		softInfo.setSize(size);
		DownloadApkTask task = new DownloadApkTask(context, context);
		task.execute(softInfo);
	}
    
    public int getSaveFlag(){
		
		// Returns 0 when "save_flag" has never been stored.
		int save_flag = PreferenceUtil.getDefaultSharedPreferences(context).getInt("save_flag", 0);
		return save_flag;
	}

}
