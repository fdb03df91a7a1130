package com.beldelin.platform.android;

/**
 * The platform's JSON answer to a request, such as an order.
 */
public class BeldelinDataEntity {
	private String data;

	public BeldelinDataEntity(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
