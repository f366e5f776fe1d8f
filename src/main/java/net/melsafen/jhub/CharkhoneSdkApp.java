/*
 * Holds process-wide SDK state as statics and sets it up when the app starts, with onCreate
 * passing the subclass's secrets to initSdk. initSdk stores the context first, because
 * getAppContext, DeviceInfo and the helpers here all read it. It then builds an RSA private key
 * from the two secrets, loads device info, and starts analytics with an init event. The other
 * initSdk overloads run the two-argument one and then set the icon id or the market flag.
 */
package net.melsafen.jhub;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.util.Log;

import com.android.billingclient.util.MarketIntentFactorySDK;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Properties;

import net.melsafen.amaroid.AnalyticsTracker;

public abstract class CharkhoneSdkApp extends Application {

    public static String logTag = "CharkhoneSdkApp";
    public static Typeface typeface;
    public static RSAPrivateKey privateKey;

    /**
     * Set by initSdk before the secrets are checked, so it is set even when initSdk then throws.
     */
    private static Context appContext;
    private static String platform = "android";
    private static Long appSize;
    public static Integer iconId;

    /**
     * Logs an error but still returns null when initSdk has not run, so callers that use the
     * result at once fail with a NullPointerException.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            Log.e(logTag, "You must initialize CharkhoneSdkApp first. Make sure your Application class extends CharkhoneSdkApp or call initSdk directly.");
        }
        return appContext;
    }

    /**
     * Both strings must be decimal numbers; surrounding whitespace is trimmed, so " 3233\n"
     * becomes 3233. Anything else, or a key the factory rejects, is rethrown with the cause
     * attached.
     */
    private static RSAPrivateKey parsePrivateKey(String n, String d) {
        try {
            BigInteger modulus = new BigInteger(n.trim());
            BigInteger privateExp = new BigInteger(d.trim());

            RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(modulus, privateExp);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) factory.generatePrivate(privateKeySpec);
        } catch (Exception e) {
            throw new RuntimeException("Could not parse secret keys. " +
                    "Secret key items should contain numeric characters only.", e);
        }
    }

    private static void setAppContext(Context appCtx) {
        appContext = appCtx;
    }

    public static boolean hasPermission(String permission) {
        return getAppContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getVersionCode() {
        return 1000325;
    }

    /**
     * Opens and parses params.properties on every call; a missing file, a read error or an absent
     * key all give null.
     */
    public static String readAssetProperty(String propertyKey) {
        String result = null;
        Properties prop = new Properties();
        try {
            AssetManager assetManager = getAppContext().getAssets();
            InputStream in = assetManager.open("params.properties");
            try {
                prop.load(in);
            } finally {
                in.close();
            }

            if (prop.containsKey(propertyKey)) {
                result = prop.getProperty(propertyKey);
            }
        } catch (Exception e) {
            Log.e(logTag, "Unable to read properties from asset");
        }
        return result;
    }

    /**
     * Loaded once on first use; createFromAsset failures are not caught here.
     */
    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAppContext().getAssets(), "font/IRANSans_Light.ttf");
        }
        return typeface;
    }

    /**
     * Size in bytes of the file at sourceDir. On failure it stays null, and the next call tries
     * again.
     */
    public static Long getAppSize() {
        if (appSize == null) {
            try {
                ApplicationInfo info = getAppContext().getPackageManager()
                        .getPackageInfo(getAppContext().getPackageName(),
                                PackageManager.GET_META_DATA).applicationInfo;
                File file = new File(info.sourceDir);
                appSize = file.length();
            } catch (Exception e) {
                Log.e(logTag, "unable to get application size", e);
            }
        }
        return appSize;
    }

    /**
     * Must return two decimal strings, the modulus first and the private exponent second.
     */
    @Keep
    public abstract String[] getSecrets();

    @Keep
    public static void initSdk(Context applicationContext, String[] secrets) {
        setAppContext(applicationContext);
        if (secrets == null || secrets.length != 2) {
            throw new IllegalArgumentException("secrets parameter must be an numeric array of length 2.");
        }
        privateKey = parsePrivateKey(secrets[0], secrets[1]);
        DeviceInfo.loadDeviceInfo();
        // Analytics Tracker
        AnalyticsTracker.getInstance().setClientInfo(platform, "C.SDK.V." + "3.25", null);
        AnalyticsTracker.getInstance().logEvent(applicationContext, 100L, "init SDK", null, null);
    }

    @Keep
    public static void initSdk(Context applicationContext, String[] secrets, Integer iconId) {
        initSdk(applicationContext, secrets);
        CharkhoneSdkApp.iconId = iconId;
    }

    @Deprecated
    @Keep
    public static void initSdk(Context applicationContext, String[] secrets, boolean forceToUseSdk) {
        initSdk(applicationContext, secrets);
        MarketIntentFactorySDK.setForceToUseSDK(forceToUseSdk);
    }

    @Deprecated
    @Keep
    public static void initSdk(Context applicationContext, String[] secrets, boolean forceToUseSdk, Integer iconId) {
        initSdk(applicationContext, secrets, forceToUseSdk);
        CharkhoneSdkApp.iconId = iconId;
    }

    /**
     * platform is read only inside initSdk, so it must be set before that call to reach analytics.
     */
    @Keep
    public static void setPlatform(String platform) {
        CharkhoneSdkApp.platform = platform;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSdk(this, getSecrets());
    }
}
