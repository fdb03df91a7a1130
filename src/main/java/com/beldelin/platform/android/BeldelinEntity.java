/*
 * Immutable account record built in one constructor call; each getter returns its field unchanged.
 */
package com.beldelin.platform.android;

/**
 * The platform account a sign-in or registration ends with.
 */
public class BeldelinEntity {
	private String userId;
	private String uname;
	private String klsso;
	private String ipv4;
	private String klperson;
	private boolean indulge;
	private boolean isNewUser;

	/**
	 * Arguments go in field order: userId, uname, klsso, ipv4, klperson, then indulge and
	 * isNewUser. All five strings share one type, so swapping two still compiles but fills the
	 * wrong fields.
	 */
	public BeldelinEntity(String userId, String uname, String klsso, String ipv4,
			String klperson, boolean indulge, boolean isNewUser) {
		this.userId = userId;
		this.uname = uname;
		this.klsso = klsso;
		this.ipv4 = ipv4;
		this.klperson = klperson;
		this.indulge = indulge;
		this.isNewUser = isNewUser;
	}

	public String getUserId() {
		return userId;
	}
	public String getUname() {
		return uname;
	}
	/** The session token. */
	public String getKLSSO() {
		return klsso;
	}
	public String getIpv4() {
		return ipv4;
	}
	public String getKLPERSON() {
		return klperson;
	}
	public boolean getIndulge() {
		return indulge;
	}
	public boolean getIsNewUser() {
		return isNewUser;
	}
}
