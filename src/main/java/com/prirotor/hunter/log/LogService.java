/*
 * Uploads the text from MyLog.getLog to the log server once per service instance on a background
 * thread, then ends either the service or the whole process. The static destroy_flag and
 * create_flag steer the lifecycle. onCreate uploads when create_flag is set. onDestroy uploads and
 * then kills the process when destroy_flag is set, or only kills the process when the earlier
 * upload cleared that flag. The class also holds two helpers: one reads a stream into a string and
 * one writes a string to a file.
 */
package com.prirotor.hunter.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.prirotor.hunter.update.Api;
import com.prirotor.hunter.update.Configs;
import com.prirotor.hunter.update.util.NetworkUtil;
import com.prirotor.hunter.update.util.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class LogService extends Service {
	/**
	 * Static, so it is shared across instances; the create-time upload clears it so that the
	 * following onDestroy skips a second upload.
	 */
	public static boolean destroy_flag=true;
	public static boolean create_flag=true;
	/**
	 * Per-instance counter: postLog(boolean) starts its thread only on the first call, and later
	 * calls only increment it.
	 */
	private int postLog_count=0;
	private Context context=this;
	private int releaseVersion=0;
    private int sdkId=0;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.v("LogService", "onStart!");
		super.onStart(intent, startId);
	}
	
	@Override
	public void onCreate() {
		// Cached in fields, so postLog(String) builds its prefix from the values read at creation
		// time.
		releaseVersion=Configs.getReleaseVersion();
		sdkId=Configs.getSdkid();
		System.out.println("LogService启动 ： skdid："+sdkId+"RV"+releaseVersion);
		Log.v("LogService", "onCreate!");
		if(create_flag){
			Log.v("create_flag", "true");
			postLog(false);
		}else{
			Log.v("create_flag", "false");
	
		}
		// create_flag is reset to true whatever its value was, so a false set elsewhere suppresses
		// only one create-time upload.
		create_flag=true;
		super.onCreate();
		
	}
	
	@Override
	public void onDestroy() {
		Log.v("LogService", "onDestroy!");
		// If onCreate already posted, postLog_count goes above 1 and this call does nothing; if it
		// did not, the upload runs here and its thread then kills the process.
		if(destroy_flag){
			Log.v("destroy_flag", "true");
			postLog(true);			
			super.onDestroy();
		}else{
			Log.v("destroy_flag", "false");
			super.onDestroy();
			// Reached after the create-time upload cleared destroy_flag, so the process ends once
			// the service has stopped.
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
			
		}
	}
		
	public void postLog(final boolean flag){
		postLog_count=postLog_count+1;
		if(postLog_count<=1){
			new Thread(new Runnable(){
				public void run(){	
					String logstr =MyLog.getLog();
					
					postLog(logstr);
					// flag is true only for the onDestroy call, which kills the process; otherwise
					// destroy_flag is cleared and the service is stopped, and its onDestroy then
					// takes the kill branch.
					if(flag){
						int pid = android.os.Process.myPid();
						android.os.Process.killProcess(pid);
					}else{
						destroy_flag=false;
						Intent i=new Intent();
						i.setClass(context, LogService.class);
						stopService(i);	
						
					}
				}
			}).start();			
		}				
	}
	public void postLog(String logstr){
		if(!logstr.equals("")){
			StringBuilder sb=new StringBuilder();
			// The prefix is releaseVersion/sdkId/version, e.g. 3, 12 and "1.2" give "3/12/1.2"; it
			// uses sdkId where PostUserMsgService uses the channel id.
			sb.append(releaseVersion+"/");
			sb.append(sdkId+"/");
			String myVersionName=PreferenceUtil.getDefaultSharedPreferences(context).getString(Api.CURRENTVERSION, "").trim();
			myVersionName=sb.toString()+myVersionName;
			System.out.println("VersionName is "+myVersionName);
			String s="VersionName:"+myVersionName+"END_FALG\r\n"+logstr;			
			String url=Api.LOG_SERVICE;
			HttpURLConnection httpcn=NetworkUtil.getHttpURLConnection(context, url, true,s);
			if(httpcn!=null){
		           try{
			            httpcn.connect();					           
			            // The response code is read only to complete the request; an IOException
			            // is printed and dropped.
			            httpcn.getResponseCode();	
		           }catch(IOException e){
			            e.printStackTrace();
		           }
		         httpcn.disconnect();
			}
		}
		
	}
	
	/**
	 * Reads every line with the given charset, or the platform default when enc is null, and joins
	 * the lines without separators, so "a\nb" becomes "ab"; it closes the stream and returns the
	 * trimmed result.
	 */
	public  String getInputStr1(InputStream in,String enc)throws IOException{
		BufferedReader r;
		if(enc!=null)
			r=new BufferedReader(new InputStreamReader(in,enc),4096);
		else
			r=new BufferedReader(new InputStreamReader(in),4096);
		StringBuffer sb=new StringBuffer();
        String line=r.readLine();
		while(line!=null){		
		  Log.v("line=",line);
		  sb.append(line);
		  line=r.readLine();					
		}
		in.close();	
		String toreturn=sb.toString().trim();
		Log.v("all lines=",toreturn);
		return toreturn;
	}
	/**
	 * Writes str to the named file under /sdcard/update/, creating the directory and the file as
	 * needed and replacing any earlier content; a null or empty str writes nothing, and IO errors
	 * are printed rather than thrown.
	 */
	public static void writeToSdcard(String path,String str){
		if(str!=null&&!str.equals("")){
			final File updateDir = new File("/sdcard/update/");	
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			final File f = new File(updateDir.getPath(), path);
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				final FileOutputStream fos= new FileOutputStream(f.getPath());
				try {
					fos.write(str.getBytes());
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
