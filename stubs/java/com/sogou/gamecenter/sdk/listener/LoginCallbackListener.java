package com.sogou.gamecenter.sdk.listener;

import com.sogou.gamecenter.sdk.bean.UserInfo;

/**
 * Stand-in for the Sogou game-centre SDK's login listener, which is not to be had here.
 */
public interface LoginCallbackListener {
	void loginSuccess(int code, UserInfo userInfo);

	void loginFail(int code, String msg);
}
