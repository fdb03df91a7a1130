/*
 * Shows msg as a short toast over the given context, with no action.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.widget.Toast;

public class BeldelinToastUtil {

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
