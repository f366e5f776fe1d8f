/*
 * Wraps three RestClient requests: service info, phone registration and code confirmation. Each
 * request method passes RestClient an anonymous CynorenHttpResponseHandler that captures the
 * caller's OnSubscribeListener, so results arrive later through that listener rather than as
 * return values. Server errors and transport failures both end in the same error callback for
 * their flow. Only registration reads the response body, taking TransactionId and treating -1 as
 * an already registered user. One RestClient per instance serves all three requests.
 */
package io.cynoren.android.subscribe;

import android.content.Context;
import android.util.Log;

import io.cynoren.android.http.RestClient;
import io.cynoren.android.http.handler.CynorenHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each RestClient response into exactly one OnSubscribeListener callback.
 */
public class CynorenSubscribeInteractor {


    /**
     * Each flow has its own success and error callbacks, and registration has a third outcome,
     * onUserAlreadyRegistered, besides success and error.
     */
    interface OnSubscribeListener {
        void onServiceInfoSuccess(JSONObject result);

        void onRegisterPhoneNumberSuccess(Integer transactionId);

        void onUserAlreadyRegistered();

        void onConfirmPhoneNumberSuccess(JSONObject result);

        void onSubscribeSuccess(JSONObject result);


        void onServiceInfoError(String message);

        void onRegisterPhoneNumberError(String message);

        void onConfirmPhoneNumberError(String message);
    }

    private final String TAG = "CynorenSDK";
    /**
     * Lazy, unsynchronized singleton. The first caller's application Context builds the only
     * RestClient, and later getInstance calls ignore their argument.
     */
    private static CynorenSubscribeInteractor cynorenSubscribeInteractor;
    private RestClient restClient;

    /**
     * Public, so a caller can also build a separate instance with its own RestClient instead of
     * going through getInstance.
     */
    public CynorenSubscribeInteractor(Context context) {
        restClient = new RestClient(context);
    }

    public static CynorenSubscribeInteractor getInstance(Context context) {
        if (cynorenSubscribeInteractor == null) {
            // The stored RestClient is built from the application Context, not from whatever
            // Context (for example an Activity) the first caller passed in.
            cynorenSubscribeInteractor = new CynorenSubscribeInteractor(context.getApplicationContext());
        }
        return cynorenSubscribeInteractor;
    }

    /**
     * The response JSON is handed on unchanged; a server error message and a transport failure
     * both end in onServiceInfoError.
     */
    public void serviceInfo(String appid, final OnSubscribeListener onSubscribeListener) {
        restClient.getServiceInfo(appid, new CynorenHttpResponseHandler() {
            @Override
            public void onRequestSuccess(JSONObject response) {
                onSubscribeListener.onServiceInfoSuccess(response);
            }

            @Override
            public void onRequestError(String message) {
                onSubscribeListener.onServiceInfoError(message);
            }

            @Override
            public void onRequestFailure(Throwable error) {
                // Any exception thrown while logging is swallowed so the listener call below still
                // runs; the message passed on may be null when the Throwable has none.
                try {
                    Log.v(TAG, error.getMessage());
                } catch (Exception e) {

                }
                onSubscribeListener.onServiceInfoError(error.getMessage());
            }

        });
    }


    public void subscribePhoneNumber(String appId, String PhoneNumber, String operator, final OnSubscribeListener onSubscribeListener) {

        restClient.subscribeRequest(appId, PhoneNumber, operator, new CynorenHttpResponseHandler() {
            @Override
            public void onRequestSuccess(JSONObject response) {

                Integer transactionId;
                try {
                    // If TransactionId is absent or not an int, it is reported as a register error.
                    transactionId = response.getInt("TransactionId");
                } catch (JSONException e) {
                    Log.v(TAG, "TransactionId not found");
                    onSubscribeListener.onRegisterPhoneNumberError("TransactionId not found");
                    return;
                }
                // The code treats -1 as already registered: a TransactionId of 4521 calls
                // onRegisterPhoneNumberSuccess(4521), while -1 calls onUserAlreadyRegistered and
                // no register callback.
                if(transactionId != -1) {
                    onSubscribeListener.onRegisterPhoneNumberSuccess(transactionId);
                          } else{
                    onSubscribeListener.onUserAlreadyRegistered();
                }
            }

            @Override
            public void onRequestError(String message) {
                // A server error message ends in the same callback as a missing TransactionId, so
                // the listener cannot tell the two apart.
                onSubscribeListener.onRegisterPhoneNumberError(message);
            }

            @Override
            public void onRequestFailure(Throwable error) {
                try {
                    Log.v(TAG, error.getMessage());
                } catch (Exception e) {

                }
                onSubscribeListener.onRegisterPhoneNumberError(error.getMessage());
            }
        });

    }


    /**
     * The transactionId is the kind delivered by onRegisterPhoneNumberSuccess; on success the raw
     * response JSON is passed on without being read.
     */
    public void confirmPhoneNumber(String appId, String phoneNumber, Integer transactionId, String confirmCode, final OnSubscribeListener onSubscribeListener) {

        restClient.subscribeConfirm(appId, phoneNumber, transactionId, confirmCode, new CynorenHttpResponseHandler() {
            @Override
            public void onRequestSuccess(JSONObject response) {
                onSubscribeListener.onConfirmPhoneNumberSuccess(response);
            }

            @Override
            public void onRequestError(String message) {
                onSubscribeListener.onConfirmPhoneNumberError(message);
            }

            @Override
            public void onRequestFailure(Throwable error) {
                try {
                    Log.v(TAG, error.getMessage());
                } catch (Exception e) {

                }
                onSubscribeListener.onConfirmPhoneNumberError(error.getMessage());
            }
        });

    }

}
