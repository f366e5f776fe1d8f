/*
 * Holds a device profile as six strings, an int API level and four long masks. Each value is
 * written by its own setter, with no checking or conversion, and the class has setters only.
 */
package net.melsafen.jhub.json;

/**
 * The device profile part of a request, filled by DeviceInfo.fillClientData.
 */
public class ReqClientData {

    private String brand;
    private String model;
    private String fingerprint;
    private String layout;
    private String imei;
    private String netIdent;
    /**
     * Left at 0 until setApiLevel runs, as the masks are; string fields that are never set stay
     * null.
     */
    private int apiLevel;
    private long nativeMask;
    private long densityMask;
    private long featureMask;
    private long gpuMask;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setNetIdent(String netIdent) {
        this.netIdent = netIdent;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setNativeMask(long nativeMask) {
        this.nativeMask = nativeMask;
    }

    public void setDensityMask(long densityMask) {
        this.densityMask = densityMask;
    }

    public void setFeatureMask(long featureMask) {
        this.featureMask = featureMask;
    }

    public void setGpuMask(long gpuMask) {
        this.gpuMask = gpuMask;
    }
}
