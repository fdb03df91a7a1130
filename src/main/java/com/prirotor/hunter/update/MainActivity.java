/*
 * Runs the startup sequence of the game launcher: it shows splash logos, loads configuration XML,
 * checks storage, follows a version check and patch download, then starts the login SDK and hands
 * off to login. onCreate builds the views, starts background threads for the logos, phone
 * information and network, registers UpdateReceiver and calls checkMemory, which starts a
 * VersionCheck. Progress broadcasts reach UpdateReceiver, which updates the UI and posts arg1
 * codes to the handler, which leads through initSdk to startGameActivity. startGameActivity polls
 * the static flags the background threads set and then calls login on the UI thread.
 * Install-referrer broadcasts are parsed separately for a guid that is posted to a tracking
 * endpoint.
 */
package com.prirotor.hunter.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gocpa.android.sdk.GocpaTracker;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;
import com.prirotor.hunter.OthersLogin;
import com.prirotor.hunter.PhoneInfo;
import com.prirotor.hunter.PostUserMsgService;
import com.prirotor.hunter.update.pojo.SoftwareInfo;
import com.prirotor.hunter.update.util.AndroidSaxXml;
import com.prirotor.hunter.update.util.NetworkUtil;
import com.prirotor.hunter.update.util.PreferenceUtil;

import it.partytrack.sdk.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

import th.in.siamgame.ggplay.sklrth.R;

public class MainActivity extends Activity {
	private final String TAB = "MainActivity";
	private ProgressBar checkupdateProgress;
	private ProgressBar downloadProgress;
	private TextView updateInfo;
	private TextView textView_filemember;
	private ImageView flashLogo;
	private ViewFlipper viewFlipper;
	/**
	 * Set to this activity at the start of onCreate; dialogs, the static helpers and anonymous
	 * listeners read it, so it must be assigned before any of them run.
	 */
	public static Context context;
	/**
	 * Intent extra key; when the launching intent sets it to true, loading marks the logos as
	 * finished without showing them.
	 */
	public static final String INTENT_FLAG_BYPASS_LOGOS="INTENT_FLAG_BYPASS_LOGOS";

	/**
	 * Registered in onCreate with the filter below and unregistered in onDestroy, so its lifetime
	 * matches the activity's.
	 */
	private UpdateReceiver receiver = new UpdateReceiver();
	private IntentFilter filter = new IntentFilter();

	/**
	 * Request code used when opening the memory card settings; onActivityResult reruns checkMemory
	 * when a result with this code returns.
	 */
	private int REQUST_CODE = 10;
	private int APN_REQUST_CODE = 11;
	
	/**
	 * Set true by the loading thread once the logos finish or are bypassed; startGameActivity
	 * polls it every 500 ms before moving on. Being static, it is shared by every instance of this
	 * activity.
	 */
	public static boolean loanding_finish_flag = false;
	/**
	 * Set true by the getPhoneInfo thread only after all Configs device fields are assigned, so a
	 * waiter that sees true can read them.
	 */
	public static boolean getPhoneInfo_flag = false;
	/**
	 * Polled together with loanding_finish_flag in startGameActivity; it starts true, so by
	 * default only the logo flag holds the game back.
	 */
	public static boolean IS_AGREE_CLAUSE = true;
	
	/**
	 * The click listener starts a login only while this is true and no user is logged in, then
	 * clears it.
	 */
	private boolean toLoginView = false;
	/**
	 * Cleared on the first onPause.
	 */
	private boolean isFirstBoot = true;
	/**
	 * Created only when the GL properties are missing from preferences; startGameActivity removes
	 * it and nulls it before login.
	 */
	private OpenglSurfaceView glView;
	private boolean swichAPN = false;
	
	private boolean bypassLogos;
	
	private FrameLayout mainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		
		setVersionName();
		
		readCreateFlags();
		
		getPlatformInfo();
		
		loadPartySDK();
		
		seletMainView();

		findViews();
		
		loading();
		
		getPhoneInfo(this);
		
		mainView.setClickable(false);
				
		// These four actions are exactly the ones UpdateReceiver branches on.
		filter.addAction("update.data.check");
		filter.addAction("update.data.download");
		filter.addAction("update.data.decompress");
		filter.addAction("com.android.vending.INSTALL_REFERRER");
		registerReceiver(receiver, filter);
		
		//需要网络->3G/WIFI
		awokeNetwork();

		// checkSaveFlag runs before checkMemory so that on a first run the save location is stored
		// before checkMemory reads it.
		checkSaveFlag();
		
		checkMemory();
	}
	// 防止息屏
	PowerManager.WakeLock mWakeLock;

	/**
	 * Acquires only when no lock is held, so repeated calls do not stack holds; releaseWakeLock
	 * nulls the field so the next call acquires a fresh one.
	 */
	public void doPowerManager() {
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XVTEST");
			mWakeLock.acquire();
		}
	}
	public void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

	private void readCreateFlags() {
		// Defaults to false when the extra is absent, so a normal launch shows the logos.
		bypassLogos = getIntent().getBooleanExtra(INTENT_FLAG_BYPASS_LOGOS, false);
		Log.v(TAB, "by pass logos flag:"+bypassLogos);
	}

	/**
	 * Stores the installed package's versionName in Configs; if the lookup fails the stack trace
	 * is only printed and the version name stays unset.
	 */
	private void setVersionName() {
			try {
				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
				Configs.setAppVersionName(pi.versionName);//APK版本号
				Log.v(TAB, "Configs.AppVersionName="+Configs.getAppVersionName());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	}

	// 初始化第三方统计SDK
	public void loadPartySDK(){
		// Any exception from the SDK start calls is caught and printed, so a failing tracker never
		// stops startup.
		try {
			// 初始化Tapjoy广告
			TapjoyLog.enableLogging(true);
	        TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

			Track.start(context,0,"YOUR_PARTYTRACK_APP_KEY");
		    GocpaTracker.getInstance(this).reportDevice();
		} catch (Exception e) {
			System.out.println("======>>th_market SDK exception");
		}
	}
		
	ProgressDialog pd;
	
	// 初始化资源
	Handler handler = new Handler() {
		// Runs on the main thread because the handler is created as a field of the activity, so
		// background threads and broadcasts post here to touch the UI. arg1 selects the step: 1
		// starts the SDK, 2 follows a finished version check, 3 and 4 show fatal dialogs that kill
		// the process, 5 starts the game and 6 rechecks storage. Every branch that ends a wait
		// dismisses pd first when it exists.
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				if(pd != null){
					pd.dismiss();
				}
				initSdk();
				break;
			case 2:
				if(pd != null){
					pd.dismiss();
				}
				// For example, when Configs reports 1 the APN branch runs, and checkAPNType itself
				// ends by calling initSdk, so both branches reach the SDK start.
				if(Configs.getIsToNetAPN() == 1){//进入更换APN逻辑
					checkAPNType();
				}else{
					initSdk();
				}
				break;
			case 3: //网络切换失败
				if(pd != null){
					pd.dismiss();
				}
				AlertDialog.Builder switchFailDialog = new AlertDialog.Builder(
					context);
				switchFailDialog.setTitle("时空猎人");
				switchFailDialog.setMessage("网络切换失败，请手动设置");
				switchFailDialog.setNegativeButton("退出游戏",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				switchFailDialog.show();
				break;
			case 4: //初始化资源失败
				if(pd != null){
					pd.dismiss();
				}
				AlertDialog.Builder initFailDialog = new AlertDialog.Builder(context);
				initFailDialog.setTitle("时空猎人")
						.setMessage("初始化資源失敗，請從新啟動遊戲。")
						.setNegativeButton("退出遊戲",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						});
				initFailDialog.show();
				break;
			case 5: //开始游戏
				if(pd != null){
					pd.dismiss();
				}
				startGameActivity();
				break;
			case 6: //检查sd卡
				checkMemory();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * 初始化
	 */
	public void initSdk() {
		// Starts the login SDK and queues message 5 instead of calling startGameActivity directly,
		// so the text and progress changes here are applied first; startGameActivity later waits
		// for OthersLogin.INIT_FLAG.
		OthersLogin.initSDK(context);
		checkupdateProgress.setVisibility(View.VISIBLE);
		updateInfo.setText(getString(R.string.str_init));
		Message msg = new Message();
		msg.arg1 = 5;
		handler.sendMessage(msg);
	}
	/**
	 * 资源检测完成 检测APN网络
	 */
	public void checkAPNType() {
		// 检测APN网络
		NetworkUtil.getAPNType(context);
		// Maps the operator name to a code: ChinaMobile 0, ChinaTelecom 1, ChinaUnicom 3 when the
		// APN detail contains "3g" and 2 otherwise, an empty name -1. Any other name keeps -1.
		String operator = PhoneInfo.getOperatorsName(context);
		int whichOperator = -1;
		if(operator.equals("ChinaMobile")){
			whichOperator = 0;
		}else if (operator.equals("ChinaUnicom")) {
			if (NetworkUtil.getAPNDetailType(context).contains("3g")) {
				whichOperator = 3;// 3g or wcdma
			} else {
				whichOperator = 2;// 2g
			}
		} else if (operator.equals("ChinaTelecom")) {
			whichOperator = 1;
		} else if (operator.equals("")) {
			whichOperator = -1;// 没插卡
		} 
		if(whichOperator == 0 && (Configs.getCheckcmapn() == 0)){
		}
		// Whatever operator was found, the method finishes by starting the SDK.
		initSdk();
	}
	
	public void setMainViewClickedListen(){
		// A tap logs in only while toLoginView is set and nobody is logged in; the flag and
		// clickability are cleared before login so a second tap cannot start another login.
		mainView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(toLoginView && !OthersLogin.isLogined){
							toLoginView = false;
							mainView.setClickable(false);
							OthersLogin.login(context);
						}
					}
				});
	}
	
	/**
	 * 参数初始化
	 */
	public void getPlatformInfo() {
	
		// -----------------------------------------------------------------------------------------
		// 读取配置文件, 配置表
		AssetManager manager = context.getAssets();
		// For a dataDir of "/data/data/pkg", the override directory becomes
		// "/sdcard//data/data/pkg/assets/".
		String dataDir = context.getApplicationInfo().dataDir;
		String firstLoadingDir = "/sdcard/" + dataDir + "/assets/";
		try {
			// 判断是否有自己的 configs.xml
			InputStream is;
			String configsPath = firstLoadingDir + "configs.xml";
			File f = new File(configsPath);
			// A configs.xml in the override directory takes priority over the bundled asset;
			// MoreConfigs.xml is then chosen the same way, and both are passed in that order to
			// readXML.
			if (f.exists()) {
				is = new FileInputStream(f);
				System.out.println("解析优先的configs.xml");
			} else {
				is = manager.open("configs.xml");
				System.out.println("解析原本的configs.xml");
			}
			AndroidSaxXml.readXML(is);
			// 判断是否有自己的 MoreConfigs.xml
			InputStream iis;
			String moreXMLPath = firstLoadingDir + "MoreConfigs.xml";
			File file = new File(moreXMLPath);
			if (file.exists()) {
				iis = new FileInputStream(file);
				System.out.println("解析优先的MoreConfigs.xml");
			} else {
				iis = manager.open("MoreConfigs.xml");
				System.out.println("读取MoreConfigs.xml  ...........  ");
			}
			AndroidSaxXml.readXML(iis);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void seletMainView() {
		// The GL strings default to the literal text "null", and that text, not a Java null, marks
		// a value as missing.
		String gl_renderer = PreferenceUtil.getDefaultSharedPreferences(context)
				.getString("GL_RENDERER", "null");
		String gl_vendor = PreferenceUtil.getDefaultSharedPreferences(context)
				.getString("GL_VENDOR", "null");
		String gl_version = PreferenceUtil.getDefaultSharedPreferences(context)
				.getString("GL_VERSION", "null");
		
		mainView = new FrameLayout(context);
		mainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// If any of the three values is missing, the GL view is added before the loading layout,
		// so the FrameLayout draws the loading layout on top of it.
		if (gl_vendor.equals("null")
				|| gl_version.equals("null")
				|| gl_renderer.equals("null")) {
			glView = new OpenglSurfaceView(context);
			mainView.addView(glView);
			Log.v(TAB, "使用GLSurfaceView 获取GL属性");
		}

		
		View loading = LayoutInflater.from(context).inflate(R.layout.loading, null);  
		mainView.addView(loading,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// Must run before findViews, because findViewById searches this content view.
		setContentView(mainView);
	}

	public void findViews() {
		// Child 0 is shown first; diaplayLogo switches to child 1 to show a logo and to child 2
		// after the last one.
		viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		viewFlipper.setInAnimation(context, R.anim.alphain);
		viewFlipper.setOutAnimation(context, R.anim.alphaout);
		viewFlipper.setDisplayedChild(0);
		
		checkupdateProgress = (ProgressBar) findViewById(R.id.progressBar_updatecheck);
		downloadProgress = (ProgressBar) findViewById(R.id.progressBar_download);
		updateInfo = (TextView) findViewById(R.id.textView_updateinfo);
		updateInfo.setTextColor(Color.CYAN);
		textView_filemember = (TextView) findViewById(R.id.textView_filemember);
		textView_filemember.setTextColor(Color.BLACK);
		flashLogo = (ImageView) findViewById(R.id.imageView1);
		

	}

	public void loading() {
		// Runs on its own thread because diaplayLogo sleeps about 4.5 s per call (0.5 + 2 + 2),
		// about 9 s for the two logos, which would freeze the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On bypass the flag is cleared at once, so a later call to loading would show the
				// logos.
				if (bypassLogos){
					bypassLogos=false;
					loanding_finish_flag = true;
				}else{
					loanding_finish_flag = false;
					diaplayLogo(R.drawable.kimilogo, false);// kimi-->sklrth内容
					diaplayLogo(R.drawable.logo, true);// Logo-->时空猎人图标
				}
			}
		}).start();

	}

	/**
	 * 获取手机信息
	 */
	public void getPhoneInfo(Context context) {
		// Gathers CPU, network, operator and memory details off the UI thread; the flag is set
		// last so startGameActivity proceeds only after all five Configs fields are written.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Configs.cpuNumCores = PhoneInfo.getCpuNumCores();
				Configs.currentNetwork = PhoneInfo.getCurrentNetwork(context);
				Configs.maxCpuFreq = PhoneInfo.getMaxCpuFreq();
				Configs.operatorsName = PhoneInfo.getOperatorsName(context);
				Configs.memoryInfo = PhoneInfo.getMemoryInfo(context);
				getPhoneInfo_flag = true;
			}
		}).start();

	}

	/**
	 * 获取临时网络
	 */
	public void awokeNetwork() {
		// The network call runs on a background thread because Android does not allow network
		// access on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//获取一个临时网络
				NetworkUtil.awokeNetwork(Api.UPDATE_SERVICE,
						context);
			}
		}).start();
	}

	@Override
	protected void onResume() {
		System.out.println("MainOnResume");
		// The GL view must be told about the activity's pause and resume so its render thread
		// stops and restarts.
		if(glView!=null)
			glView.onResume();
		doPowerManager();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(glView!=null)
			glView.onPause();
		System.out.println("MainOnPause");
		if(isFirstBoot) isFirstBoot = false;
		releaseWakeLock();
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		releaseWakeLock();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(receiver);

		mainView.removeAllViews();
		if (glView != null)
			glView = null;
		System.out.println("MainOnDestory");
		super.onDestroy();
	}
	
	public void checkSaveFlag(){
		// The stored "currentversion" stays "0" until an update is unpacked, so the save location
		// is chosen again on each launch until then.
		if (PreferenceUtil.getDefaultSharedPreferences(context).getString("currentversion", "0").trim().equals("0")) {
			seletSaveFlag();
		}
	}

	/**
	 * 检测内存
	 */
	public void checkMemory() {

		// Save flag 1 means storing on the phone. There, too little internal space only warns:
		// confirming the dialog still starts the version check.
		if (Api.getSaveFlag(context) == 1) {// 存储到手机
			// 检测手机内存，若内存不足弹出对话框
			if (!MemoryStatusUtil.isInternalSizeEnough(Api.MEMORY_MINSIZE)) {
				AlertDialog.Builder b = new AlertDialog.Builder(context)
						.setTitle(context.getString(R.string.str_wenxintip))
						.setMessage(context.getString(R.string.str_room_not_enough));
				b.setPositiveButton(context.getString(R.string.commit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {// 完成
							// 开始版本检测
							new VersionCheck(MainActivity.context).startVersionCheck();
						}
					}).show();
			} else {// 开始版本检测
				new VersionCheck(context).startVersionCheck();
			}
		} else {// 存储到SD卡
			if (MemoryStatusUtil.externalExist()) {
				AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(context.getString(R.string.str_error_tip)).setMessage(context.getString(R.string.str_error_no_sdcard));
				b.setPositiveButton(context.getString(R.string.quit), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								MainActivity.this.finish();
							}
						}).show();
			} else if (MemoryStatusUtil.externalMemoryAvailable()) {// SD卡可用
				// 检测SD卡剩余内存，若不足则弹出对话框
				if (!MemoryStatusUtil.isExternalMemorySizeEnough(Api.MEMORY_MINSIZE)) {
					AlertDialog.Builder b = new AlertDialog.Builder(context)
							.setTitle(context.getString(R.string.str_wenxintip))
							.setMessage(context.getString(R.string.str_sdcard_not_enough));
					b.setPositiveButton(context.getString(R.string.commit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {// 完成
											// 开始版本检测
											new VersionCheck(MainActivity.context).startVersionCheck();
										}
									}).show();
				} else {// 开始版本检测
					new VersionCheck(context).startVersionCheck();
				}
			} else {// SD卡不可用, 弹出对话框提示更改SD卡设置

				// When the card is unusable, the settings screen is opened with REQUST_CODE;
				// onActivityResult calls checkMemory again, so the check repeats until storage is
				// usable or the user quits.
				AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(context.getString(R.string.str_updatetip)).setMessage(context.getString(R.string.str_not_install_sdcard));
				b.setPositiveButton(context.getString(R.string.str_set_sdcard), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent("android.settings.MEMORY_CARD_SETTINGS");
						MainActivity.this.startActivityForResult(intent,REQUST_CODE);
					}
				}).setNeutralButton(context.getString(R.string.quit), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						MainActivity.this.finish();
					}
				}).show();
			}
		}
	}

	public void seletSaveFlag() {

		if (MemoryStatusUtil.externalExist()) {
			Api.setSaveFlag(context, 1);
		} else {
			Api.setSaveFlag(context, 0);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	  //requestCode标识请求的标记  
	  //resultCode标识返回的标记  
		Log.v("requestCode=",requestCode+"");
		
		Log.v("resultCode=",resultCode+"");
	  //当REQUST_CODE为某个值的时候，是对应前面startActivityForResult返回的值。  
		if(requestCode==REQUST_CODE){
			checkMemory();
		}
		if(requestCode==APN_REQUST_CODE && NetworkUtil.getAPNType(context)=="NET"){
			//初始化资源
			Message msg = new Message();
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
	  super.onActivityResult(requestCode, resultCode, data);  
	} 

	// ----------------------------------接收广播-----------------------------------------------------------
	
/**
 * 接收广播 动态
 */
	class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v(TAB, "onRecive:"+intent.getAction());

			if (intent.getAction().equals("update.data.check")) {
				SoftwareInfo simpleInfo = (SoftwareInfo) intent.getSerializableExtra("software");
				String info = simpleInfo.getInfo();
				// When the check fails, the user can retry with a new VersionCheck or enter the
				// game through initSdk, which skips any patch.
				if (info.equals("检查版本更新失败")) {
					// 显示更新失败
					updateInfo.setText(context.getString(R.string.str_version_check_fail));
					checkupdateProgress.setVisibility(View.GONE);
					// 弹出对话框 提示检查版本更新失败是否重新检测
					AlertDialog.Builder b = new AlertDialog.Builder(context)
							.setTitle(context.getString(R.string.str_updatetip))
							.setMessage(context.getString(R.string.str_client_not_lastest));
					b.setPositiveButton(context.getString(R.string.str_check_retry), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// 重新开始版本检测
							updateInfo
									.setText(context.getString(R.string.str_checking));
							checkupdateProgress.setVisibility(View.VISIBLE);
							new VersionCheck(context).startVersionCheck();
						}
					})
							.setNeutralButton(
									context.getString(R.string.str_enter_game),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											initSdk();
										}
									}).show();
				} else if (info.equals("已经是最新版本")) {
					updateInfo.setText(context
							.getString(R.string.str_is_lastest_version));
					checkupdateProgress.setVisibility(View.GONE);
					Message msg = new Message();
					// Message 2 takes the same path as a finished decompression: APN check or SDK
					// start.
					msg.arg1 = 2;
					handler.sendMessage(msg);
				} else if (info.equals("开始下载更新")) {
					// 让wakeLock保持开屏状态，否则下载补丁时途中息屏下载停止
					doPowerManager();
					updateInfo.setText(R.string.str_checking_download);
					checkupdateProgress.setVisibility(View.GONE);
					downloadProgress.setVisibility(View.VISIBLE);
				}else if (info.equals("开始下载APK")) {
					updateInfo.setText(context.getString(R.string.str_start_dl_apk));
					checkupdateProgress.setVisibility(View.GONE);

				}else if (info.equals("取消下载APK")) {
					// Cancelling the APK download or its install closes the activity.
					finish();
				}else if (info.equals(context.getString(R.string.str_cancel_install_apk))) {
					finish();
				}
				
			} else if (intent.getAction().equals(
					"update.data.download")) {
				SoftwareInfo simpleInfo = (SoftwareInfo) intent.getSerializableExtra("software");
				// "success" fills the bar and "fail" closes the activity; any other info text is
				// treated as progress, showing the index and name of the current patch.
				if (simpleInfo.getInfo().equals("success")) {
					updateInfo.setText(context
							.getString(R.string.str_patch_ok));
					downloadProgress.setProgress(100);
					downloadProgress.setVisibility(View.VISIBLE);
					checkupdateProgress.setVisibility(View.GONE);
				} else if (simpleInfo.getInfo().equals("fail")) {
					updateInfo.setText(context
							.getString(R.string.str_patch_error_exit));
					finish();
				} else {
					downloadProgress.setProgress(simpleInfo
							.getProgressSize());
					updateInfo.setText(context
							.getString(R.string.str_start_dl_patch)
							+ simpleInfo.getIndex()
							+ ":"
							+ simpleInfo.getName());
				}
			} else if (intent.getAction().equals(
					"update.data.decompress")) {
				SoftwareInfo simpleInfo = (SoftwareInfo) intent.getSerializableExtra("software");

				if (simpleInfo.getInfo().equals("success")) {
					updateInfo.setText(context
							.getString(R.string.str_decompress_ok));
					checkupdateProgress.setVisibility(View.GONE);
					// 更新当前版本
					String tempversion = PreferenceUtil.getDefaultSharedPreferences(context).getString("tempversion", "0").trim();
					if (!tempversion.equals("0")) {
						PreferenceUtil.getDefaultEditor(context).putString("currentversion", tempversion).commit();
					}
					// 开始检测APN网络
					Message msg = new Message();
					msg.arg1 = 2;
					handler.sendMessage(msg);

				} else if (simpleInfo.getInfo().equals("fail")) {
					updateInfo.setText(context
							.getString(R.string.str_decompress_fail_exit));
					finish();
				} else if (simpleInfo.getInfo().equals("start")) {
					updateInfo.setText(context.getString(R.string.str_decompressing_file) + simpleInfo.getIndex() + ":"
							+ simpleInfo.getName());
					downloadProgress.setProgress(0);
				}
				// 更新文件成功
				else if (simpleInfo.getInfo().equals("true")) {
					updateInfo.setText(context
							.getString(R.string.str_decompress_file)
							+ simpleInfo.getIndex()
							+ ":"
							+ simpleInfo.getName()
							+ context.getString(R.string.str_success));
				}
				// 更新文件失败
				else if (simpleInfo.getInfo().equals("false")) {
					updateInfo.setText(context
							.getString(R.string.str_decompress_file)
							+ simpleInfo.getIndex()
							+ ":"
							+ simpleInfo.getName()
							+ context.getString(R.string.str_fail));
				}
				// 更新文件进度
				else if (simpleInfo.getInfo().equals("filemember")) {
					downloadProgress.setProgress(simpleInfo
							.getProgressSize());
				}

			} else if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
				//获取google推广地址
				Log.v(TAB, "com.android.vending.INSTALL_REFERRER intent action");
				// This block only logs a URL-encoded copy of the referrer; the tracking below
				// reads the raw extra again.
				Bundle extras = intent.getExtras();
		        String referrerString = extras.getString("referrer");
		        try {
		        	referrerString= URLEncoder.encode(referrerString, "utf-8");
		            Log.v(TAB, "com.android.vending.INSTALL_REFERRER referer" + referrerString);
		        } catch (UnsupportedEncodingException e) {
		            Log.e("IMAdTrackerExternalReferrer", "Exception setting referrer" + e);
		        }
			}
			
			try
			{
				if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) 
				{
					Bundle extras = intent.getExtras();
					String referrerString = extras.getString("referrer");	
					// Only a non-empty referrer containing "guid" is parsed.
					if (referrerString != null
							&& !referrerString.equals("")
							&& referrerString.contains("guid")) 
					{
						Map<String, String> referralParams = new HashMap<String, String>();
						referrerString = URLDecoder.decode(referrerString,"UTF-8");
						// Split on "&", then on "=": "guid=abc&x=1" gives guid "abc" and x "1". A
						// part without "=" maps to "", and "a=b=c" keeps only "b". A later
						// duplicate name replaces an earlier one.
						String[] params = referrerString.split("&");
						for (String param : params) 
						{
							String[] pair = param.split("=");
							String name = pair[0];
							String value = pair.length > 1 ? pair[1] : "";
							referralParams.put(name, value);
						}
						String gguid = referralParams.get("guid");
						// Only a non-empty guid is posted; every exception in this block is logged
						// and dropped.
						if (gguid != null && !gguid.equals("")) {
							sendData(context, gguid);
						}
					} else
						Log.i("TrackingReceiver", "Referrer is null.");
				}
			}
			catch (Exception e)
			{
				Log.e("TrackingReceiver", "Error: " + e.getMessage());
			}
		}
	}
	
	
	private static boolean isConnected(Context context) 
	{
		boolean connectionResult = false;
		try 
		{
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any exception thrown while checking, including when no network is active, leaves the
			// result false.
			if (connManager != null && connManager.getActiveNetworkInfo().isConnected())
				connectionResult = true;
		} catch (Exception e) {
			Log.e("TrackingReceiver","Internet connection not available");
		}
		return connectionResult;
	}
	
	private static void sendData(Context context, String guid) 
	{
		// The form body has two fields: the guid and a fixed sdkVersion of "1.0".
		final List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("guid", guid));
		list.add(new BasicNameValuePair("sdkVersion", "1.0"));
		Log.i("TrackingReceiver", "Values: " + list);
		// Without a connection nothing is sent and nothing is queued for later.
		if (isConnected(context)) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						DefaultHttpClient httpclient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost(
								"https://api.airpush.com/track/");
						httppost.setEntity(new UrlEncodedFormEntity(list));
						final BasicHttpParams httpParameters = new BasicHttpParams();
						httppost.setParams(httpParameters);
						// Allows 15 s to connect and 10 s to wait for data; the body is read and
						// logged only for status 200, and a null response is logged as 0.
						HttpConnectionParams
								.setConnectionTimeout(httpParameters, 15000);
						HttpConnectionParams.setSoTimeout(httpParameters, 10000);
						HttpResponse response = httpclient.execute(httppost);
						int statusCode = response == null ? 0 : response
								.getStatusLine().getStatusCode();
						Log.i("TrackingReceiver", "Status code: " + statusCode);
						if (statusCode == 200) {
							String responseBody = EntityUtils.toString(response
									.getEntity());
							Log.i("TrackingReceiver", "Response: "
									+ responseBody);
						}
					} catch (UnsupportedEncodingException e) {
						Log.e("TrackingReceiver",
								"UnsupportedEncodingException: " + e.getMessage());
					} catch (Exception e) {
						Log.e("TrackingReceiver", "Exception: " + e.getMessage());
					}
				}
			});
			thread.start();
		}
	}

	public void postUserMsg(){
		// Starts PostUserMsgService only while the stored POSTUSERMSG_FLAG preference is false.
		boolean flag = PreferenceUtil.getDefaultSharedPreferences(context).getBoolean("POSTUSERMSG_FLAG", false);
		if(!flag){
			Intent i = new Intent();
			i.setClass(context, PostUserMsgService.class);
			startService(i);
		}
	}
	 
	
	/**
	 * 开始游戏
	 */
	public void startGameActivity() {
		// Waits on a background thread in a fixed order: logos and clause flag every 500 ms, then
		// phone info, then OthersLogin.INIT_FLAG every 1 s. There is no timeout, so a flag that
		// never turns true keeps this thread waiting.
		new Thread(new Runnable() {
			@Override
			public void run() {
				postUserMsg();
				System.gc();
				while (!loanding_finish_flag || !IS_AGREE_CLAUSE) {
					System.gc();
					System.out.println("waiting for loanding_finish_flag!");
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				while(!getPhoneInfo_flag){
					System.gc();
					System.out.println("waiting for getPhoneInfo_flag!");
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				while(!OthersLogin.INIT_FLAG){
					System.gc();
					System.out.println("waiting for OthersLogin.INIT_FLAG!");
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// View changes and login must happen on the UI thread, so they are posted to the
				// handler once all three waits are over.
				handler.post(new Runnable(){
					@Override
					public void run() {
						if (glView != null) {
							mainView.removeView(glView);
							glView = null;
						}
						
						checkupdateProgress.setVisibility(View.GONE);
						updateInfo.setText(context.getString(R.string.str_init_success));
						OthersLogin.login(context);
					}
				});
			}
		}).start();
	}

	/**
	 * 系统退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and asks for confirmation; confirming kills the whole process,
		// cancelling does nothing, and other keys get the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.quit)
					.setMessage(R.string.commitquit)
					.setPositiveButton(R.string.commit,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}
							})

					.setNegativeButton(R.string.cancle,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create().show();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Called from the loading thread, never the UI thread, because it sleeps between steps: after
	 * 0.5 s the logo shows in child 1, after 2 s child 0 returns, and 2 s later it returns.
	 */
	public void diaplayLogo(final int logoId, final boolean isLast) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				flashLogo.setImageResource(logoId);
				viewFlipper.setDisplayedChild(1);
			}
		});
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				viewFlipper.setDisplayedChild(0);
			}
		});
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// After the last logo, the fade animations are removed so the jump to child 2 is instant,
		// and only then is the logo flag set for startGameActivity.
		if (isLast) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					viewFlipper.setInAnimation(null);
					viewFlipper.setOutAnimation(null);
					viewFlipper.setDisplayedChild(2);
				}
			});

			if (isLast)
				loanding_finish_flag = true;
		}
	}
	
}
