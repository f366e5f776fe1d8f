package io.cynoren.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Device, network and SDK details that the API calls send.
 */
public class AndroidUtils {

    private static final String SDK_VERSION_NAME = "1.0.9";

    private final Context context;

    public AndroidUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Made once per installation and kept in the SDK's preferences, so every call gives the same id.
     */
    public String getUUID() {
        String uuid = LocalStorage.get(context).getString("UUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            LocalStorage.save(context, "UUID", uuid);
        }
        return uuid;
    }

    public String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    /**
     * Package names of the installed applications; empty, never null, when none can be read.
     */
    public List<String> getInstalledAppsList() {
        List<String> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            apps.add(info.packageName);
        }
        return apps;
    }

    public String getSimOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null ? "" : telephonyManager.getSimOperatorName();
    }

    public String getAndroidVersionName() {
        return Build.VERSION.RELEASE;
    }

    public Integer getAndroidVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public String getDpi() {
        return String.valueOf(metrics().densityDpi);
    }

    public String getResolution() {
        DisplayMetrics metrics = metrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getBrandName() {
        return Build.BRAND;
    }

    public String getModelName() {
        return Build.MODEL;
    }

    /**
     * The active network's type name, such as WIFI or MOBILE; empty when no network is connected.
     */
    public String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public String getNetworkSSID() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? "" : info.getSSID();
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    public String getCpu() {
        return Build.CPU_ABI;
    }

    /**
     * Total memory in megabytes.
     */
    public String getRam() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return String.valueOf(memoryInfo.totalMem / (1024 * 1024));
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }
}
