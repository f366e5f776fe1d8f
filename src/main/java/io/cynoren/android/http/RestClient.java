/*
 * Builds the JSON bodies for the SDK's API calls (device registration, service info, subscription,
 * token update and behavioral tracking) and sends them through one private path. Every public
 * method names an endpoint path such as "device/register", which execute substitutes into apiPath
 * to form the full URL. It then posts the body or issues a GET on a new AsyncHttpClient. Responses
 * go only to the caller's handler; the class keeps no state beyond the context and the last URL
 * built.
 */
package io.cynoren.android.http;

import android.content.Context;
import android.util.Log;

import cz.msebera.android.httpclient.entity.StringEntity;

import io.cynoren.android.http.handler.CynorenHttpResponseHandler;
import io.cynoren.android.http.handler.AsyncHttpClient;
import io.cynoren.android.notification.model.Device;
import io.cynoren.android.notification.model.RegisterDevice;
import io.cynoren.android.utils.AndroidUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RestClient {

    /**
     * The base URL comes from the cynoren.api system property, falling back to a default. The
     * trailing /%s is filled with the endpoint path, so "Device/Behavioral" becomes the base
     * followed by /Device/Behavioral.
     */
    private String apiPath = System.getProperty("cynoren.api", "https://brightwave.example") + "/%s";

    /**
     * Overwritten by every execute call, so it holds the URL of the most recent request.
     */
    String url;

    private Context _context;

    public RestClient(Context context) {
        _context = context;
    }


    /**
     * An encoding failure is logged and ends the call without any request, so the handler gets no
     * callback.
     */
    private void requestHandler(String type, String method, String jsonParams, CynorenHttpResponseHandler handler) {

        StringEntity entity;
        try {
            entity = new StringEntity(jsonParams, "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.v("Subscribe", "jsonParams invalid, " + e.getMessage());
            return;
        }
        execute(type, method, entity, handler);
    }

    private void requestHandler(String type, String method, CynorenHttpResponseHandler handler) {
        execute(type, method, null, handler);
    }

    /**
     * Uses one retry and a timeout of 200 per client. A type other than "post" is treated as GET,
     * and the entity is used only for POST.
     */
    private void execute(String type, String method, StringEntity entity, CynorenHttpResponseHandler handler) {
        url = String.format(apiPath, method);

        final AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(1,200);
        if (type.equals("post")) {
            client.post(_context, url, entity, "application/json", handler);
        } else {
            client.get(_context, url,handler);
        }
    }

    /**
     * Collects a snapshot of the device, operator, screen, network and hardware details together
     * with the installed app list. It nests the Device inside the RegisterDevice and posts its
     * toJson form.
     */
    public void registerDevice(String appId, String registrationId, CynorenHttpResponseHandler handler) {
        AndroidUtils utils = new AndroidUtils(_context);
        RegisterDevice device = new RegisterDevice();
        device.setAppId(appId);
        device.setRegistrationId(registrationId);
        device.setSdkVersion(utils.getSDKVersionName());
        device.setAppList(utils.getInstalledAppsList());

        Device mDevice = new Device();
        mDevice.setOperator(utils.getSimOperator());
        mDevice.setUUID(utils.getUUID());

        mDevice.setOsVersion(utils.getAndroidVersionName());
        mDevice.setApiVersion(utils.getAndroidVersionCode());
        mDevice.setDpi(utils.getDpi());
        mDevice.setResolotion(utils.getResolution());

        mDevice.setManufacturer(utils.getManufacturer());
        mDevice.setProductName(utils.getBrandName());
        mDevice.setModelName(utils.getModelName());

        mDevice.setNetworkType(utils.getNetworkType());
        mDevice.setNetworkName(utils.getNetworkSSID());

        mDevice.setHardware(utils.getHardware());
        mDevice.setCpu(utils.getCpu());
        mDevice.setRam(utils.getRam());

        device.setDevice(mDevice);
        String jsonRegisterDevice = device.toJson();
        requestHandler("post", "device/register", jsonRegisterDevice, handler);
    }

    /**
     * Sends a GET with the app id appended to the path, so id abc gives service/getInfo/abc; no
     * body is sent.
     */
    public void getServiceInfo(String cynorenAppId, CynorenHttpResponseHandler handler) {
        requestHandler("get", "service/getInfo/" + cynorenAppId ,handler);
    }

    /**
     * If the JSON cannot be built, the method returns without sending, unlike the other builders
     * here, which send regardless.
     */
    public void subscribeRequest(String cynorenAppId, String mobileNumber,String channel, CynorenHttpResponseHandler handler) {
        final AndroidUtils utils = new AndroidUtils(_context);
        JSONObject cynorenSubscribeJson = new JSONObject();
        try {
            cynorenSubscribeJson.put("AppId", cynorenAppId);
            cynorenSubscribeJson.put("MobileNumber", mobileNumber);
            cynorenSubscribeJson.put("uuid", utils.getUUID());
            cynorenSubscribeJson.put("Channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        requestHandler("post", "subscribe/request", cynorenSubscribeJson.toString(), handler);
    }

    /**
     * The transaction id goes out under the requestId key. JSON errors are ignored and the request
     * is sent anyway.
     */
    public void subscribeConfirm(String cynorenAppId, String mobileNumber, Integer transactionId, String pin, CynorenHttpResponseHandler handler) {
        JSONObject confirmJson = new JSONObject();
        try {
            confirmJson.put("AppId", cynorenAppId);
            confirmJson.put("mobileNumber", mobileNumber);
            confirmJson.put("requestId", transactionId);
            confirmJson.put("pin", pin);
        } catch (JSONException e) {

        }


        requestHandler("post", "subscribe/confirm", confirmJson.toString(), handler);
    }

    public void updateRegistrationId(String cynorenAppId, String token, CynorenHttpResponseHandler handler) {
        JSONObject updateJson = new JSONObject();
        final  AndroidUtils utils = new AndroidUtils(_context);
        RegisterDevice device = new RegisterDevice();

        try {
            updateJson.put("AppId", cynorenAppId);
            updateJson.put("UUID", utils.getUUID());
            updateJson.put("RegistrationId", token);
            updateJson.put("SdkVersion", utils.getSDKVersionName());
        } catch (JSONException e) { }

        requestHandler("post", "device/UpdateRegistrationId", updateJson.toString(), handler);
    }

    /**
     * Network type and SSID are read at send time, so they describe the connection when the report
     * is made, not when the action happened.
     */
    public void trackCampaignBehavioral(String cynorenAppId, String campaignId, String appInDeviceId, String bannerId,Integer behaviralAction, CynorenHttpResponseHandler handler) {
        JSONObject behavioralJson = new JSONObject();
        final  AndroidUtils utils = new AndroidUtils(_context);

        try {
            behavioralJson.put("AppId", cynorenAppId);
            behavioralJson.put("CampaignId", campaignId);
            behavioralJson.put("AppInDeviceId", appInDeviceId);
            behavioralJson.put("BannerId", bannerId);
            behavioralJson.put("BehaviralAction", behaviralAction);
            behavioralJson.put("NetworkType", utils.getNetworkType() );
            behavioralJson.put("NetworkName", utils.getNetworkSSID() );
        } catch (JSONException e) { }

        requestHandler("post", "Campaign/CampaignBehavioral", behavioralJson.toString(), handler);
    }

    /**
     * Sends only the app-in-device id and the action code, with no app id or network details.
     */
    public void trackDeviceBehavioral(String appInDeviceId, Integer behaviralAction, CynorenHttpResponseHandler handler) {
        JSONObject behavioralJson = new JSONObject();
        final  AndroidUtils utils = new AndroidUtils(_context);

        try {
            behavioralJson.put("AppInDeviceId", appInDeviceId);
            behavioralJson.put("DeviceBehaviralAction", behaviralAction);
        } catch (JSONException e) { }

        requestHandler("post", "Device/Behavioral", behavioralJson.toString(), handler);
    }

}
