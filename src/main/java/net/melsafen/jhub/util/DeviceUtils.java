package net.melsafen.jhub.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * The device id, or null where the app may not read it (no READ_PHONE_STATE permission, or
     * an API level that keeps it from apps).
     */
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a system property through reflection; defaultValue when it cannot be read.
     */
    public static String readSystemProperty(String name, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(systemProperties, name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
