package com.prirotor.hunter.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.prirotor.hunter.update.Api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class NetworkUtil {

	/**
	 * A GET, or a POST that has sent body, not yet read. On a cmwap APN it goes through the
	 * carrier's proxy. Null when the connection can't be made.
	 */
	public static HttpURLConnection getHttpURLConnection(Context context, String url, boolean post, String body) {
		try {
			HttpURLConnection connection;
			if (getAPNType(context).equals("cmwap")) {
				String[] proxy = Api.CMWAP.split(":");
				connection = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(proxy[0], Integer.parseInt(proxy[1]))));
			} else {
				connection = (HttpURLConnection) new URL(url).openConnection();
			}
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			return connection;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The whole stream as text, in enc or, when enc is null, UTF-8.
	 */
	public static String read(InputStream in, String enc) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString(enc != null ? enc : "UTF-8");
	}

	/**
	 * One request, so that the data connection comes up. Its answer is not used.
	 */
	public static void awokeNetwork(String url, Context context) {
		HttpURLConnection connection = getHttpURLConnection(context, url, false, null);
		if (connection != null) {
			try {
				connection.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
			}
			connection.disconnect();
		}
	}

	/**
	 * "cmwap" on the carrier's wap APN, "NET" on any other connection, "" with none.
	 */
	public static String getAPNType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null)
			return "";
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && getAPNDetailType(context).equals("cmwap"))
			return "cmwap";
		return "NET";
	}

	/**
	 * The APN's name in lower case, such as "3gnet" or "cmwap"; "" when there is none.
	 */
	public static String getAPNDetailType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || info.getExtraInfo() == null)
			return "";
		return info.getExtraInfo().toLowerCase();
	}

	public static void openWebView(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
