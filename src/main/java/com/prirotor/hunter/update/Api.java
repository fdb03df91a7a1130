/*
 * Holds shared constants (preference keys, broadcast action names and paths) and small helpers
 * that read the save flag and build the update directory and the update-config URL. The storage
 * choice lives in preferences under SAVE_FLAG, so getUpdateDir returns a different path once
 * setSaveFlag changes it.
 */
package com.prirotor.hunter.update;

import android.content.Context;

import com.prirotor.hunter.update.util.PreferenceUtil;

public class Api{
	public static final String TAG="Hunter";
	public static final String POSTUSERMSG_FLAG="POSTUSERMSG_FLAG";	
	public static final String VENDING_INSTALL="com.android.vending.INSTALL_REFERRER";
	public static final String EXITGAMEACTION="exitgame.action";
	/**
	 * Copied from Configs when Api is initialized, so URLs set on Configs after that point do not
	 * reach these fields.
	 */
	public static final String UPDATE_SERVICE=Configs.getUpdateURL();
	public static final String LOG_SERVICE=Configs.getLogURL();
	public static final String DOWNLOADDIR="/sdcard/update/";    
    public static final String CHECKUPDATEACTION="update.data.check";
    public static final String DOWNLOADDATAACTION="update.data.download";
    public static final String DECOMPRESSDATAACTION="update.data.decompress";
    public static final String CURRENTVERSION="currentversion";
    public static final String TEMPVERSION="tempversion";
    public static final String CMWAP ="10.0.0.172:80";
    public static final String SAVE_FLAG="save_flag";           //flag:0表示存放在sdcard上, 其他值表示存放在应用数据目录下
    public static final int MEMORY_MINSIZE=20;
    public static final String GL_RENDERER ="GL_RENDERER";
    public static final String GL_VENDOR ="GL_VENDOR";
    public static final String GL_VERSION ="GL_VERSION";
    public static final String GL_EXTENSIONS ="GL_EXTENSIONS";
    public static final boolean Debug=true;
    
    public static void setSaveFlag(Context ct,int flag){
    	PreferenceUtil.getDefaultEditor(ct).putInt(Api.SAVE_FLAG, flag).commit();
    }
    public static int getSaveFlag(Context ct){
    	// Defaults to 0 when nothing is stored, which selects the sdcard branch in getUpdateDir.
    	return PreferenceUtil.getDefaultSharedPreferences(ct).getInt(Api.SAVE_FLAG, 0);
    }
    public static String getUpdateDir(Context ct){
    	String dir=ct.getApplicationInfo().dataDir;
    	int save_flag=getSaveFlag(ct);
    	if(save_flag==0){
    		// The app data path is nested under /sdcard, e.g. "/data/data/pkg" becomes
    		// "/sdcard/data/data/pkg/update/".
    		dir="/sdcard"+dir+"/update/";
    	}else{
    		dir=dir+"/update/";
    	}
    	return dir;
    }
    /**
     * Appends releaseVersion/sdkid/version/NewVersion.conf to UPDATE_SERVICE, e.g. 3, 12 and "1.2"
     * add "3/12/1.2/NewVersion.conf", so UPDATE_SERVICE must end with its own separator.
     */
    public static String getUpdateServerURL(String version,int sdkid,int releaseVersion){
    	StringBuilder sb=new StringBuilder();
    	sb.append(UPDATE_SERVICE)
    	   .append(releaseVersion)
    	   .append("/")
    	   .append(sdkid)
    	   .append("/")
    	   .append(version)
    	   .append("/")
    	   .append("NewVersion.conf");
    	return sb.toString();
    }
}
