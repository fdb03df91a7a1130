/*
 * Hosts the native game. onCreate keeps this activity in the static context, loads the native
 * libraries and builds a FrameLayout with the GameSurfaceView and two hidden loading views. It
 * also registers a receiver for the exit broadcast. Lifecycle callbacks are forwarded to the
 * GameThread. Between onStart and onStop an InputHandler exists that can open a GameInputEditText
 * over the game. Static methods used by the game (showLoadingView, closeLoadingView,
 * sendExitActionToGame, showWebView) rely on onCreate having set context and the views, and apply
 * UI changes through notifyHandler. The app leaves through the back-key dialog, the exit
 * broadcast, or a scheduled restart when MainActivity.context is null.
 */
package com.prirotor.hunter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirotor.hunter.log.LogService;
import com.prirotor.hunter.update.MainActivity;
import com.prirotor.hunter.update.util.NetworkUtil;
import com.prirotor.lib.Cocos2dxHelper;
import com.prirotor.lib.GameInputEditText;
import com.prirotor.lib.GameSurfaceView;
import com.prirotor.lib.GameThread;
import com.prirotor.lib.InputHandler;
import com.prirotor.lib.Natives;

import java.io.File;

import th.in.siamgame.ggplay.sklrth.R;

public class GameActivity extends Activity {

	/**
	 * Marker put in Message.arg2 so mHandler knows a message came from showLoadingView for a
	 * non-loading type.
	 */
	public static final int SHOW_REFER_VIEW = 1121;

	private final String TAB = "GameActivity";
	/**
	 * Static so the static loading methods can toggle its touch listener; holds the surface of the
	 * latest created activity.
	 */
	private static GameSurfaceView gameSurface;

	private GameThread eventHandler;
	private GameInputEditText gameEdit = null;

	/**
	 * Loading overlays; both start GONE and are switched by showLoadingView and closeLoadingView.
	 */
	static View fullLoadingView;
	private static View normalLoadingView;

	public FrameLayout rl;

	public static Context context;
	/**
	 * Set to the current time each time a network loading view is requested.
	 */
	public static long showLoadingView_time = 0L;
	public static Handler notifyHandler = new Handler();
	/**
	 * normal_exit decides the LogService destroy flag on shutdown. exiting stops the input editor
	 * from being recreated while the activity closes.
	 */
	private boolean normal_exit = false;
	private boolean exiting = false;

	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the loading type and obj the message, as set in the else branch of
			// showLoadingView.
			if (msg.arg2 == SHOW_REFER_VIEW) {
				String info = msg.obj.toString();
				System.out.println("open view is " + msg.arg1 + " info is "
						+ info);
				OthersLogin.Show(GameActivity.context, msg.arg1, info);
			}
			super.handleMessage(msg);
		}
	};

	public InputHandler handleInput;
	public final static int INPUTSTATE = 1;
	public Handler textHandler;
	public Handler myHandler;

	private IntentFilter filter = new IntentFilter();
	private GameReceiver gameReceiver = new GameReceiver();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("GameActivity", "onCreate!");
		super.onCreate(savedInstanceState);

		// get screen size
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Must be set before the helper init, the log service and startApp, which all use the
		// static context.
		context = this;
		Cocos2dxHelper.init(context);
		startLogService();
		
		startApp();
		
		// Lets sendExitActionToGame close this activity through exitApplication; unregistered in
		// onDestroy.
		filter.addAction("exitgame.action");
		registerReceiver(gameReceiver, filter);
		
	}

	public void startLogService() {
		System.out.println("打开日志服务");
		LogService.create_flag = false;
		Intent i = new Intent();
		i.setClass(context, LogService.class);
		startService(i);
	}

	public void stopLogService() {
		// destroy_flag is the opposite of normal_exit, so it stays false only after
		// exitApplication or restartMyApp.
		if (normal_exit)
			LogService.destroy_flag = false;
		else
			LogService.destroy_flag = true;
		Intent i = new Intent();
		i.setClass(context, LogService.class);
		stopService(i);
	}

	/*				游 戏 启 动			*/
	public void startApp() {
		/** 加载 库 */
		loadCLib();
		// Native libraries must already be loaded before this native call.
		Natives.NativeUpdateSDKInfo(OthersLogin.getSdkInfo(this));

		// 画 布
		rl = new FrameLayout(this);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

		String packageName = getApplication().getPackageName();

		// set package name
		setPackageName(packageName);

		// game thread
		eventHandler = new GameThread();

		gameSurface = new GameSurfaceView(this, eventHandler);
		rl.addView(gameSurface);

		// The surface is added first, so the loading views added after it draw on top.
		setContentView(rl);

		// loading views, hidden until showLoadingView is called
		fullLoadingView = LayoutInflater.from(this).inflate(
				R.layout.fullloading, null);
		fullLoadingView.setVisibility(View.GONE);
		rl.addView(fullLoadingView);
		normalLoadingView = LayoutInflater.from(this).inflate(
				R.layout.normalloading, null);
		normalLoadingView.setVisibility(View.GONE);
		rl.addView(normalLoadingView);

	}

	private void createInputView(final String oldmsg, final int maxInput, final int inputType) {
		// Only one editor exists at a time; the old one is detached from its event listener and
		// removed before a new one is made.
		if (gameEdit != null) {
			Log.v(TAB, "remove old game editor");
			rl.removeView(gameEdit);
			gameEdit.setGameInputEvent(null);
			gameEdit = null;
		}
		gameEdit = new GameInputEditText(context);
		
		gameEdit.setInputType(inputType);
		gameEdit.setMaxInput(maxInput);
		// In fullscreen input mode the editor goes in at index 0, under the game surface;
		// otherwise it fills the layout with text at the top.
		if (GameInputEditText.fullscreenInputMode)
			rl.addView(gameEdit, 0);
		else {
			rl.addView(gameEdit, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			gameEdit.setGravity(Gravity.TOP);
		}

		String str = oldmsg;
		// Text is cut to maxInput and the cursor put at its end; "hello" with maxInput 3 becomes
		// "hel" with the cursor at 3, and maxInput 0 keeps the full text.
		if (maxInput > 0 && oldmsg.length() > maxInput)
			str = oldmsg.substring(0, maxInput);
		gameEdit.setText(str);
		gameEdit.setSelection(str.length());
		gameEdit.setFocusable(true);
		gameEdit.requestFocus();
		final InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.showSoftInput(gameEdit, 0);

		gameEdit.setGameInputEvent(new GameInputEditText.GameInputEvent() {

			@Override
			public void onFinished() {
				Log.v(TAB, "onFinished: ");
				if (gameEdit != null) {
					Log.v(TAB, "hide soft input");
					imm.hideSoftInputFromWindow(gameEdit.getWindowToken(), 0);
					rl.removeView(gameEdit);
					gameEdit = null;
				}
			}

			@Override
			public void onChangeLayout(boolean fullscreen) {
				Log.v(TAB, "onChangeLayout, is fullscreen:" + fullscreen);
				// While exiting the editor is never recreated. Otherwise leaving fullscreen
				// rebuilds it with its current text and the same limits.
				if (exiting) {
					Log.v(TAB, "onChangeLayout, exiting");
				} else {
					if (!fullscreen) {
						Log.v(TAB, "onChangeLayout, recreate, max input=" + maxInput + ", input type=" + inputType);
						createInputView(gameEdit.getText().toString(), maxInput, inputType);
					}
				}
			}
		});
	}

	private void addInutHandler() {
		textHandler = new Handler() {

			// Input requests arrive as a Bundle with OLDMSG, inputType and inputNum, and each one
			// builds a fresh editor.
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				String oldmsg = data.getString("OLDMSG");
				final int inputType = data.getInt("inputType");
				final int maxInput = data.getInt("inputNum");
				Log.v(TAB, "handleMessage, max input=" + maxInput + ", input type=" + inputType);

				createInputView(oldmsg, maxInput, inputType);
			}
		};
		handleInput = new InputHandler(textHandler);
	}
	
	private void removeInputHandler() {
		// handleInput and textHandler are null after onStop, so input requests only work between
		// onStart and onStop.
		handleInput = null;
		textHandler = null;
	}

	
	private void loadCLib() {
		// A library under the app data dir's mylibs folder is loaded by path when present;
		// otherwise the packaged library of the same name is used.
		String libspath = getApplicationInfo().dataDir + "/mylibs/";
		String luaLibPath = libspath + "/liblua.so";
		String openAlLibPath = libspath + "/libopenal.so";
		String utilLibPath = libspath + "/libutil.so";
		String gameClientLibName = "gameclient2";
		// If the SDK version cannot be parsed it stays 0 and the client library stays gameclient2.
		int sdkNum = 0;
		try {
			sdkNum = Integer.parseInt(PhoneInfo.getCurrentSDK());
		}catch (Exception e){
			e.printStackTrace();
		}
		if( sdkNum >= 19){
			gameClientLibName = "gameclient4_4";
		}
		// 18 or above ends as gameclient4_3, 16 or 17 as gameclient4_1, 14 or 15 as gameclient4,
		// and anything lower keeps gameclient2.
		if( sdkNum >= 18){
			gameClientLibName = "gameclient4_3";
		}else if (sdkNum >= 16) {
			gameClientLibName = "gameclient4_1";
		} else if(sdkNum >= 14){
			gameClientLibName = "gameclient4";
		}
		
		System.out.println("loadCLib : ("+sdkNum+")"+gameClientLibName);
		String clientLibPath = libspath + "/lib" + gameClientLibName + ".so";

		// Load order is lua, openal, util, then the game client.
		File luaLibFile = new File(luaLibPath);
		if (luaLibFile.exists()) {
			System.load(luaLibPath);
		} else {
			System.loadLibrary("lua");
		}
		File openAlLibFile = new File(openAlLibPath);
		if (openAlLibFile.exists()) {
			System.load(openAlLibPath);
		} else {
			System.loadLibrary("openal");
		}
		File utilLibFile = new File(utilLibPath);
		if (utilLibFile.exists()) {
			System.load(utilLibPath);
		} else {
			System.loadLibrary("util");
		}

		File clientLibFile = new File(clientLibPath);
		if (clientLibFile.exists()) {
			System.load(clientLibPath);
		} else {
			System.loadLibrary(gameClientLibName);
		}
	}

	/** Called when the activity is finishing. */
	@Override
	public void finish() {
		// Set first so an editor layout change during shutdown is not recreated.
		exiting = true;
		Log.v(TAB, "finish()!");
		
		if (eventHandler != null)
			eventHandler.finish();
		// MainActivity is finished along with this one.
		Activity main = (Activity)MainActivity.context;
		if (main != null)
			main.finish();

		super.finish();
	}

	/** Called when the activity is about to be restarted from stopped state. */
	@Override
	protected void onRestart() {
		Log.v(TAB, "onRestart!");

		super.onRestart();

		if (eventHandler != null)
			eventHandler.onRestart();
	}

	public void restartMyApp(int afterMiSecond) {
		normal_exit = true;
		exiting = true;
		// Restart counts as a normal exit, so the log service is stopped with destroy_flag false.
		LogService.destroy_flag = false;
		Intent intent = new Intent();
		String packageName = context.getPackageName();
		String className = ".update.MainActivity";
		String mainClassName = packageName + className;
		// Targets packageName + ".update.MainActivity" through an RTC alarm fired afterMiSecond ms
		// from now.
		intent.setClassName(packageName, mainClassName);
		PendingIntent restartIntent = PendingIntent.getActivity(context, 0,
				intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + afterMiSecond,
				restartIntent); // afterMiSecond 毫秒后重启应用
	}

	/** Called when the activity will start interacting with the user. */
	@Override
	protected void onResume() {
		Log.v(TAB, "onResume!");

		super.onResume();

		// With no MainActivity the process is killed and the app restarted 500 ms later; otherwise
		// the game resumes and the notice dialog is shown.
		if (MainActivity.context == null) {
			Log.v(TAB, "onResume, MainActivity already dead, restart app");
			restartMyApp(500);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		} else {
			if (eventHandler != null)
				eventHandler.onResume();
			OthersLogin.showNoticeAlertDialog(this);				
		}
	}

	/** Called when the activity is becoming visible to the user. */
	@Override
	protected void onStart() {
		Log.v(TAB, "onStart!");

		super.onStart();

		if (eventHandler != null)
			eventHandler.onStart();
		
		// Pairs with removeInputHandler in onStop.
		addInutHandler();
	}

	/**
	 * Called when another activity is taking focus.
	 */
	@Override
	protected void onPause() {
		Log.v(TAB, "onPause!");

		super.onPause();

		if (eventHandler != null)
			eventHandler.onPause();
	}

	/** Called when the activity is no longer visible to the user */
	@Override
	protected void onStop() {
		Log.v(TAB, "onStop!");

		super.onStop();

		if (eventHandler != null)
			eventHandler.onStop();
		
		removeInputHandler();
	}

	protected void setPackageName(String packageName) {
		String apkFilePath = null;
		ApplicationInfo appInfo = null;
		PackageManager packMgmr = getApplication().getPackageManager();
		try {
			appInfo = packMgmr.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		apkFilePath = appInfo.sourceDir;
		Log.w("apk path", apkFilePath);

		String dataDir = context.getApplicationInfo().dataDir;
		// The game data dir is "/sdcard/" followed by the app data dir path; it is created if
		// missing and passed with the APK path to native code.
		String gameDataDir = "/sdcard/" + dataDir;
		File f = new File(gameDataDir);
		if (!f.exists())
			f.mkdirs();

		Natives.NativeSetAppInfo(apkFilePath, gameDataDir);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back always opens a confirm dialog and the key is consumed (true); only the confirm
		// button exits, cancel just closes the dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			new AlertDialog.Builder(this).setTitle(R.string.quit)
					.setMessage(R.string.commitquit)
					.setPositiveButton(R.string.commit,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									exitApplication();
								}
							})
					.setNegativeButton(R.string.cancle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create().show();
			ret = true;
		} else {
			event.getKeyCode();
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void exitApplication() {
		// Marks the exit as normal before finish, so onDestroy stops the log service with
		// destroy_flag false.
		normal_exit = true;
		finish();
	}

	class GameReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("exitgame.action")) {
				exitApplication();
			}
		}
	}
	
	/**
	 * Needs the static context set in onCreate; the registered GameReceiver turns this into
	 * exitApplication.
	 */
	public static void sendExitActionToGame(){
		Intent intent = new Intent("exitgame.action");
		context.sendBroadcast(intent);
	}
	
	public static void showLoadingView(final int loadingType,
			final String msg, final String msg2) {
		// Only SHOW_LOADING_NET and SHOW_LOADING_RES show an overlay; any other type is forwarded
		// to mHandler and OthersLogin.Show.
		if (loadingType == Natives.SHOW_LOADING_NET || loadingType == Natives.SHOW_LOADING_RES) {
			if (loadingType == Natives.SHOW_LOADING_NET) {
				showLoadingView_time = System.currentTimeMillis();
			}
			String default_message = msg;
			// A null msg becomes the loading string for RES and the connecting string for NET.
			if (msg == null) {
				if (loadingType == Natives.SHOW_LOADING_RES)
					default_message = context.getString(R.string.str_loading);
				else if (loadingType == Natives.SHOW_LOADING_NET)
					default_message = context.getString(R.string.str_connecting);
				else
					default_message = "...";
			}
			final String messageStr = default_message;
			notifyHandler.post(new Runnable() {
				public void run() {
					// RES shows the full overlay and NET the small one; the other overlay is
					// hidden first. Touch on the surface is removed until closeLoadingView adds it
					// back.
					if (loadingType == Natives.SHOW_LOADING_RES) {
						if (normalLoadingView.isShown())
							normalLoadingView.setVisibility(View.GONE);
						if (messageStr != null) {
							TextView myView1 = (TextView) fullLoadingView.findViewById(R.id.textView1);
							myView1.setText(messageStr);
						}
						fullLoadingView.setVisibility(View.VISIBLE);
						gameSurface.removeOnTouchListener();
					} else {
						if (fullLoadingView.isShown())
							fullLoadingView.setVisibility(View.GONE);
						if (messageStr != null) {
							TextView myView = (TextView) normalLoadingView
									.findViewById(R.id.textView1);
							myView.setText(messageStr);
						}
						normalLoadingView.setVisibility(View.VISIBLE);
						gameSurface.removeOnTouchListener();
					}
				}
			});
			if (msg2 != null) {
				final TextView myView2 = (TextView) fullLoadingView.findViewById(R.id.textView2);
				// The worker shows each '#'-separated part in textView2 every 3 s and wraps around
				// while either overlay is shown. "a#b" shows a, b, a and so on, with the first
				// text appearing after 3 s.
				final String[] msglist = msg2.split("#");
				// cycle through the '#'-separated messages while a loading view is shown
				new Thread(new Runnable() {
					public void run() {
						int i = 0;
						int size = msglist.length;
						do {
							try {
								final String info = msglist[i];
								Thread.sleep(3000);
								notifyHandler.post(new Runnable() {
									public void run() {
										myView2.setText(info);
									}
								});
								i++;
								if (i == size)
									i = 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} while (GameActivity.fullLoadingView.isShown()
								|| normalLoadingView.isShown());
					}
				}).start();
			}
		} else {
			Message message = new Message();
			message.arg1 = loadingType;
			message.arg2 = SHOW_REFER_VIEW;
			message.obj = msg;
			// The message is handled on mHandler's thread, not here.
			mHandler.sendMessage(message);
			System.out.println("view return ");
			return;
		}
	}

	public static void showWebView(String url) {
		NetworkUtil.openWebView(url,context);
	}

	public static void closeLoadingView() {
		// Hides both overlays and gives touch back to the surface on the notifyHandler thread;
		// safe to call when neither is shown.
		notifyHandler.post(new Runnable() {
			public void run() {
				System.out.println("Java_closeLoadingView ...");
				fullLoadingView.setVisibility(View.GONE);
				normalLoadingView.setVisibility(View.GONE);
				gameSurface.addOnTouchListener();
			}
		});
	}

	@Override
	protected void onDestroy() {
		Log.v(TAB, "onDestroy!");
		// Receiver and log service are released here, matching their start in onCreate.
		OthersLogin.exitLogin(context);
		unregisterReceiver(gameReceiver);
		stopLogService();
		super.onDestroy();
	}
}
