/*
 * Collects the registration payload for one app install (app id, SDK version, method type,
 * registration id, a list of strings and a Device) and turns it into a JSON string. toJson writes
 * the scalar fields at top level, the list as the "AppList" array and the Device fields as the
 * nested "Device" object.
 */
package io.cynoren.android.notification.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDevice {

    private String mAppid;
    private Device mDevice;
    private List<String> mAppList;
    private String mSdkVersion;
    /**
     * Starts at 1, so "MethodType" is 1 unless setMethodType is called first.
     */
    private byte mMethodType=1;
    private String mRegistrationId;

    public String getAppId() {
        return mAppid;
    }

    public void setAppId(String mAppid) {
        this.mAppid = mAppid;
    }

    public List<String> getAppList() {
        return mAppList;
    }

    public void setAppList(List<String> mAppList) {
        this.mAppList = mAppList;
    }


    public Device getDevice() {
        return mDevice;
    }

    public void setDevice(Device mDevice) {
        this.mDevice = mDevice;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public void setSdkVersion(String mSdkVersion) {
        this.mSdkVersion = mSdkVersion;
    }

    public byte getMethodType() {
        return mMethodType;
    }

    public void setMethodType(byte mMethodType) {
        this.mMethodType = mMethodType;
    }

    public String getRegistrationId() {
        return mRegistrationId;
    }

    public void setRegistrationId(String mRegistrationId) {
        this.mRegistrationId = mRegistrationId;
    }

    /**
     * Both the app list and the device must be set before this call; a null for either throws
     * NullPointerException, which the JSONException handler does not catch. Any null value,
     * top-level or in the device object, is dropped by org.json's put rather than written as null.
     */
    public String toJson() {
        JSONObject registerDeviceJsonObject = new JSONObject();
        try {
            registerDeviceJsonObject.put("AppId", getAppId());
            // The byte widens to the int overload of put, so it is written as a JSON number.
            registerDeviceJsonObject.put("MethodType", getMethodType());
            registerDeviceJsonObject.put("SdkVersion", getSdkVersion());
            registerDeviceJsonObject.put("RegistrationId", getRegistrationId());
            JSONArray appListJsonArray = new JSONArray();
            // Items keep their list order and duplicates; an empty list yields an empty array.
            for (String item : this.getAppList()) {
                appListJsonArray.put(item);
            }
            JSONObject deviceJsonObject = new JSONObject();
            deviceJsonObject.put("UUID", this.getDevice().getUUID());
            deviceJsonObject.put("Operator", this.getDevice().getOperator());
            deviceJsonObject.put("OsName", this.getDevice().getOsName());
            deviceJsonObject.put("OsVersion", this.getDevice().getOsVersion());
            deviceJsonObject.put("ApiVersion", this.getDevice().getApiVersion());
            deviceJsonObject.put("Manufacture", this.getDevice().getManufacturer());
            deviceJsonObject.put("Dpi", this.getDevice().getDpi());
            deviceJsonObject.put("Resolotion", this.getDevice().getResolotion());
            deviceJsonObject.put("ProductName", this.getDevice().getProductName());
            deviceJsonObject.put("ModelName", this.getDevice().getModelName());
            deviceJsonObject.put("NetworkType", this.getDevice().getNetworkType());
            deviceJsonObject.put("NetworkName", this.getDevice().getNetworkName());
            deviceJsonObject.put("Hardware", this.getDevice().getHardware());
            deviceJsonObject.put("Cpu", this.getDevice().getCpu());
            deviceJsonObject.put("Ram", this.getDevice().getRam());

            // The array and device object are attached only after all their entries are filled; if
            // a JSONException stopped the block earlier, the returned string lacks both.
            registerDeviceJsonObject.put("AppList", appListJsonArray);
            registerDeviceJsonObject.put("Device", deviceJsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return registerDeviceJsonObject.toString();
    }
}
