/*
 * Registers the device with the server for push messages once, and reports the stored device id on
 * each start. init first reports a saved AppInDeviceId, then skips registration when
 * PushExpireFlag is 1. Otherwise it reads the app id from CynorenKey and the push token, calls
 * registerDevice, and on success saves the flag and the AppInDeviceId returned in Result. Those
 * two saved values are what make later calls skip registration and report the device.
 */
package io.cynoren.android.notification;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import io.cynoren.android.behavioral.TrackBehavioral;
import io.cynoren.android.http.RestClient;
import io.cynoren.android.http.handler.CynorenHttpResponseHandler;
import io.cynoren.android.subscribe.model.CynorenKey;
import io.cynoren.android.utils.LocalStorage;
import io.cynoren.android.utils.Validator;

import org.json.JSONException;
import org.json.JSONObject;

/* Cynoren
    Entry point of the Cynoren SDK, registers the device for push notifications.
 */

public class Cynoren {

    private final static String TAG = "CynorenSDK";

    /*
     initialize Cynoren SDK
     */

    @SuppressWarnings("ConstantConditions")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public synchronized static void init(@NonNull final Application application) {
        // The id exists only after an earlier successful registration, so the first init on a
        // device reports nothing here.
        if(LocalStorage.get(application.getApplicationContext()).contains("AppInDeviceId")) {
            String appInDeviceId = LocalStorage.get(application.getApplicationContext()).getString("AppInDeviceId","");
            TrackBehavioral.getInstance(application.getApplicationContext()).deviceBehavioral(appInDeviceId,1);
        }
        final int flagSave =  LocalStorage.get(application.getApplicationContext()).getInt("PushExpireFlag",0);

        if(flagSave == 1){

            Log.i(TAG,"FCM is Already Registered\n");

        }else{
            if (application == null || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                Log.d(TAG, "Application instance is null | Android version is too old");

                return;
            }

            // A token saved under pushToken by the token refresh service wins, and the Firebase
            // token is only the fallback, though getToken() is called either way because the
            // argument is evaluated first.
            final String token = LocalStorage.sharedPreferences.getString("pushToken",FirebaseInstanceId.getInstance().getToken());

            CynorenKey cynorenKey = new CynorenKey(application.getApplicationContext());
            cynorenKey = cynorenKey.getKeys();
            final String appId = cynorenKey.getAppId();

            // With no app id no request is sent and nothing is saved, so the next init tries
            // again.
            if (!Validator.stringIsNullOrEmpty(appId)) {

                /*
                    try register device!
                 */

                final RestClient client = new RestClient(application.getApplicationContext());
                client.registerDevice(appId, token, new CynorenHttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(JSONObject jsonObject) {
                        Log.i(TAG,"Cynoren Registration done");
                        // The flag is saved only when a token was sent, so a registration made
                        // with a null token is repeated on the next init.
                        if(token != null)
                            LocalStorage.save(application.getApplicationContext(),"PushExpireFlag",1);

                        try {
                            final String AppInDeviceId = jsonObject.getString("AppInDeviceId");

                            LocalStorage.save(application.getApplicationContext(),"AppInDeviceId",AppInDeviceId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestError(String s) {
                        Log.i(TAG,s);
                    }

                    @Override
                    public void onRequestFailure(Throwable throwable) {
                        Log.i(TAG,String.valueOf(throwable.getMessage()));
                    }
                });
            }
        }
    }
}
