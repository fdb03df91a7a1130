package com.sogou.gamecenter.sdk.listener;

import com.sogou.gamecenter.sdk.bean.UserInfo;

/**
 * Stand-in for the Sogou game-centre SDK's account-switch listener, which is not to be had here.
 */
public interface SwitchUserListener {
	void switchSuccess(int code, UserInfo userInfo);

	void switchFail(int code, String msg);
}
