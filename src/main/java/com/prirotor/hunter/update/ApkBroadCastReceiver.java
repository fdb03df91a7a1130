/*
 * Reacts to package broadcasts about this app's own package by clearing stored version
 * preferences, so the next run starts without them. A removal clears CURRENTVERSION, and a
 * replacement clears both CURRENTVERSION and NEW_SP_VERSIONCODE. An added package is matched, but
 * nothing is done for it.
 */
package com.prirotor.hunter.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirotor.hunter.update.util.PreferenceUtil;

public class ApkBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName=intent.getDataString();
		System.out.println("getDataString="+packageName);
		// Keeps everything after the first colon and trims it, e.g. "package:com.x" gives "com.x";
		// with no colon indexOf returns -1 and the whole string is kept.
		packageName=packageName.subSequence(packageName.indexOf(":")+1, packageName.length()).toString().trim();
		if(packageName!=null&&packageName.equals(context.getApplicationInfo().packageName)){
			String action=intent.getAction();
			System.out.println("action="+action);
			if(action.equals("android.intent.action.PACKAGE_ADDED")){
				
			}else if(action.equals("android.intent.action.PACKAGE_REMOVED")){
				// The contains check skips a commit when the key is absent.
				if(PreferenceUtil.getDefaultSharedPreferences(context).contains(Api.CURRENTVERSION)){
					PreferenceUtil.getDefaultEditor(context).remove(Api.CURRENTVERSION).commit();
				}
			}else if(action.equals("android.intent.action.PACKAGE_REPLACED")){
				if(PreferenceUtil.getDefaultSharedPreferences(context).contains(Api.CURRENTVERSION)){
					PreferenceUtil.getDefaultEditor(context).remove(Api.CURRENTVERSION).commit();
				}
				if(PreferenceUtil.getDefaultSharedPreferences(context).contains("NEW_SP_VERSIONCODE")){
					PreferenceUtil.getDefaultEditor(context).remove("NEW_SP_VERSIONCODE").commit();
				}
			}
		}		
	}

}
