/*
 * Sends analytics events and screen views through a shared AnalyticsClient, tied to a
 * server-issued session id. logEvent and logScreen queue work on one background thread. Each task
 * takes the session id from memory, then SharedPreferences, and only then asks the server to
 * create a session from device and app details. If a send reports error code 100 or 101, the
 * stored session is dropped and the send is repeated once with a fresh session. setClientInfo
 * should be called before the first session is created, because its values are read only then.
 */
package net.melsafen.amaroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.melsafen.amaroid.client.AnalyticsClient;
import net.melsafen.jhub.json.JsonSuccess;

public class AnalyticsTracker {

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static AnalyticsTracker instance;

    /**
     * A single worker runs queued sends one at a time in submission order, so session lookup,
     * creation and clearing all happen on that thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Long sessionId;

    private String appKey;
    private String channelName;
    private String sourceName;

    /**
     * Calls the hidden android.os.SystemProperties.get through reflection; any failure, such as
     * the class or method not being found, yields defaultValue instead.
     */
    private static String readSystemProperty(String name, String defaultValue) {
        String value;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class, String.class);
            value = (String) getMethod.invoke(systemProperties, name, defaultValue);
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null)
            instance = new AnalyticsTracker();
        return instance;
    }

    /**
     * getAppCode returns a fixed non-empty literal, so in practice only a null context stops a
     * send.
     */
    private boolean isConfigured(Context context) {
        return context != null && !getAppCode().isEmpty();
    }

    private String getAppCode() {
        return "YOUR_APP_CODE";
    }

    /**
     * Clears both the memory copy and the stored copy, so the next getSessionId asks the server
     * for a new session.
     */
    private void clearSessionId(Context context) {
        sessionId = null;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().remove("MELSAFEN_ANALYTICS_SESSION_ID").apply();
    }

    /**
     * Gathers the two Build ABI fields, two more read from system properties, and on API 21 and
     * above every entry of SUPPORTED_ABIS. Empty strings and repeats are passed to MaskCalculator
     * as collected.
     */
    private static long getCpuAbiMask() {
        List<String> abis = new ArrayList<>();
        abis.add(android.os.Build.CPU_ABI);
        abis.add(android.os.Build.CPU_ABI2);
        abis.add(readSystemProperty("ro.product.cpu.abi3", ""));
        abis.add(readSystemProperty("ro.product.cpu.abi4", ""));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            String[] supported_abis = android.os.Build.SUPPORTED_ABIS;
            if (supported_abis != null) {
                abis.addAll(Arrays.asList(supported_abis));
            }
        }

        return net.melsafen.jhub.MaskCalculator.calculateNativeMask(abis);
    }

    /**
     * Tries memory, then preferences, then the server. On a fresh install the preference read
     * returns -1, which is turned into null, so createSessionId runs; if it returns 42, that value
     * is stored and returned. If creation fails, null is returned and nothing is stored, so the
     * next call tries again.
     */
    private Long getSessionId(final Context context) {
        if (sessionId != null)
            return sessionId;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        sessionId = sp.getLong("MELSAFEN_ANALYTICS_SESSION_ID", -1);
        // -1 is the default for a missing key, so a stored value of -1 also counts as no session.
        if (sessionId == -1) {
            sessionId = null;
        }

        if (sessionId != null)
            return sessionId;

        sessionId = createSessionId(context);

        if (sessionId != null)
            sp.edit().putLong("MELSAFEN_ANALYTICS_SESSION_ID", sessionId).apply();

        return sessionId;
    }

    /**
     * The IMEI read can fail, for example without phone-state permission, and then null is sent in
     * its place. Any failure while reading package info or creating the session is printed, and
     * null comes back.
     */
    private Long createSessionId(Context context) {
        String imei = null;
        try {
            TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = systemService.getDeviceId();
        } catch (Exception e) {

        }
        Long sessionCode = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sessionCode = AnalyticsClient.getInstance().createSession(
                    context.getPackageName(),
                    packageInfo.versionName, packageInfo.versionCode,
                    appKey, channelName, sourceName,
                    android.os.Build.BRAND, android.os.Build.MODEL,
                    android.os.Build.VERSION.SDK_INT,
                    getScreenDescription(context),
                    context.getResources().getDisplayMetrics().densityDpi,
                    getFeatureMask(context),
                    getCpuAbiMask(),
                    getAndroidId(context),
                    imei,
                    null,
                    getAppCode()
            ).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sessionCode;
    }

    /**
     * Builds a seven-character string: "9" followed by the last digit of the length of six Build
     * fields, so lengths 7, 7, 6, 7, 8 and 11 give "9776781". The serial comes from ro.serialno,
     * with ril.serialnumber as its default and "00000000" after that. The UUID is made from the
     * two strings' hash codes.
     */
    private String buildFallbackDeviceId() {
        String shortDeviceId = "9"
                + android.os.Build.BOARD.length() % 10
                + android.os.Build.BRAND.length() % 10
                + android.os.Build.DEVICE.length() % 10
                + android.os.Build.MANUFACTURER.length() % 10
                + android.os.Build.MODEL.length() % 10
                + android.os.Build.PRODUCT.length() % 10;

        String serial = null;
        try {
            serial = readSystemProperty("ro.serialno", readSystemProperty("ril.serialnumber", "00000000"));
        } catch (Exception e) {

        }
        if (serial == null) serial = "00000000";
        return new UUID(shortDeviceId.hashCode(), serial.hashCode()).toString();
    }

    /**
     * The built fallback is used only when Settings returns null for ANDROID_ID.
     */
    private String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) androidId = buildFallbackDeviceId();
        return androidId;
    }

    /**
     * Returns the pixel size plus the size bucket, such as "1080x1920 normal". Any other bucket,
     * including undefined, gives "unknown" and the raw value, such as "unknown 0".
     */
    private static String getScreenDescription(Context context) {
        String layoutExpl;
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                layoutExpl = "" + w + "x" + h + " small";
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                layoutExpl = "" + w + "x" + h + " normal";
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                layoutExpl = "" + w + "x" + h + " large";
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                layoutExpl = "" + w + "x" + h + " x-large";
                break;

            default:
                layoutExpl = "unknown " + screenSize;
        }
        return layoutExpl;
    }

    /**
     * Collects the name of every system-available feature and leaves the mask to MaskCalculator; a
     * null array yields an empty list.
     */
    private Long getFeatureMask(Context context) {
        FeatureInfo[] systemAvailableFeatures = context.getPackageManager().getSystemAvailableFeatures();
        List<String> features = new ArrayList<>();
        if (systemAvailableFeatures != null) {
            for (FeatureInfo systemAvailableFeature : systemAvailableFeatures) {
                features.add(systemAvailableFeature.name);
            }
        }
        return net.melsafen.jhub.MaskCalculator.calculateFeatureMask(features);
    }

    /**
     * Returns at once, and the send runs later on the executor. The retry happens once, and its
     * result is not checked.
     */
    public void logEvent(final Context context, final Long code, final String category, final String action, final String label) {
        if (!isConfigured(context))
            return;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // getSessionId may return null here when no session could be created, and that
                // null is sent as is.
                JsonSuccess result = AnalyticsClient.getInstance().sendEvent(getSessionId(context), code, category, action, label, getAppCode());
                if (result.getErrorCode() == 101 || result.getErrorCode() == 100) {
                    clearSessionId(context);
                    AnalyticsClient.getInstance().sendEvent(getSessionId(context), code, category, action, label, getAppCode());
                }
            }
        });
    }

    public void logScreen(final Context context, final String screenName) {
        if (!isConfigured(context))
            return;
        executor.submit(new Runnable() {
            @Override
            public void run() {

                JsonSuccess result = AnalyticsClient.getInstance().sendScreen(getSessionId(context),
                        screenName,
                        getAppCode());
                if (result.getErrorCode() == 101 || result.getErrorCode() == 100) {
                    clearSessionId(context);
                    AnalyticsClient.getInstance().sendScreen(getSessionId(context),
                            screenName,
                            getAppCode());
                }

            }
        });
    }

    /**
     * These values are read only in createSessionId, so changing them after a session exists has
     * no effect until that session is cleared.
     */
    public void setClientInfo(String appKey, String channelName, String sourceName) {
        this.appKey = appKey;
        this.channelName = channelName;
        this.sourceName = sourceName;
    }

}
