/*
 * Gathers a description of the device and copies it into a ReqClientData. loadDeviceInfo, run by
 * initSdk, reads the IMEI and operator name into statics. fillClientData then builds, on first
 * use, a map of brand, model, fingerprint, layout, those two values and several capability masks,
 * and takes each setter's value from that map. Masks are stored as strings and parsed back with
 * Long.parseLong, so -1 becomes "-1" and then -1 again.
 */
package net.melsafen.jhub;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melsafen.jhub.json.ReqClientData;
import net.melsafen.jhub.util.DeviceUtils;

public class DeviceInfo {

    private static String imei;
    private static String networkName;
    /**
     * Built on the first fillClientData call and kept after that. It captures imei and networkName
     * as they were at that moment, so loadDeviceInfo must run first for them to be filled.
     */
    private static HashMap<String, Object> clientInfoCache;

    /**
     * A failure is printed, and the placeholders are used for whichever value was not read; an
     * IMEI read before the failure is kept.
     */
    public static void loadDeviceInfo() {
        try {
            imei = DeviceUtils.getImei(CharkhoneSdkApp.getAppContext());
            networkName = ((TelephonyManager) CharkhoneSdkApp.getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        imei = imei == null ? "0000000000" : imei;
        networkName = networkName == null ? "Unknown" : networkName;
    }

    /**
     * getClientInfo is called for its side effect of filling the cache. The API level is parsed
     * from Build.VERSION.SDK directly instead of the cached copy.
     */
    public static void fillClientData(ReqClientData clientData) {
        getClientInfo();
        clientData.setBrand((String) clientInfoCache.get("brand"));
        clientData.setModel((String) clientInfoCache.get("model"));
        clientData.setFingerprint((String) clientInfoCache.get("fingerprint"));
        clientData.setLayout((String) clientInfoCache.get("layout"));
        clientData.setImei((String) clientInfoCache.get("imei"));
        clientData.setNetIdent((String) clientInfoCache.get("netIdent"));
        clientData.setApiLevel(Integer.parseInt(android.os.Build.VERSION.SDK));
        clientData.setNativeMask(Long.parseLong((String) clientInfoCache.get("nativeMask")));
        clientData.setDensityMask(Long.parseLong((String) clientInfoCache.get("densityMask")));
        clientData.setFeatureMask(Long.parseLong((String) clientInfoCache.get("featureMask")));
        clientData.setGpuMask(Long.parseLong((String) clientInfoCache.get("gpuMask")));
    }

    /**
     * Returns the cached map, building it when needed. Every value is a String, which
     * fillClientData casts back.
     */
    private static Map<String, Object> getClientInfo() {
        if (clientInfoCache == null || clientInfoCache.get("gpuMask").equals("0")) {
            clientInfoCache = new HashMap<>();
            clientInfoCache.put("brand", android.os.Build.BRAND);
            clientInfoCache.put("model", android.os.Build.MODEL);
            clientInfoCache.put("fingerprint", android.os.Build.FINGERPRINT);
            clientInfoCache.put("layout", getScreenLayoutName());
            clientInfoCache.put("imei", imei);
            clientInfoCache.put("netIdent", networkName);
            clientInfoCache.put("apiLevel", android.os.Build.VERSION.SDK);
            clientInfoCache.put("nativeMask", String.valueOf(getNativeMask()));
            clientInfoCache.put("densityMask", String.valueOf(getDensityMask()));
            clientInfoCache.put("featureMask", String.valueOf(getFeatureMask()));
            clientInfoCache.put("gpuMask", String.valueOf(getGpuMask()));
        }
        return clientInfoCache;
    }

    /**
     * Returns the density as text, such as "480", for the density mask.
     */
    private static String getDensityDpi() {
        return "" + CharkhoneSdkApp.getAppContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Maps the screen's size bucket to an upper-case name, falling back to "UNDEFINED".
     */
    private static String getScreenLayoutName() {
        String layoutExpl;
        switch (CharkhoneSdkApp.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                layoutExpl = "SMALL";
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                layoutExpl = "NORMAL";
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                layoutExpl = "LARGE";
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                layoutExpl = "XLARGE";
                break;
            case Configuration.SCREENLAYOUT_LONG_NO:
                layoutExpl = "LONG_NO";
                break;
            case Configuration.SCREENLAYOUT_LONG_YES:
                layoutExpl = "LONG_YES";
                break;

            case Configuration.SCREENLAYOUT_LONG_MASK:
                layoutExpl = "LONG_MASK";
                break;


            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
            default:
                layoutExpl = "UNDEFINED";
        }
        return layoutExpl;
    }

    /**
     * Collects the name of each system-available feature; a null array gives MaskCalculator an
     * empty list.
     */
    private static long getFeatureMask() {
        FeatureInfo[] systemAvailableFeatures = CharkhoneSdkApp.getAppContext().getPackageManager().getSystemAvailableFeatures();
        List<String> features = new ArrayList<>();
        if (systemAvailableFeatures != null) {
            for (FeatureInfo systemAvailableFeature : systemAvailableFeatures) {
                features.add(systemAvailableFeature.name);
            }
        }
        return MaskCalculator.calculateFeatureMask(features);
    }

    /**
     * Collects two Build ABI fields, two system-property slots read with an empty default, and on
     * API 21 and above all SUPPORTED_ABIS entries. Blanks and repeats are passed on as collected.
     */
    private static long getNativeMask() {
        List<String> abis = new ArrayList<>();
        abis.add(android.os.Build.CPU_ABI);
        abis.add(android.os.Build.CPU_ABI2);
        abis.add(DeviceUtils.readSystemProperty("ro.product.cpu.abi3", ""));
        abis.add(DeviceUtils.readSystemProperty("ro.product.cpu.abi4", ""));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            String[] supported_abis = android.os.Build.SUPPORTED_ABIS;
            if (supported_abis != null) {
                for (String abi : supported_abis) {
                    abis.add(abi);
                }
            }
        }
        return MaskCalculator.calculateNativeMask(abis);
    }

    /**
     * Fixed at -1, so fillClientData always sets the GPU mask to -1.
     */
    private static long getGpuMask() {
        return -1L;
    }

    /**
     * The list holds only the current density string.
     */
    private static long getDensityMask() {
        List<String> densities = new ArrayList<>();
        densities.add(getDensityDpi());
        return MaskCalculator.calculateDensityMask(densities);
    }

}
