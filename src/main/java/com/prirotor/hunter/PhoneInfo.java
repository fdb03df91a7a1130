package com.prirotor.hunter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The device's facts, as the launcher and the device report gather them.
 */
public class PhoneInfo {

	/** {width, height} of the screen in pixels. */
	public static int[] getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** The number of CPU cores, counted from /sys/devices/system/cpu/cpuN. */
	public static int getCpuNumCores() {
		File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
		int cores = 0;
		if (cpus != null) {
			for (File cpu : cpus) {
				if (cpu.getName().matches("cpu[0-9]+"))
					cores++;
			}
		}
		return cores > 0 ? cores : Runtime.getRuntime().availableProcessors();
	}

	/** The highest CPU frequency in kHz, from cpufreq; 0 when it can't be read. */
	public static int getMaxCpuFreq() {
		try {
			BufferedReader reader = new BufferedReader(
					new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			try {
				return Integer.parseInt(reader.readLine().trim());
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The CPU figure the game takes as "CPUInfo": its highest frequency. */
	public static int getCPUInfo() {
		return getMaxCpuFreq();
	}

	public static String getCurrentSDK() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The device id, or "" when it can't be read. */
	public static String getImeiString(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei != null ? imei : "";
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The total memory in bytes. */
	public static long getMemoryInfo(Context context) {
		return memoryInfo(context).totalMem;
	}

	/** True when the system is low on memory. */
	public static boolean getMemoryStatus(Context context) {
		return memoryInfo(context).lowMemory;
	}

	/**
	 * "ChinaMobile", "ChinaUnicom" or "ChinaTelecom" by the SIM's operator code, the operator's
	 * name for others, "" without a SIM.
	 */
	public static String getOperatorsName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY)
			return "";
		String operator = tm.getSimOperator();
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007"))
			return "ChinaMobile";
		if (operator.equals("46001"))
			return "ChinaUnicom";
		if (operator.equals("46003"))
			return "ChinaTelecom";
		return tm.getSimOperatorName();
	}

	/** The active network's type, such as "WIFI" or "MOBILE"; "" when there is none. */
	public static String getCurrentNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null ? info.getTypeName() : "";
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}
}
