package com.dordetro.trackingsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Static helpers for app and device details.
 */
final class AppInfo {

    /**
     * Gets application version code from package manager
     * @param context application context
     * @return application version code. 0 if error occurred
     */
    static int getVersionCode(Context context) {

        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (MagnetSettings.INSTANCE.logEnabled) try {
                LogFile.write("getVersion");
            }catch (Exception logError)
            {
                Log.e("Magnet SDK", "internal log management error.");
            }
            //noinspection ThrowableResultOfMethodCallIgnored
            ErrorLogger.logException(e);
        }

        return versionCode;
    }

    /**
     * Gets human readable Android device type
     * @return device type name
     */
    static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer. Manufacturer "Google" with model "Google Pixel" gives
        // "Google Pixel". "samsung" with "SM-G960F" gives "Samsung SM-G960F".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Capitalizes the first letter of a string
     * @param s text to capitalize
     * @return the text with an upper-case first letter, or an empty string for null or empty input
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character is changed; the rest is kept as is.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Checks for a permission
     * @param context application context
     * @param permission string permission name
     * @return true if app has the permission.
     */
    static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Makes a device id instead of IMEI number.
     * @return a string device id
     */
    static String generateDeviceId() {
        String uniqueID;
        // Builds "35" followed by seven digits, each one a Build field's length modulo 10. For
        // example, BRAND "google" contributes 6.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        String serial;
        try {
            // SERIAL is read by reflection. Any failure, including a null value, falls back to the
            // fixed text "serial".
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            // Both halves of the UUID are 32-bit hash codes widened to long.
            uniqueID = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

        } catch (Exception e) {
            ErrorLogger.logException(e);
            serial = "serial";
            uniqueID = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

        }

        return uniqueID;
    }

    /**
     * Creates a map of targeted apps and a flag indicate whether they are installed on device or not
     * @param context application context
     * @return a map containing targeted apps and their installation status
     */
    static HashMap<String, String> getTargetedApps(Context context) {
        Set<String> appIds = null;
        HashMap<String, String> targetedAppIds = null;

        // getStringSet exists only from Honeycomb on; below that appIds stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            appIds = context.getSharedPreferences("TARGETED_APPS", Context.MODE_PRIVATE).getStringSet("TARGETED_APPS", null);
        }

        if ((appIds != null) && (appIds.size() > 0)) {
            Map<String, String> installedApps = getInstalledApps(context);
            Set<String> appKeys = installedApps != null ? installedApps.keySet() : null;

            //We have appIds and installed apps
            if (appKeys != null && appKeys.size() > 0) {
                targetedAppIds = new HashMap<>();
                for (String id: appIds) {
                    if (appKeys.contains(id)) {
                        targetedAppIds.put(id, "true");
                    } else {
                        targetedAppIds.put(id, "false");
                    }
                }
            }
        }
        return targetedAppIds;
    }

    /**
     * Gets list of installed apps
     * @param context application context
     * @return list of key-value pairs of apps and their installed version
     */
    private static Map<String, String> getInstalledApps(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> packs = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

            HashMap<String, String> result = new HashMap<>();

            // Loop through all packages
            for (int i = 0; i < packs.size(); i++) {
                String pkg = packs.get(i).packageName;
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);

                // Only launchable apps outside com.android and com.google
                if(launchIntent != null && !pkg.startsWith("com.android") && !pkg.startsWith("com.google")) {
                    PackageInfo pi = pm.getPackageInfo(packs.get(i).packageName, 0);
                    if (pi != null)
                        result.put(packs.get(i).packageName, String.valueOf(pi.versionCode));
                }
            }
            return result;
        } catch (Exception e) {
            // Any failure returns null instead of a partial map.
            return null;
        }
    }
}
