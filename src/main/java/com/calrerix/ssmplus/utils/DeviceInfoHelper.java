/*
 * Supplies device identity strings through static methods: a lazily cached Android ID, an OS
 * version label and a model name.
 */
package com.calrerix.ssmplus.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceInfoHelper {
	//<取得手機硬體設備唯一值
    private static String sDeviceID;
    private static String sDeviceType;
    private static String sDeviceVersion;
    /**
     * Reads ANDROID_ID only while the cache is empty, so later calls reuse the first value.
     */
    public static String getDeviceID(Context context) {
        if (TextUtils.isEmpty(sDeviceID)) {
            sDeviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return sDeviceID;
    }

    /**
     * Returns "" until the context overload has filled the cache.
     */
    public static String getDeviceID() {
        return TextUtils.isEmpty(sDeviceID) ? ""
                : sDeviceID;
    }

    /**
     * For example, release "13" gives "AndroidOS13".
     */
    public static String getDeviceVersion() {
        return TextUtils.isEmpty(sDeviceVersion) ?
                Build.VERSION.RELEASE != null ? "AndroidOS" + android.os.Build.VERSION.RELEASE : "AndroidOS"
                : sDeviceVersion;
    }

    public static String getDeviceType() {
        return TextUtils.isEmpty(sDeviceType) ?
                Build.VERSION.RELEASE != null ? android.os.Build.MODEL
                        : "Unknown Device"
                : sDeviceType;
    }
	
}
