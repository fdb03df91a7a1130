/*
 * Plain mutable bean. It is Serializable so it can travel as an Intent extra under "software". The
 * update flow reads name, downloadUrl and size, and the broadcasts fill info, index, name and
 * progressSize.
 */
package com.prirotor.hunter.update.pojo;

import java.io.Serializable;

/**
 * One update item, and the progress of the update as it is broadcast to the launcher.
 */
public class SoftwareInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String info;
	private String index;
	private String name;
	/**
	 * A percent from 0 to 100 in the decompress broadcasts.
	 */
	private int progressSize;
	private String downloadUrl;
	private long size;

	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getProgressSize() {
		return progressSize;
	}
	public void setProgressSize(int progressSize) {
		this.progressSize = progressSize;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
}
