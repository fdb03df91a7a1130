package com.duoku.platform;

/**
 * Stand-in for the DuoKu SDK's callback types, which are not to be had here. The charge-centre
 * exit listener is only passed along; nothing in the game implements or calls it.
 */
public class DkProCallbackListener {

	public interface OnExitChargeCenterListener {
	}
}
