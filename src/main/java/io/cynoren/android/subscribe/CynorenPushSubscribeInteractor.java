/*
 * Sends the phone-number register and confirm requests through a DynamicRestClient and turns each
 * HTTP outcome into exactly one OnPushSubscribeListener callback. Both calls are asynchronous: the
 * handler given to the client picks the callback, and a presenter implementing the listener reacts
 * to it. The confirm step takes the TransactionId that the register step delivered, together with
 * the code the user entered. One instance is shared through getInstance, so every caller of
 * getInstance uses the same client.
 */
package io.cynoren.android.subscribe;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import io.cynoren.android.http.DynamicRestClient;
import io.cynoren.android.http.handler.CynorenHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CynorenPushSubscribeInteractor {

    private final String TAG = "CynorenSDK";

    /**
     * Made once per instance, so callers that go through getInstance all share this one client.
     */
    private DynamicRestClient dynamicRestClient;
    private static CynorenPushSubscribeInteractor cynorenPushSubscribeInteractor;

    public CynorenPushSubscribeInteractor(Context context) {
        this.dynamicRestClient = new DynamicRestClient(context);
    }

    /**
     * Lazily creates one shared instance. The client keeps the application context of the first
     * call, and contexts passed later are ignored.
     */
    public static CynorenPushSubscribeInteractor getInstance(Context context) {
        if (cynorenPushSubscribeInteractor == null) {
            cynorenPushSubscribeInteractor = new CynorenPushSubscribeInteractor(context.getApplicationContext());
        }
        return cynorenPushSubscribeInteractor;
    }

    /**
     * Callbacks for the register and confirm steps. Exactly one of them is expected per request.
     */
    interface OnPushSubscribeListener {
        void onRegisterPhoneNumberSuccess(Integer transactionId);

        void onUserAlreadyRegistered();

        void onRegisterPhoneNumberError(String error);

        void onConfirmPhoneNumberSuccess(JSONObject response);

        void onConfirmPhoneNumberError(String error);

        void onSubscribeSuccess(JSONObject response);
    }

    /**
     * Reports an error at once for a null bundle and sends no request. Otherwise it hands the
     * request to the client and maps the reply: a TransactionId of 42 gives
     * onRegisterPhoneNumberSuccess(42), -1 gives onUserAlreadyRegistered, and a server error or
     * transport failure gives onRegisterPhoneNumberError.
     */
    public void registerPhoneNumber(Bundle bundle, final String phoneNumber, final OnPushSubscribeListener callbackListener) {
        if (bundle == null) {
            Log.v(TAG, "OtpRequestURL is null");
            callbackListener.onRegisterPhoneNumberError("Bundle is empty,see logs");
        }
        else {
            dynamicRestClient.pushSubscribeRequest(bundle, phoneNumber, new CynorenHttpResponseHandler() {
                @Override
                public void onRequestSuccess(JSONObject response) {
                    Integer transactionId;
                    try {
                        // If the response has no TransactionId, it is reported as a register error.
                        transactionId = response.getInt("TransactionId");
                    }
                    catch (JSONException e) {
                        Log.v(TAG, "TransactionId not found");
                        callbackListener.onRegisterPhoneNumberError("TransactionId not found");
                        // The return is required because transactionId is unassigned after the
                        // catch, and it keeps a success callback from following the error.
                        return;
                    }
                    // -1 means the number is already registered
                    if (transactionId != -1) {
                        callbackListener.onRegisterPhoneNumberSuccess(transactionId);
                    }
                    else {
                        callbackListener.onUserAlreadyRegistered();
                    }
                }

                @Override
                public void onRequestError(String message) {
                    callbackListener.onRegisterPhoneNumberError(message);
                }

                @Override
                public void onRequestFailure(Throwable error) {
                    // String.valueOf turns a null message into the text "null" so the log call
                    // gets a string, while the listener still receives the raw, possibly null,
                    // message.
                    Log.v(TAG, String.valueOf(error.getMessage()));
                    callbackListener.onRegisterPhoneNumberError(error.getMessage());
                }
            });
        }
    }

    /**
     * Passes the reply through unparsed: any successful response goes to
     * onConfirmPhoneNumberSuccess, and an error or failure goes to onConfirmPhoneNumberError with
     * its message.
     */
    public void confirmPhoneNumber(Bundle bundle, final String phoneNumber, final Integer transactionId, String confirmCode, final OnPushSubscribeListener callbackListener) {
        dynamicRestClient.pushSubscribeConfirm(bundle, phoneNumber, transactionId, confirmCode, new CynorenHttpResponseHandler() {
            @Override
            public void onRequestSuccess(JSONObject response) {
                callbackListener.onConfirmPhoneNumberSuccess(response);
            }

            @Override
            public void onRequestError(String message) {
                callbackListener.onConfirmPhoneNumberError(message);
            }

            @Override
            public void onRequestFailure(Throwable error) {
                Log.v(TAG, String.valueOf(error.getMessage()));
                callbackListener.onConfirmPhoneNumberError(error.getMessage());
            }
        });
    }
}
