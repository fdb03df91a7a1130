package com.appota.gamesdk.model;

/**
 * Stand-in for the Appota game SDK's session, which is not to be had here.
 */
public class AppotaSession {
	private final String accessToken;

	public AppotaSession(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
