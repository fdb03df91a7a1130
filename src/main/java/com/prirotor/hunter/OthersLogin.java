/*
 * Bridges the native game layer and the account and payment SDK through static methods: native
 * code calls Show with a command id and a string argument, and Show dispatches it to login,
 * registration, payment, server setup, tracking or social feed calls. A successful login or
 * registration stores the user id and session token in static fields, passes them to native code
 * as a JSON string through Natives.NativeUpdateSDKInfo, and posts a message to the static handler,
 * which closes the progress dialog that Show opened and shows any error text as a toast.
 * getSdkInfo reads the same fields to build a larger JSON string for native code. Notice and
 * update data are fetched over HTTP on the calling thread and parsed per app version, and they can
 * raise an update dialog that may end the process. All state is static, so it is shared by every
 * caller in the process.
 */
package com.prirotor.hunter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gocpa.android.sdk.GocpaTracker;
import com.koramgame.ggplay.fysgtw.CommonReceiver;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.BeldelinVersionEntity;
import com.prirotor.hunter.log.MyLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.prirotor.hunter.update.Configs;
import com.prirotor.hunter.update.pojo.SoftwareInfo;
import com.prirotor.hunter.update.util.NetworkUtil;
import com.prirotor.hunter.update.util.PreferenceUtil;
import com.prirotor.lib.Natives;

import it.partytrack.sdk.Track;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import th.in.siamgame.ggplay.sklrth.R;

/**
 * Static bridge between the game and the Beldelin SDK. All state is static, so it is shared by every
 * caller in the process. SDK callbacks report back through hanlder, so dialogs and toasts are
 * shown from the handler's thread.
 */
public class OthersLogin {
	/**
	 * Product id passed to Beldelin.init.
	 */
	private static final String PRODUCT_ID =  "671";
	/**
	 * Package id used for the version check and for ad initialisation.
	 */
	private static final String APP_ID = "th.in.siamgame.ggplay.sklrth";
	///////////////////////////////////////////////////
	
	public static boolean INIT_FLAG = true;
	
	public static int LOGIN_FLAG = 1;
	public static String LOGIN_CODE = "10000";
	public static String[] userInfo = null;
	public static boolean isLogined = false;
	static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Empty until a login or registration succeeds; getSdkInfo puts it into the JSON as uid.
	 */
	public static String BELDELIN_USERID = "";
	/**
	 * Session token from the last successful login or registration; getSdkInfo puts it into the
	 * JSON as sid.
	 */
	public static String BELDELIN_KLSSO = "";
	/**
	 * Each login and registration entry point resets this to 1, and getSdkInfo reports it as
	 * kunlun_cmd.
	 */
	private static int beldelin_cmd = 1;
	/**
	 * The cmd value sent to native code after a login, as opposed to KL_REGIST_SUCCESS after a
	 * registration.
	 */
	private static int KL_LOGIN_SUCCESS = 302;
	private static int KL_REGIST_SUCCESS = 301;
	/**
	 * Holds the single progress dialog and is null when none is open, so showProgressDialog never
	 * stacks a second one.
	 */
	private static ProgressDialog dialog;
	/**
	 * Message code that tells hanlder to close the progress dialog and, when the message text is
	 * non-empty, show it.
	 */
	private static final int TIPS_RETURN = 112233;
	private static boolean isFirstLogin = true;
	
	public static String SKLR_NOTICE = "";
	public static String DEBUG_NOTICE = "";
	public static boolean ISDISPLAYNOTICE = false;

	public static Context myContext;
	/**
	 * Cleared on the first successful login or registration, so the debug dialog is considered at
	 * most once.
	 */
	public static boolean IS_FIRST_LOGIN = true;
	
	public static final String USER_LOGIN_SUCCESS = "user.login.success";
	public static final String USER_LOGIN_CANCEL = "user.login.cancel";
	
	/**
	 * 初始化sdk
	 * @param context
	 */
	public static void initSDK(Context context){
		// INIT_FLAG reads false while the steps below run, and it stays false if one of them
		// throws.
		INIT_FLAG=false;
		Beldelin.init(context, "th", PRODUCT_ID, "", "", "", false);
		getVersionInfo();
		// getTipsInfomation blocks on an HTTP request, so initSDK returns only after that request
		// finishes or fails; on failure the notice is an empty string.
		SKLR_NOTICE = getTipsInfomation(context, Configs.getNoticeUrl());
		INIT_FLAG=true;
	}
	
	//6.版本检测更新
	public static void getVersionInfo(){
		// The version result is only logged, and only when ret is 0.
		Beldelin.checkVersion(APP_ID, new Beldelin.CheckVersionListListener(){
			@Override
			public void onComplete(int ret, String msg,BeldelinVersionEntity kve) {
				if(ret==0){
					Log.i("版本号:", kve.getLastVersion());
					Log.i("是否强制更新:", String.valueOf(kve.getForceUpdate()));
					Log.i("更新地址:", kve.getUpdateUrl());
				}
			}
		});
	}
	//1.登录
	public static void login(Context context){
		System.out.println("start login!");
		MyLog.clearLog();
		// Only clears the log and starts GameActivity; the SDK login itself runs later, through
		// Show commands.
		context.startActivity(new Intent(context, GameActivity.class));
	}
	
	//2.直接登录(获取account,password登录)
	public static void beldelin_Login(final Context context, String msg){
		beldelin_cmd = 1;
		// A limit of -1 keeps trailing empty fields, so "name|" yields ["name", ""]; a string with
		// no "|" yields one element, and reading loginInfo[1] then throws
		// ArrayIndexOutOfBoundsException.
		String[] loginInfo = msg.split("\\|", -1);
		String usn = loginInfo[0];
		String pwd = loginInfo[1];
		// Plain and view-based login share beldelin_Login_Completed, so both store the session and
		// notify native code the same way.
		Beldelin.login(context, usn, pwd, new Beldelin.LoginListener(){
			@Override
			public void onComplete(int ret, String msg,BeldelinEntity beldelinEntity) {	
				beldelin_Login_Completed(context, ret, msg, beldelinEntity);
			}
		});
	}
	
	/**
	 * beldelin login complete
	 */
	public static void beldelin_Login_Completed(Context context, int ret, String msg,BeldelinEntity beldelinEntity){
		// ret 0 means success; any other value sends the SDK's msg to hanlder, which closes the
		// progress dialog and shows that text as a toast.
		if(ret==0){
			// This dialog's only button kills the process, and it is posted only on the first
			// success while DEBUG_NOTICE is null.
			if(IS_FIRST_LOGIN && DEBUG_NOTICE==null){
				Message message = Message.obtain();
				message.what = 110999;
				message.obj = context.getString(R.string.debug_tip);
				hanlder.sendMessage(message);
			}
			IS_FIRST_LOGIN = false;
			BELDELIN_USERID = beldelinEntity.getUserId();
			beldelinEntity.getIpv4();
			beldelinEntity.getIndulge();
			beldelinEntity.getUname();
			BELDELIN_KLSSO = beldelinEntity.getKLSSO();
			beldelinEntity.getKLPERSON();
			
			// Values are inserted as they are; for example uid "123", sid "abc" and sdkid 5 give
			// {"uid":"123","sid":"abc","sdkid":5,"cmd":302}.
			String s = "\"uid\":\"" + BELDELIN_USERID + "\","; 
			String s1 = "\"sid\":\"" +  BELDELIN_KLSSO + "\",";
			String s2 = "\"sdkid\":" + Configs.getSdkid() + ","; 
			String s3 = "\"cmd\":" + KL_LOGIN_SUCCESS;
			Natives.NativeUpdateSDKInfo("{" + s + s1 + s2 + s3 + "}" );
			Message msg1 = Message.obtain();
			msg1.what = TIPS_RETURN;
			// An empty obj closes the progress dialog without a toast.
			msg1.obj = "";
			hanlder.sendMessage(msg1);
			
			boolean isNewUser = beldelinEntity.getIsNewUser();
			// Ad initialisation runs only for accounts the SDK marks as new.
			if(isNewUser){
				Beldelin.initAd(context, APP_ID);
			}
			
		}else{

			Message msg1 = Message.obtain();
			msg1.what = TIPS_RETURN;
			msg1.obj = msg;
			hanlder.sendMessage(msg1);
		}
	}
	
	//3.带界面登录
	public static void beldelin_LoginWithView(final Context context, String msg){
		beldelin_cmd = 1;
		// A null context is only logged here, and doLogin is still called with it.
		if(context != null){
			Log.v("GameActivity","beldelin_LoginWithView context = "+context);
		}else{
			Log.v("GameActivity","beldelin_LoginWithView context = null");
		}
		Beldelin.doLogin(context, new Beldelin.LoginListener(){
			@Override
			public void onComplete(int ret, String msg,BeldelinEntity beldelinEntity) {
				beldelin_Login_Completed(context, ret, msg, beldelinEntity);
			}
		});
	}
	
	//4.账号注册
	public static void beldelin_regist(final Context context, String msg){
		beldelin_cmd = 1;
		String[] loginInfo = msg.split("\\|", -1);
		String usn = loginInfo[0];
		String pwd = loginInfo[1];
		Beldelin.regist(context, usn, pwd,new Beldelin.RegistListener(){
			@Override
			public void onComplete(int ret, String msg,BeldelinEntity beldelinEntity) {
				// Success mirrors a login but sends KL_REGIST_SUCCESS, passes the install referrer
				// to initAd for every registration and fires the tracking events; it never posts
				// the debug dialog.
				if(ret==0){
					IS_FIRST_LOGIN = false;
					BELDELIN_USERID = beldelinEntity.getUserId();
					beldelinEntity.getIpv4();
					beldelinEntity.getIndulge();
					beldelinEntity.getUname();
					BELDELIN_KLSSO = beldelinEntity.getKLSSO();
					beldelinEntity.getKLPERSON();
					
					String s = "\"uid\":\"" + BELDELIN_USERID + "\","; 
					String s1 = "\"sid\":\"" +  BELDELIN_KLSSO + "\",";
					String s2 = "\"sdkid\":" + Configs.getSdkid() + ","; 
					String s3 = "\"cmd\":" + KL_REGIST_SUCCESS;
					Beldelin.initAd(context, APP_ID,CommonReceiver.getReferrer(context));
					Natives.NativeUpdateSDKInfo("{" + s + s1 + s2 + s3 + "}" );	

					Message msg1 = Message.obtain();
					msg1.what = TIPS_RETURN;
					msg1.obj = "";
					hanlder.sendMessage(msg1);
					sendPartyTrackEventID(7359);
					sendGoCPAevent(context,"Register");
				}else{
					Message msg1 = Message.obtain();
					msg1.what = TIPS_RETURN;
					msg1.obj = msg;
					hanlder.sendMessage(msg1);
				}
				
			}
		});
	}

	//5.登出
	public static void exitLogin(Context context){
      // releaseObjects has an empty body, so logging out triggers no further work here.
      releaseObjects(context);
	}
	//11.设置服务器
	public static void initServer(String serverinfo){
		Beldelin.initServer(serverinfo);
	}
	
	public static void payView(Context context, String payInfo){
		System.out.println(payInfo);
		try {
			// The type-7 branch reads info[0] as the purchase argument and info[2] as the amount,
			// and the type-8 branch reads only info[1]; other pay types do nothing. All exceptions
			// are swallowed, so a short array or a non-numeric amount fails silently.
			String[] info=payInfo.split(";");
			int beldeLinType = Configs.getKl_pay_type();
			if(beldeLinType==7){//TH_KL
				System.out.println("TH_KL pay");
				System.out.println("info[0] ==" + info[0]);
				System.out.println("info[1] ==" + info[1]);
				System.out.println("info[2] ==" + info[2]);
				Beldelin.purchase(context, info[0], new Beldelin.PurchaseDialogListener() {
						@Override
						public void onComplete(int code, String msg) {
							BeldelinUtil.logd("PurchaseDialogListener:","Beldelin Pay View Close");
						}
				});
				float amout = Float.valueOf(info[2]);
				// Reported as soon as the purchase dialog is opened, not when it completes; if
				// info[2] is not a number, the purchase has already started and no event is sent.
				GocpaTracker.getInstance(context).reportEvent("Purchase", amout, "USD");
			}else if(beldeLinType == 8){//THAI_KL
				System.out.println("THAI_KL pay");
				
				Beldelin.purchase(context, info[1], new Beldelin.PurchaseDialogListener() {
					@Override
					public void onComplete(int code, String msg) {
						BeldelinUtil.logd("PurchaseDialogListener:","Beldelin Pay View Close");
					}
			});
			}
			
		} catch (Exception e) {
		}
	}
	
	public static void userCenter(Context context){
		
	}
	
	public static void inviteFriends(Context context){
		
	}

	public static void releaseObjects(Context context) {
	}
	
	
	public static void preparePayInfo(){
	}
	
	public static void fbfeed(Context context,String param){
		System.out.println(param);
		
		try {
			// Needs at least five ';'-separated fields; with fewer, the call below throws
			// ArrayIndexOutOfBoundsException, which is caught and printed, and no feed is posted.
			String info[]= param.split(";");
			for(int i=0; i < info.length;i++){
				System.out.println(" facebook seed info "+i + "==" + info[i]);
			}
			
			Beldelin.facebookPublishFeed(context, info[0], info[1], info[2], info[3], info[4]);
		} catch (Exception e) {
			System.out.println(e);
		}
	}
    
	protected static void fbrequest(Context context, String param) {
		System.out.println("facebook request msg == " + param);
		
		// Exceptions from this call propagate; Show catches them.
		Beldelin.facebookSendRequest(context, param);
	}
	
	public static void sendPartyTrackEventID(int eventID){
		System.out.println("party Track id ===== " + eventID);
		Track.event(eventID);
	}
	
	public static void sendGoCPAevent(Context context,String msg){
		System.out.println("Gocpa msg ===== " + msg);
		GocpaTracker.getInstance(context).reportEvent(msg);
	}
	
	/**
	 * Ids come from Natives, and an unmatched id does nothing. Registration and plain login open
	 * the progress dialog before the SDK call, and their callbacks close it through a TIPS_RETURN
	 * message; login with view opens none.
	 */
	public static void Show(Context context,int id, String str) {
		switch (id) {
		case Natives.SHOW_PAY_VIEW:
			payView(context,str);
			break;
		case Natives.SHOW_USER_MANAGE_VIEW:
			userCenter(context);
			break;		
		case Natives.SHOW_WEB: // invite mobile
			NetworkUtil.openWebView(str, context);
			break;	
			//======================================================================================
		case Natives.SHOW_ALIXPAY:
			toAlixPay(context, str);
			break;
			//======================================================================================	
		//Beldelin Log
		case Natives.SHOW_KL_REGIST: //Beldelin regist
			showProgressDialog(context);
			beldelin_regist(context,str);
			break;
		case Natives.SHOW_KL_LOGIN: //Beldelin login
			showProgressDialog(context);
			beldelin_Login(context,str);
			break;
		case Natives.SHOW_KL_INITSERVER://beldelin server
			initServer(str);
			break;
		case Natives.REQUIRE_BELDELIN_SDK_INFO_SA: //Beldelin Login With View
			beldelin_LoginWithView(context,str);
			break;
		case Natives.SHOW_PARTYTRACK_EVENT_ID://PartyTrack SDK
			// Integer.valueOf throws NumberFormatException for non-numeric text, and this case
			// does not catch it.
			int eventId = Integer.valueOf(str);
			sendPartyTrackEventID(eventId);
			break;
		case Natives.SHOW_GOCPA_ENVENT://GoCPA SDK
			sendGoCPAevent(context,str);
			break;			
		case Natives.SHOW_KL_FACEBOOK_SEND://Facebook publish feed info
			try {
				fbfeed(context,str);
			} catch (Exception e) {
				System.out.println("facebook exception");
			}
			break;	
		case Natives.SHOW_KL_FACEBOOK_REQUEST://Facebook send request info
			try {
				fbrequest(context,str);
			} catch (Exception e) {
				System.out.println("facebook exception");
			}
			break;	
		}
	}
	
	
	/**
	 * Numeric Configs values are written without quotes and string values inside quotes. dm[0] and
	 * dm[1] from PhoneInfo fill the width and height fields, and every key is written exactly as
	 * spelled.
	 */
	public static String getSdkInfo(Context context) {
		int []dm = PhoneInfo.getDisplayMetrics(context);
		StringBuilder parambuilder = new StringBuilder("");
		parambuilder.append("{");
			parambuilder.append("\"uid\":\"" + BELDELIN_USERID + "\"" + ",");
			parambuilder.append("\"sid\":\"" + BELDELIN_KLSSO + "\"" + ",");
			parambuilder.append("\"sdkid\":" + Configs.getSdkid() + ",");
			parambuilder.append("\"cpid\":" + Configs.getCpid() + ",");
			parambuilder.append("\"gameid\":" + Configs.getGameid() + ",");
			parambuilder.append("\"channelid\":\"" + Configs.getChannelid() + "\"" + ",");
			parambuilder.append("\"accountchannel\":\"" + Configs.getAccountchannel() +"\"" + ",");
			parambuilder.append("\"srcType\":\"" + "4" +"\"" + ",");
			parambuilder.append("\"alipayUrl\":\"" + Configs.getAlipayUrl() + "\"" + ",");
			parambuilder.append("\"alipayResultUrl\":\"" + Configs.getAlipayResultUrl() + "\"" + ",");
			parambuilder.append("\"cardpayurl\":\"" + Configs.getCardPayUrl() + "\"" + ",");
			parambuilder.append("\"subchannel\":\"" + Configs.getSubChannel() + "\"" + ",");

			parambuilder.append("\"CPUInfo\":" + Configs.maxCpuFreq + ",");
			parambuilder.append("\"CpuCoresNum\":" + Configs.cpuNumCores + ",");
			parambuilder.append("\"with\":" + dm[0] + ",");  
			parambuilder.append("\"heigh\":" + dm[1] + ",");  
			parambuilder.append("\"SimOperator\":\"" + Configs.operatorsName + "\"" + ",");
			parambuilder.append("\"APN\":\"" + Configs.currentNetwork + "\"" + ",");
			parambuilder.append("\"Memory\":" + Configs.memoryInfo + ",");
			parambuilder.append("\"pay_type\":" + Configs.getKl_pay_type() + ",");  
			// Reflects the last login or registration entry point, since each one resets
			// beldelin_cmd.
			parambuilder.append("\"kunlun_cmd\":" + beldelin_cmd + ",");
			parambuilder.append("\"appVersionName\":\"" + Configs.getAppVersionName() + "\"" + ",");
			
			// The last pair has no trailing comma, so the object closes as valid JSON.
			parambuilder.append("\"Extends\":\"" + "\"");  
		parambuilder.append("}");
		// the session token is masked in the log output
		System.out.println("传递的信息："+parambuilder.toString().replace("\"sid\":\"" + BELDELIN_KLSSO + "\"", "\"sid\":\"***\""));
		System.out.println("支付宝订单申请url:"+Configs.getAlipayUrl());
		System.out.println("支付宝订单验签url:"+Configs.getAlipayResultUrl());
		System.out.println("卡类充值申请url:"+Configs.getCardPayUrl());
		return parambuilder.toString();
	}
	
	public static void toAlixPay(Context context, String pay) {

	}
	
	/**
	 * Builds a custom toast view with 38-size white text, shown near the bottom with a 20-pixel
	 * offset.
	 */
	public static void showToast(Context context, String message) {  
        TextView tv = new TextView(context);  
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
        tv.setTextSize(38);  
        tv.setTextColor(Color.WHITE);  
        tv.setText(message);  
        Toast mToast = new Toast(context);  
        mToast.setDuration(Toast.LENGTH_SHORT);  
        mToast.setGravity(Gravity.BOTTOM, 0, 20);  
        mToast.setView(tv);  
        mToast.show();  
    }  
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that first loads this
	 * class. Both cases draw on GameActivity.context, not on the context the original caller
	 * passed.
	 */
	public static Handler hanlder = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case TIPS_RETURN:
				hideProgressDialog();
				// A null or empty obj marks success, so only the dialog is closed.
				if(msg.obj!=null&&!msg.obj.equals("")){
					showToast(GameActivity.context, msg.obj.toString());
				}
				break;
			case 110999:
				showDialog(GameActivity.context,"", msg.obj.toString());
				break;
			}
		}
	};
	
	public static void showProgressDialog(Context context){
 		// While a dialog exists, further calls do nothing, even with a different context.
 		if(dialog==null){
             dialog = new ProgressDialog(context);
             dialog.setTitle(context.getString(R.string.tw_loading));
             dialog.setMessage(context.getString(R.string.tw_loadingmsg));
             dialog.show();
 		}
     }
     
     //隐藏加载窗口
     public static void hideProgressDialog(){
         if(dialog != null && dialog.isShowing()){
        	 dialog.cancel();
         }
         // Cleared even when the dialog was already hidden, so the next showProgressDialog creates
         // a fresh one.
         dialog=null;
     }

	/**
	 * Set only once a non-empty notice has been shown, so the dialog appears at most once per
	 * process, while an empty fetch leaves later calls free to try again.
	 */
	private static boolean aReadyDisplayNotice = false;
	public static void showNoticeAlertDialog(Context context){
		if(!aReadyDisplayNotice){
			// Blocking network request on the calling thread.
			String notice = getTipsInfomation(context,Configs.getNoticeUrl());
			System.out.println("===========TTT1"+Configs.getNoticeUrl());
			System.out.println("==========TTT2notice"+notice);
			if(notice!=null&&!notice.equals("")){
				aReadyDisplayNotice = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.app_name);
				builder.setMessage(notice);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
				}});
				builder.show();
			}
		}
	}
	
	/**
	 * Returns "" on any failure. The response code is logged but not checked, and
	 * HttpURLConnection.getInputStream throws for error statuses, which the outer catch absorbs.
	 */
	public static String getTipsInfomation(Context context,String tipsUrl){
		String notice = "";
		HttpURLConnection connect = null;
		try {
			connect =  NetworkUtil.getHttpURLConnection(context, tipsUrl,false,null);
			System.out.println("=======TTT3connect"+connect);
			if(connect!=null){
				int code = connect.getResponseCode();
				System.out.println("get tips responseCode = "+code);
				String jsonData = NetworkUtil.read(connect.getInputStream(),null).trim();
				
				connect.disconnect();
				try {
					// Parse errors are caught separately, so a bad body still yields "" after the
					// connection has closed.
					notice = parseSKNotice(context,jsonData);
					System.out.println("游戏外公告:"+notice);
				} catch (Exception e) {
					System.out.println("游戏外公告格式错误:");
					System.out.println(e);
				}
			}
		} catch (Exception e) {
			System.out.println("========TT4exception = "+e);
			if (connect != null) connect.disconnect();
		}
		return notice;
	}
	
	/**
	 * The body must be an object keyed by the app version name, such as
	 * {"1.2":{"newversion":...,"notices":[...]}}; getJSONObject throws JSONException when the key
	 * is missing. The update fields are stored in Configs before doUpdateFromJSON reads them.
	 */
	public static String parseSKNotice(Context context,String jsonDate) throws JSONException,ParseException{
		String version=PhoneInfo.getAppVersionName(context);
		String notice = "";
		JSONObject jsonObj = new JSONObject(jsonDate);
		JSONObject data = jsonObj.getJSONObject(version);
		if(data==null){
			return notice;
		}else{
			Configs.setNewversion(data.getString("newversion"));
			Configs.setForceUpdate(data.getString("forceUpdate"));
			Configs.setNewversionDesc(data.getString("newversionDesc"));
			Configs.setIsRemindUpdate(data.getString("remindUpdate"));
			Configs.setOnlineChannelNum(data.getString("channelNum"));
			Configs.setDownloadUrl(data.getString("downloadUrl"));
			
			doUpdateFromJSON(context);
			System.out.println("newversion==" + data.getString("newversion") + "forceUpdate===" + data.getString("forceUpdate") );
			// The first notice whose window strictly contains the current time wins; a window that
			// started an hour ago and ends tomorrow matches, but one starting exactly now does
			// not, because before() is strict.
			JSONArray notices = data.getJSONArray("notices");
			if(notices!=null){
				int leng = notices.length();
				for(int i = 0; i<leng;i++){
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date nowTime = new Date();
					// Each element is read as text and parsed again, so both string and object
					// elements end up as a JSONObject.
					String out = notices.getString(i);
					JSONObject jsonStr = new JSONObject(out);
					String strFro = jsonStr.getString("date-from");
					String strOut = jsonStr.getString("date-end");
					// Both dates must follow the "yyyy-MM-dd HH:mm" format or ParseException
					// propagates to the caller.
					Date dateFro = df.parse(strFro);
					Date dateEnd = df.parse(strOut);
					if(dateFro.before(nowTime)&&dateEnd.after(nowTime)){
						notice = jsonStr.getString("notice");
						break;
					}
				}
			}else{
				return notice;
			}
		}
		return notice;
	}
	
	/**
	 * 先读取sharedpreference中版本信息，如果不同，显示升级提示框，进行升级操
	 * @param context
	 */
	public static void doUpdateFromJSON(Context context) {
		// A remindUpdate value of "0" disables the prompt. The stored "currentversion" preference
		// (default "0") is compared with newversion, and any difference, not only an older
		// version, shows the dialog.
		final Context ctx = context;
		
		String isRemaindUpdate = Configs.getIsRemindUpdate();
		if (!isRemaindUpdate.trim().equals("0")) {
			final String newVersionDesc = Configs.getNewversionDesc();
			final String isForceUpdate = Configs.getForceUpdate();
			final String downloadApkUrl = Configs.getDownloadUrl();

			if (newVersionDesc.trim().equals("") || newVersionDesc.equals(null) || isForceUpdate.trim().equals("") ||
					isForceUpdate.equals(null) ||  downloadApkUrl.trim().equals("") || downloadApkUrl.equals(null)) {
				// An empty description, force flag or download URL skips the prompt entirely.
				return;
			}
			String myVersionName = PreferenceUtil.getDefaultSharedPreferences(
					ctx).getString("currentversion", "0").trim();
			String newVersionName = Configs.getNewversion();
			if (!myVersionName.equals(newVersionName)) {
				AlertDialog.Builder b = new AlertDialog.Builder(ctx).setTitle("ตรวจสอบอัพเลเวล").setMessage(newVersionDesc);
				b.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent it = new Intent("android.intent.action.VIEW", Uri.parse(downloadApkUrl));
						// This asks for the stock browser component, and for any browser where the
						// device lacks it.
						it.setClassName("com.android.browser","com.android.browser.BrowserActivity");
						if (ctx.getPackageManager().resolveActivity(it, 0) == null)
							it.setComponent(null);
						ctx.startActivity(it);
					}
				}).setNeutralButton("ไม่", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// A forceUpdate value of "0" lets the user decline, which broadcasts a
						// cancel notice; any other value makes declining end the process.
						if(isForceUpdate.equals("0")){
					            // 取消下载
					        	Intent intent = new Intent("update.data.check");
					        	SoftwareInfo simpleInfo = new SoftwareInfo();
					        	simpleInfo.setInfo("取消下载APK");
					        	intent.putExtra("software", simpleInfo);
					        	ctx.sendBroadcast(intent);
						}else{
							android.os.Process.killProcess(android.os.Process.myPid()); 
						}		
					}
				}).show();
			}
		}
	}
	
	//判断连接是否present
	public static String getIsDubugMode(Context context,String debugUrl){
		// Returns "success" for any response code other than 404, for example 200 or 500, and null
		// for 404, a null connection or an exception.
		String isDebug = null;
		HttpURLConnection connect;
		try {
			connect = NetworkUtil.getHttpURLConnection(context, debugUrl,false,null);
			if(connect!=null){
				int resoveCode = connect.getResponseCode();
				connect.disconnect();
				if(connect!=null&&resoveCode!=404){
					isDebug = "success";
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isDebug;
	}
	
	/**
	 * The button only closes the dialog.
	 */
	public static void showAlertDialog(Context context,String notice){
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.app_name);
				builder.setMessage(notice);
				builder.setPositiveButton(context.getString(R.string.commit), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
				}});
				builder.show();
	}
	
	/**
	 * The title parameter is not used, since the app name is always set as the title, and the only
	 * button kills the process.
	 */
	public static void showDialog(Context context,String title,String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_name);
		builder.setMessage(msg);
		builder.setPositiveButton(context.getString(R.string.quit), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			
		});
		builder.show();
	}
}
