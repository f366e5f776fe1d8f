/*
 * Sends the OTP subscription request and its confirmation as JSON POSTs to full URLs read from a
 * configuration Bundle, rather than to a fixed API base. Each public method builds a JSON body,
 * requestHandler wraps it as a UTF-8 entity, and execute sends it on a new AsyncHttpClient whose
 * handler receives the result.
 */
package io.cynoren.android.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cz.msebera.android.httpclient.entity.StringEntity;

import io.cynoren.android.http.handler.CynorenHttpResponseHandler;
import io.cynoren.android.http.handler.AsyncHttpClient;
import io.cynoren.android.utils.AndroidUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicRestClient {

    private Context _context;

    public DynamicRestClient(Context context) {
        _context = context;
    }

    /**
     * If the body cannot be encoded, the error is only logged and the handler is never called.
     */
    private void requestHandler(String type, String url, String jsonParams, CynorenHttpResponseHandler handler) {

        StringEntity entity;

        try {
            entity = new StringEntity(jsonParams, "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.v("Subscribe", "jsonParams invalid, " + e.getMessage());
            return;
        }
        execute(type, url, entity, handler);
    }

    private void requestHandler(String type, String method, CynorenHttpResponseHandler handler) {
        execute(type, method, null, handler);
    }

    /**
     * Creates a fresh client per call, with one retry and a timeout of 200. Any type other than
     * "post" is sent as a GET with no body.
     */
    private void execute(String type, String url, StringEntity entity, CynorenHttpResponseHandler handler) {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(1, 200);
        if (type.equals("post")) {
            client.post(_context, url, entity, "application/json", handler);
        } else {
            client.get(_context, url, handler);
        }
    }

    /**
     * The URL comes from the OtpRequestUrl key. If the body cannot be built, the method returns
     * without sending and the handler hears nothing.
     */
    public void pushSubscribeRequest(Bundle cynorenConfig, String mobileNumber, CynorenHttpResponseHandler handler) {
        String url = cynorenConfig.getString("OtpRequestUrl");
        final AndroidUtils utils = new AndroidUtils(_context);
        JSONObject cynorenSubscribeJson = new JSONObject();
        try {
            cynorenSubscribeJson.put("campaignId", cynorenConfig.getString("CampaignId"));
            cynorenSubscribeJson.put("mobileNumber", mobileNumber);
            cynorenSubscribeJson.put("uuid", utils.getUUID());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        requestHandler("post", url, cynorenSubscribeJson.toString(), handler);
    }

    /**
     * Unlike the request step, a JSON error here is swallowed, and the request is still sent with
     * whatever fields were added before it.
     */
    public void pushSubscribeConfirm(Bundle cynorenConfig, String mobileNumber, Integer transactionId, String pin, CynorenHttpResponseHandler handler) {
        String url = cynorenConfig.getString("OtpConfirmUrl");
        final  AndroidUtils utils = new AndroidUtils(_context);

        JSONObject confirmJson = new JSONObject();
        try {
            confirmJson.put("campaignId", cynorenConfig.getString("CampaignId"));
            confirmJson.put("uuid", utils.getUUID());
            confirmJson.put("mobileNumber", mobileNumber);
            confirmJson.put("transactionId", transactionId);
            confirmJson.put("pin", pin);
        } catch (JSONException e) {

        }


        requestHandler("post", url, confirmJson.toString(), handler);
    }
}
