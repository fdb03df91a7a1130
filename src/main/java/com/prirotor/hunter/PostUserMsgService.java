/*
 * Gathers device and app details on a background thread when the service is created, packs them
 * into a JSON-shaped string, and sends that string to the log server behind a version prefix.
 * onCreate builds the payload and hands it to postUserMsg. postUserMsg opens the connection
 * through NetworkUtil, records success in shared preferences under Api.POSTUSERMSG_FLAG, and then
 * stops the service itself. The GL values are only read from preferences here, so they hold
 * whatever was stored earlier, or the text "null" when nothing was.
 */
package com.prirotor.hunter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.prirotor.hunter.update.Api;
import com.prirotor.hunter.update.Configs;
import com.prirotor.hunter.update.util.Md5Util;
import com.prirotor.hunter.update.util.NetworkUtil;
import com.prirotor.hunter.update.util.PreferenceUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

public class PostUserMsgService extends Service {
	/**
	 * The field initializer runs during construction, so context is the service instance itself;
	 * the worker thread and postUserMsg use it for preferences, PhoneInfo and the stop intent.
	 */
	private Context context=this;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.v("PostUserMsgService", "onStart!");
	}
	
	@Override
	public void onCreate() {
		Log.v("PostUserMsgService", "onCreate!");
		super.onCreate();
		// Collection and upload run off the main thread because postUserMsg does blocking network
		// I/O, so onCreate returns at once.
		new Thread(new Runnable(){
			public void run(){
				// dm is read as index 0 for width and index 1 for height below.
				int[] dm=PhoneInfo.getDisplayMetrics(context);
				String gl_renderer = PreferenceUtil.getDefaultSharedPreferences(context).getString(Api.GL_RENDERER, "null");
				String gl_vendor = PreferenceUtil.getDefaultSharedPreferences(context).getString(Api.GL_VENDOR, "null");
				String gl_version = PreferenceUtil.getDefaultSharedPreferences(context).getString(Api.GL_VERSION, "null");
				String PhoneName = android.os.Build.MODEL;
				String PhoneBrand = android.os.Build.BRAND;
				// Each value is concatenated between quotes, so every field appears as a JSON
				// string; the last entry, APN, has no trailing comma, so the closing brace follows
				// a complete object.
				StringBuilder parambuilder = new StringBuilder("");
				parambuilder.append("{");
				parambuilder.append("\"IMEI=\":\""+Md5Util.getMD5s32(PhoneInfo.getImeiString(context))+"\",");
				parambuilder.append("\"version\":\""+PhoneInfo.getAppVersionName(context)+"\",");
				parambuilder.append("\"date\":\""+PhoneInfo.getCurrentTime()+"\",");
				parambuilder.append("\"MaxCpuFreq\":\""+PhoneInfo.getMaxCpuFreq()+"\",");
				parambuilder.append("\"CpuCoresNum\":\""+PhoneInfo.getCpuNumCores()+"\",");
				parambuilder.append("\"WIDTH\":\""+dm[0]+"\",");
				parambuilder.append("\"HEIGHT\":\""+dm[1]+"\",");
				parambuilder.append("\"SDK_VERSION\":\""+android.os.Build.VERSION.SDK+"\",");
				parambuilder.append("\"VERSION_RELEASE\":\""+android.os.Build.VERSION.RELEASE+"\",");
				parambuilder.append("\"MEMORY\":\""+PhoneInfo.getMemoryInfo(context)+"\",");
				parambuilder.append("\"LowMemory\":\""+PhoneInfo.getMemoryStatus(context)+"\",");
				parambuilder.append("\"GL_RENDERER\":\""+gl_renderer+"\",");
				parambuilder.append("\"GL_VENDOR\":\""+gl_vendor+"\",");
				parambuilder.append("\"GL_VERSION\":\""+gl_version+"\",");
				parambuilder.append("\"PhoneName\":\""+PhoneName+"\",");
				parambuilder.append("\"PhoneBrand\":\""+PhoneBrand+"\",");
				parambuilder.append("\"Sdk_ID\":\""+Configs.getSdkid()+"\",");
				parambuilder.append("\"ChannelId\":\""+Configs.getChannelid()+"\",");
				parambuilder.append("\"SimOperator\":\""+PhoneInfo.getOperatorsName(context)+"\",");
				parambuilder.append("\"APN\":\""+PhoneInfo.getCurrentNetwork(context)+"\"");
				parambuilder.append("}");
				System.out.println("新的上传信息"+parambuilder.toString());
				postUserMsg(parambuilder.toString());
			}
		}).start();
	}
	
	@Override
	public void onDestroy() {
		Log.v("PostUserMsgService", "onDestroy!");
		super.onDestroy();
	}
		
	public void postUserMsg(String msg){
		// An empty message sends nothing, and because the stop call sits inside this block it also
		// leaves the service running.
		if(!msg.equals("")){
			StringBuilder sb=new StringBuilder();
			sb.append(Configs.getReleaseVersion()+"/");
			sb.append(Configs.getChannelid()+"/");
			String myVersionName=PreferenceUtil.getDefaultSharedPreferences(context).getString(Api.CURRENTVERSION, "").trim();
			// The prefix reads releaseVersion/channelid/ followed by the stored current version,
			// e.g. 3, "ch1" and "1.2" give "3/ch1/1.2"; with no stored version it is "3/ch1/".
			myVersionName=sb.toString()+myVersionName;
			// The header line ends with the END_FALG marker and CRLF, and the payload follows it,
			// the same layout LogService sends to the same URL.
			String s="VersionName:"+myVersionName+"END_FALG\r\n"+msg;			
			String url=Api.LOG_SERVICE;
			// A null connection skips the upload, but the service is still stopped below.
			HttpURLConnection httpcn=NetworkUtil.getHttpURLConnection(context, url, true,s);
			if(httpcn!=null){
		           try{
			            httpcn.connect();					           
			            // Reading the response code makes the request complete; the status itself
			            // is ignored, so the flag is written for any status as long as no
			            // IOException occurs.
			            httpcn.getResponseCode();	
			            PreferenceUtil.getDefaultEditor(context).putBoolean(Api.POSTUSERMSG_FLAG, true).commit();	            
		           }catch(IOException e){
			            e.printStackTrace();
		           }
		         // disconnect runs whether or not the request threw.
		         httpcn.disconnect();
			}
			// An explicit class intent stops this service after its single upload attempt, which
			// leads to onDestroy.
			Intent i=new Intent();
			i.setClass(context, PostUserMsgService.class);
			stopService(i);	
			}
		
	}
}
