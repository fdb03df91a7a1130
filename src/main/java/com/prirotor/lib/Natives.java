/*
 * Static bridge between Java and the native game engine. Its native methods are implemented in a
 * JNI library. Its Java helpers open and close the activity's loading view, ask the game to exit,
 * and gather device metrics. The int constants are type codes; GameThread passes SHOW_LOADING_NET
 * to showLoadingView.
 */
package com.prirotor.lib;

import android.graphics.Canvas;

import com.prirotor.hunter.GameActivity;
import com.prirotor.hunter.PhoneInfo;

public class Natives {
	public static final int SHOW_LOADING_RES = 1;
	public static final int SHOW_LOADING_NET = 2;
	public static final int SHOW_PAY_VIEW    = 3;
	public static final int SHOW_USER_MANAGE_VIEW = 4;
	public static final int SHOW_INVTIE_FRIENDS = 5;
	public static final int SHOW_WEB      = 6;
	public static final int SHOW_ALIXPAY  = 7;
	public static final int SHOW_MI_COIN_PAY = 9; 
	public static final int SHOW_MI_CARD_PAY = 10; 
	public static final int SHOW_91_SOCIAL = 13;
	public static final int SHOW_QQ_LOGIN = 16;
	public static final int SHOW_VIP_PAY_VIEW = 18;
	public static final int SHOW_DATA_COLLECT_CREATEROLE = 20;	
	public static final int SHOW_DATA_COLLECT_ENTERGAME = 21;
	public static final int SHOW_GET_VERIFIER_CODE = 22;
	public static final int SHOW_GET_PAY_RESULT = 23;
	public static final int SHOW_USER_FEED_BACK = 24;

	public static final int SHOW_SEND_DATA_TO_SERVER = 25;
	public static final int SHOW_RECORD_USER_ACTION = 26;

	public static final int SHOW_SEND_MSG = 200;
	
	// Beldelin
	public static final int SHOW_KL_REGIST = 301;
	public static final int SHOW_KL_LOGIN = 302;
	public static final int SHOW_KL_INITSERVER = 304;
	public static final int SHOW_KL_CHANGE_PASSWD = 305;
	
	public static final int SHOW_SELECT_LOG_IN_SERVER = 506;
	
	public static final int SHOW_SELF_LOGIN_SUCCESS = 507;
	
	public static final int REQUIRE_BELDELIN_SDK_INFO_SA = 609;
	
	public static final int SHOW_PARTYTRACK_EVENT_ID = 703;
	
	public static final int SHOW_GOCPA_ENVENT = 704;
	
	public static final int SHOW_KL_FACEBOOK_SEND = 705;
	
	public static final int SHOW_KL_FACEBOOK_REQUEST = 706;

	public static void showLoadingView(int type,String loadString,String tips){
		// Each helper wraps the activity call in a catch-all, so a failure there is only printed
		// and never reaches the caller, which may be the game thread.
		try {
			GameActivity.showLoadingView(type, loadString,tips);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void closeLoadingView(){
		try {
			GameActivity.closeLoadingView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void QuitGame() {
		try {
			GameActivity.sendExitActionToGame();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sendPhoneInfo() {
		try {
			// displayMetrics is read as [width, height]; for example, 720, 1280 and a cpu value of
			// 4 give width=720#height=1280#cpu=4.
			int[] displayMetrics = PhoneInfo.getDisplayMetrics(GameActivity.context.getApplicationContext());
			int cpuInfo = PhoneInfo.getCPUInfo();
			String phoneInfo = "width="+displayMetrics[0]+"#height="+displayMetrics[1]+"#cpu="+cpuInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Native methods have no Java body, and calling one before its library is loaded throws
     * UnsatisfiedLinkError. NativeInit receives the surface size and runs from GameThread's first
     * frame.
     */
    public static native void NativeInit(Canvas canvas, int screenWidth, int screenHeight);
    
    public static native void NativeRender();
    
    public static native void NativeUpdateClientCanvas(Canvas canvas);
    
    public static native void NativeInitBuffImage(Canvas canvas);
    
    public static native void NativeQuit();
    
    public static native void NativeResumeAudios();
    
    public static native void NativeAlixPayResult(String result);
    public static native void NativePauseAudios();
    /**
     * GameThread passes an action of 0 for down, 1 for up and 2 for move, with an index of 1 or 2
     * for the first or second pointer.
     */
    public static native void NativeTouch(int action, int x, int y , int index);
    /**
     * Both key calls receive the Android key code and its action value.
     */
    public static native void NativeKeyDown(int keyCode, int keyAction);
    public static native void NativeKeyUp(int keyCode, int keyAction);
    public static native void NativeSetAppInfo(String key, String value);
    public static native void NativeSetMills(long m);
    public static native void NativeUpdateSDKInfo(String sdkInfo);
    public static native void NativeSetInputString(String str);
    public static native void NativeOnClientPaused();
    /**
     * pauseTime is the length of the pause in milliseconds, from onPause to onResume.
     */
    public static native void NativeOnClientResumed(long pauseTime);
}
