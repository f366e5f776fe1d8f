/*
 * Holds the hardware, OS and network details of the device as mutable fields, all strings except
 * the API level. RegisterDevice.toJson reads every getter into its nested "Device" JSON object,
 * where a field left null is dropped by org.json rather than written as null.
 */
package io.cynoren.android.notification.model;

public class Device {

    /**
     * Defaults to "Android" so toJson emits an OS name even when no setter is called; setOsName
     * can replace it.
     */
    private String mOsName="Android";
    private String mOsVersion;
    private String mOperator;
    /**
     * Boxed Integer, so an unset API level is null rather than 0.
     */
    private  Integer mApiVersion;
    /**
     * Serialized by RegisterDevice.toJson under the key "Manufacture", not "Manufacturer".
     */
    private String mManufacturer;
    private String mDpi;
    /**
     * The JSON key is the literal "Resolotion" in RegisterDevice.toJson, so renaming this field or
     * its accessors does not change the payload.
     */
    private String mResolotion;
    private String mProductName;
    private String mModelName;
    /**
     * Sent under the key "UUID"; nothing here generates it, so it is null until setUUID is called.
     */
    private  String mUUID;
    private  String mNetworkName;
    private  String mNetworkType;
    private  String mHardware;
    private String mCpu;
    private String mRam;

    public String getOperator() {
        return mOperator;
    }

    public void setOperator(String mOperator) {
        this.mOperator = mOperator;
    }

    public String getDpi() {
        return mDpi;
    }

    public void setDpi(String mDpi) {
        this.mDpi = mDpi;
    }

    public String getResolotion() {
        return mResolotion;
    }

    public void setResolotion(String mResolotion) {
        this.mResolotion = mResolotion;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public void setManufacturer(String mManufacturer) {
        this.mManufacturer = mManufacturer;
    }

    public String getModelName() {
        return mModelName;
    }

    public void setModelName(String mModelName) {
        this.mModelName = mModelName;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public void setOsVersion(String mOsVersion) {
        this.mOsVersion = mOsVersion;
    }

    public String getOsName() {
        return mOsName;
    }

    public void setOsName(String mOsName) {
        this.mOsName = mOsName;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public Integer getApiVersion() {
        return mApiVersion;
    }

    public void setApiVersion(Integer mApiVersion) {
        this.mApiVersion = mApiVersion;
    }


    public String getUUID() {
        return mUUID;
    }

    public void setUUID(String mUUID) {
        this.mUUID = mUUID;
    }


    public String getNetworkName() {
        return mNetworkName;
    }

    public void setNetworkName(String mNetworkName) {
        this.mNetworkName = mNetworkName;
    }

    public String getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(String mNetworkType) {
        this.mNetworkType = mNetworkType;
    }


    public String getHardware() {
        return mHardware;
    }

    public void setHardware(String mHardware) {
        this.mHardware = mHardware;
    }

    public String getCpu() {
        return mCpu;
    }

    public void setCpu(String mCpu) {
        this.mCpu = mCpu;
    }

    public String getRam() {
        return mRam;
    }

    public void setRam(String mRam) {
        this.mRam = mRam;
    }


}
