package com.beldelin.platform.android.gamecenter.nd91;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.ArrayList;
import java.util.List;

public class Nd91Sdk {
	private static final String TAG = Nd91Sdk.class.getName();
	
	/**
	 * appId must be an integer string. Integer.valueOf throws NumberFormatException otherwise, for
	 * example "100010" gives 100010. The context must be an Activity for the cast in ndInit.
	 */
	public static void ndInit(Context context, String appId, String gamekey, boolean debug,
			OnInitCompleteListener mOnInitCompleteListener) {
		// Debug mode is set before ndInit, so it is already in place while the platform
		// initialises.
		if (debug)
			NdCommplatform.getInstance().ndSetDebugMode(0);
		NdAppInfo mAppInfo = new NdAppInfo();
		mAppInfo.setCtx(context);
		mAppInfo.setAppId(Integer.valueOf(appId));
		mAppInfo.setAppKey(gamekey);
		NdCommplatform.getInstance().ndInit((Activity)context, mAppInfo,
				mOnInitCompleteListener);
	}
	
	/**
	 * 设置屏幕方向
	 * @param orientation 屏幕方向
	 */
	public static void ndSetScreenOrientation(int orientation) {
		NdCommplatform.getInstance().ndSetScreenOrientation(orientation);
	}
	
	/**
	 * 暂停游戏。当你游戏界面切换出去及活动不可见时，需要调用ndPause。
	 * @param mOnPauseCompleteListener 暂停回调结果。
	 */
	public static void ndPause(NdPageCallbackListener.OnPauseCompleteListener mOnPauseCompleteListener) {
		NdCommplatform.getInstance().ndPause(mOnPauseCompleteListener);
	}
	
	/**
	 * 退出平台。
	 * @param mOnExitCompleteListener 退出回调结果。
	 */
	public static void ndExit(NdPageCallbackListener.OnExitCompleteListener mOnExitCompleteListener) {
		NdCommplatform.getInstance().ndExit(mOnExitCompleteListener);
	}
	
	/**
	 * 注销账号
	 * @param nFlag 指定要注销的账号。
	 * @param context 当前的活动Activity。
	 */
	public static void logout(int nFlag, Context context) {
		NdCommplatform.getInstance().ndLogout(nFlag, context);
	}
	
	/**
	 * 设定平台切到后台的回调接口。
	 * @param onPlatformBackground
	 */
	public static void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground onPlatformBackground) {
		NdCommplatform.getInstance().setOnPlatformBackground(onPlatformBackground);
	}
	
	/**
	 * 登录接口。使用时机：账号登录/注册；账号切换；账号注销登录
	 * @param context
	 * @param appId
	 * @param debug
	 * @param registListener
	 */
	public static void login(final Context context, final String appId, final boolean debug,
			final Beldelin.RegistListener registListener) {
		NdCommplatform.getInstance().ndLogin(context,
				new NdMiscCallbackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int arg) {
						// Maps platform results to listener codes. 0 logs in through the Beldelin
						// server, -12 becomes cancel (-102), -102 becomes -101, and every other
						// value becomes -103.
						switch (arg) {
						case 0: {// 登录成功
							// 登录成功，游戏凭借以下信息登录游戏服务器
							String sid = NdCommplatform.getInstance()
									.getSessionId();
							String uid = NdCommplatform.getInstance()
									.getLoginUin();
							// The login payload carries the appId passed in, the session id as the
							// token, and the login uin as the uid.
							List<String> list = new ArrayList<String>(); 
							list.add("appid\":\"" + appId);
							list.add("token\":\"" + sid);
							list.add("uid\":\"" + uid);
							String checkSign = BeldelinUtil.listToJson(list);
							String channel = "91";
							Beldelin.thirdPartyLogin(context,checkSign,channel,debug,registListener);
							break;
						}
						case -12: {// 登录取消
							registListener.onComplete(-102, "取消登录", null);
							break;
						}
						// Platform code -102 is reported as -101. Listener code -102 is kept to
						// mean cancel.
						case -102: {
							registListener.onComplete(-101, "登录失败", null);
							break;
						}
						default: {// 登录失败
							registListener.onComplete(-103, "登录失败", null);
						}
							break;
						}
					}
				});
	}
	
	/**
	 * 注销账号
	 * @param nFlag 指定要注销的账号。
	 * @param context 当前的活动Activity。
	 */
	public static void ndLogout(int nFlag, Context context) {
		// Makes the same ndLogout call as logout.
		NdCommplatform.getInstance().ndLogout(nFlag, context);
	}
	
	
	/**
	 * 设置切换账号时是否重启
	 * @param restartWhenSwitchAccount
	 */
	public static void setRestartWhenSwitchAccount(boolean restartWhenSwitchAccount) {
		NdCommplatform.getInstance().setRestartWhenSwitchAccount(restartWhenSwitchAccount);
	}
	
	/**
	 * 设定变换账号成功回调接口。
	 * @param onSwitchAccountListener
	 */
	public static void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener onSwitchAccountListener) {
		NdCommplatform.getInstance().setOnSwitchAccountListener(onSwitchAccountListener);
	}
	
	/**
	 * 是否已成功登录
	 * @return
	 */
	public static boolean isLogined() {
		return NdCommplatform.getInstance().isLogined();
	}
	
	/**
	 * 打开用户反馈界面
	 * @param ctx 应用程序角色。
	 * @return 是否请求成功。
	 */
	public static int ndUserFeedback(Context ctx)
	{
		return NdCommplatform.getInstance().ndUserFeedback(ctx);
	}
	
	/**
	 * 有截图分享
	 * @param context Activity上下文。
	 * @param szShareContent 截图并分享的文本内容。
	 * @param mPhoto 该参数传入要分享的图片Bitmap格式数据。
	 */
	public static void ndShareToThirdPlatform(Context context,
			String szShareContent, Bitmap mPhoto)
	{
		NdCommplatform.getInstance().ndShareToThirdPlatform(context, szShareContent, mPhoto);
	}
	
	/**
	 * 设定用户会话过期时回调
	 * @param mOnSessionInvalidListener
	 */
	public static void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener mOnSessionInvalidListener)
	{
		NdCommplatform.getInstance().setOnSessionInvalidListener(mOnSessionInvalidListener);
	}
	
	/**
	 * 销毁91平台
	 */
	public static void destory()
	{
		NdCommplatform.getInstance().destory();
	}
	
	/**
	 * 进入论坛
	 * @param context 应用程序角色
	 * @param accountFlag 论坛的登录状态
	 * @return 该函数是否成功
	 */
	public static int ndEnterAppBBS(Context context, int accountFlag)
	{
		return NdCommplatform.getInstance().ndEnterAppBBS(context, accountFlag);
	}
	
	//支付
	
	/**
	 * 充值91币(简便使用)
	 * @param context
	 * @param orderId 订单号
	 */
	public static void purchase(Context context, String orderId) {
		// Amount 0 and a null description leave the amount open. The fixed-amount overload below
		// passes needPayCoins instead.
		NdCommplatform.getInstance().ndUniPayForCoin(orderId, 0, null, context);
	}
	
	/**
	 * 充值91币(定额使用)
	 * @param context
	 * @param needPayCoins 充值金额的91币数量
	 * @param payDescription 充值描述
	 * @param orderId 订单号
	 */
	public static void purchase(Context context, int needPayCoins,
			String payDescription, String orderId) {
		NdCommplatform.getInstance().ndUniPayForCoin(orderId, needPayCoins, payDescription, context);
	}
	
	/**
	 * 进入91平台中心。
	 * @param context 应用程序角色
	 */
	public static void enterCenter(Context context) {
		NdCommplatform.getInstance().ndEnterPlatform(0, context);
	}
	
	/**
	 * A single shared toolbar. create returns the existing one and ignores a new context or place
	 * until recycle clears it.
	 */
	private static NdToolBar ndToolBar;
	/**
	 * 创建浮动按钮
	 * @param context
	 * @param place 位置
	 * @return result
	 */
	public static NdToolBar create(Context context, int place) {
		if (null == ndToolBar) {
			ndToolBar = NdToolBar.create(context, place);
		}
		return ndToolBar;
	}
	
	/**
	 * 显示悬浮条，使用完请recycle
	 */
	public static void show() {
		// show and hide do nothing when no toolbar exists, for example before create or after
		// recycle.
		if (null != ndToolBar) {
			ndToolBar.show();
		}
	}
	
	/**
	 * 隐藏悬浮条
	 */
	public static void hide() {
		if (null != ndToolBar) {
			ndToolBar.hide();
		}
	}

	/**
	 * 释放悬浮条
	 */
	public static void recycle() {
		if (null != ndToolBar) {
			ndToolBar.recycle();
			// Clearing the field lets the next create build a fresh toolbar instead of returning
			// the recycled one.
			ndToolBar = null;
		}
	}
}
