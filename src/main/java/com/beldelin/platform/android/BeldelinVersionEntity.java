/*
 * Immutable holder of the latest version name, whether the update is forced, and the update's URL.
 * Each getter returns the constructor's value unchanged.
 */
package com.beldelin.platform.android;

/**
 * The platform's answer to a version check.
 */
public class BeldelinVersionEntity {
	private String lastVersion;
	private boolean forceUpdate;
	private String updateUrl;

	public BeldelinVersionEntity(String lastVersion, boolean forceUpdate, String updateUrl) {
		this.lastVersion = lastVersion;
		this.forceUpdate = forceUpdate;
		this.updateUrl = updateUrl;
	}

	public String getLastVersion() {
		return lastVersion;
	}
	public boolean getForceUpdate() {
		return forceUpdate;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
}
