package io.cynoren.android.notification;

import android.os.HandlerThread;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.cynoren.android.http.RestClient;
import io.cynoren.android.http.handler.CynorenHttpResponseHandler;
import io.cynoren.android.subscribe.model.CynorenKey;
import io.cynoren.android.utils.LocalStorage;
import io.cynoren.android.utils.Validator;

import org.json.JSONObject;

/*
        Firebase Token refresh Service
        if we can refresh our token, this method will called automatic.
 */

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /*
        Firebase refresh token
     */

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        Log.d("Cynoren FireBase ", "Refreshed token: " + refreshedToken);

        //save token
        LocalStorage.save(this,"pushToken",refreshedToken);

        CynorenKey cynorenKey = new CynorenKey(this);
        cynorenKey = cynorenKey.getKeys();
        String appId = cynorenKey.getAppId();


        // The server is updated only when an app id exists. The token is saved locally either way,
        // and Cynoren.init reads it from there.
        if (!Validator.stringIsNullOrEmpty(appId)) {
            // Response callbacks are delivered on this thread's looper. The thread is started
            // first, because getLooper only returns one for a started thread.
            HandlerThread handlerThread = new HandlerThread("refreshTokenFirebase");
            handlerThread.start();
            final RestClient client = new RestClient(this);
            // The outcome is not acted on. A failed update leaves only the locally saved token.
            client.updateRegistrationId(appId, refreshedToken, new CynorenHttpResponseHandler(handlerThread.getLooper()){

                @Override
                public void onRequestSuccess(JSONObject jsonObject) {

                }

                @Override
                public void onRequestError(String s) {

                }

                @Override
                public void onRequestFailure(Throwable throwable) {

                }

                @Override
                public void onFinish() {
                    handlerThread.quit();
                }
            });
        }
    }
}
