package com.nd.commplatform.gc.widget;

import android.content.Context;

/**
 * Stand-in for the 91 platform SDK's floating toolbar, which is not to be had here: it only keeps
 * whether it is shown or recycled. Each create makes a new bar.
 */
public class NdToolBar {
	private final Context context;
	private final int place;
	private boolean shown;
	private boolean recycled;

	private NdToolBar(Context context, int place) {
		this.context = context;
		this.place = place;
	}

	public static NdToolBar create(Context context, int place) {
		return new NdToolBar(context, place);
	}

	public void show() {
		if (!recycled)
			shown = true;
	}

	public void hide() {
		shown = false;
	}

	public void recycle() {
		shown = false;
		recycled = true;
	}
}
