package com.beldelin.platform.android;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class BeldelinUtil {

	public static JSONObject parseJson(String json) throws JSONException {
		return new JSONObject(json);
	}

	/**
	 * Each entry is already key":"value, so joining them with "," inside {" and "} gives the
	 * JSON object: ["a\":\"1", "b\":\"2"] gives {"a":"1","b":"2"}.
	 */
	public static String listToJson(List<String> list) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < list.size(); i++) {
			if (i > 0)
				sb.append(",");
			sb.append("\"").append(list.get(i)).append("\"");
		}
		return sb.append("}").toString();
	}

	public static void logd(String tag, String msg) {
		Log.d(tag, msg);
	}
}
