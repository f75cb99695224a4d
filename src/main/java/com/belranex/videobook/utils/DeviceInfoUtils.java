/*
 * Static helpers that read device and app facts from Android system APIs, each given a Context.
 * The two package lookups catch NameNotFoundException and return "" instead of throwing. The
 * battery check returns false when no battery broadcast is available.
 */
package com.belranex.videobook.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and app facts sent with every request.
 */
public class DeviceInfoUtils {

    public static String getDeviceId(Context context) {
        // The ANDROID_ID value is returned just as the secure settings give it, with no fallback
        // value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns "" when the package can't be looked up.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package details; only versionName from the manifest is
            // read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel from the manifest's UMENG_CHANNEL meta-data, "" when absent.
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is required here: without it metaData stays null and the channel would
            // always read as "".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle and a missing key both fall through to "".
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    /**
     * Reads the sticky battery broadcast; charging or full counts as charging.
     */
    public static boolean isCharging(Context context) {
        // Registering a null receiver only returns the current sticky intent, so there is nothing
        // to unregister afterwards.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        // A missing status extra gives -1, which counts as not charging.
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static boolean isEmpty(String text) {
        // Null and "" count as empty; a string of spaces does not.
        return text == null || text.length() == 0;
    }
}
