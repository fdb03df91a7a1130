package com.sogou.gamecenter.sdk.bean;

/**
 * Stand-in for the Sogou game-centre SDK's app description, which is not to be had here.
 */
public class SogouAppInfo {
	public int gid;
	public String appKey;
	public String gameName;
}
