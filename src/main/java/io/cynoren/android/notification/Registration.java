/*
 * Background job that turns intents into HTTP POSTs to the push-registration host. onHandleWork
 * picks a handler by intent action. register obtains a push token, builds the body with
 * ParameterUtils.registerJson and records in preferences whether the reply reported panelStatus 1.
 * The delivered and opened handlers send report bodies for a message id. All three handlers go
 * through sendToServer and catch and log their own exceptions, so a failed call simply ends that
 * step with no retry.
 */
package io.cynoren.android.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * JobIntentService runs onHandleWork on a background thread, so the blocking token wait and
 * network calls below stay off the main thread.
 */
public class Registration extends JobIntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    static final String TAG = "Registration";
    // The push-registration host, to which each call appends its path, such as "/pn_register".
    private final String pnHost = System.getProperty("cynoren.pn", "https://pn.push-service.example");
    String availableProvider = "";
    /**
     * Action strings for intents sent to this service; onHandleWork matches actions with exact
     * equals.
     */
    protected static final String REGISTER_ACTION = "com.netcore.registration.register";
    protected static final String REPLY_ACTION = "com.netcore.notification.replied";
    protected static final String LOGIN_ACTION = "com.netcore.registration.login";
    protected static final String LOGOUT_ACTION = "com.netcore.registration.logout";
    protected static final String DEREGISTER_ACTION = "com.netcore.registration.deregister";
    protected static final String PROFILE_PUSH = "com.netcore.analytics.profilePush";
    protected static final String APP_EVENT_TRACK = "com.netcore.analytics.eventTracking";

    SharedPreferences settings;
    SharedPreferences.Editor editor;
    static final int REQUEST_CHECK_SETTINGS = 100;
    static final long MIN_DISTANCE_INTERVAL = 0;
    static final long MIN_TIME_INTERVAL = 0;

    GoogleApiClient googleApiClient;
    PendingResult<LocationSettingsResult> pendingResult;
    LocationRequest locationRequest;
    LocationSettingsRequest.Builder locSettingsBuilder;
    LocationManager locationManager;
    static final long FATEST_INTERVAL = 1000;
    static final long INTERVAL = 1000 * 5;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // A null intent or action is ignored, which also keeps the equals calls below from
        // throwing.
        if(intent == null || intent.getAction() == null)
            return;

        // The three strings differ, so an action matches at most one check. Any other action,
        // including the other declared action constants, does nothing here.
        if (intent.getAction().equals(REGISTER_ACTION)) register(intent);
        if (intent.getAction().equals("com.netcore.notification.delivered")) sendDelivered(intent);
        if (intent.getAction().equals("com.netcore.notification.opened")) sendOpened(intent);

    }


    /**
     * Steps, in order: wait for a token, read the extras, POST to /pn_register, then parse the
     * reply to set expiredFlag.
     */
    private void register(Intent intent) {
        try {
            SharedPreferences pref =
                    getApplicationContext().getSharedPreferences(
                            "ah_firebase", Context.MODE_PRIVATE);
            String token = pref.getString(
                    "regId", null);
            FirebaseInstanceId fid = FirebaseInstanceId.getInstance();
            // Same wait as ParameterUtils.getTokenFromPrefs: the loop exits only once it has a
            // non-empty token, so the log line below always follows a successful token read.
            while (token == null || token.equalsIgnoreCase("")){
                token=fid.getToken();
            }
            Log.i("Registration", "FCM Registration done");
            // An extra missing from the intent comes back null, and the builder writes it as a
            // JSON null.
            String applicationId = intent.getStringExtra("appid");
            String pushId = intent.getStringExtra("pushid");
            String identity = intent.getStringExtra("identity");
            String eventId = intent.getStringExtra("eventid");
            String tx = intent.getStringExtra("tx");
            String sessionId = intent.getStringExtra("sessionid");

            String result = sendToServer(pnHost + "/pn_register",ParameterUtils.registerJson(this,applicationId, pushId,identity,token,eventId,tx,sessionId).toString());
            // An error reply or a network failure makes sendToServer return an empty string, which
            // JSONObject cannot parse. The resulting JSONException is caught below, and
            // expiredFlag is left unchanged.
            JSONObject jsonObject = new JSONObject(result);
            // panelStatus 1 stores expiredFlag 0. Any other value, or a missing key (which
            // defaults to 0), stores 1. For example, a reply of {"panelStatus":2} stores 1.
            int clientStatus = jsonObject.optInt("panelStatus",0);
            SharedPreferences sharedPreferences = getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor spEditor = sharedPreferences.edit();
            if(clientStatus == 1){
                spEditor.putInt("expiredFlag",0);
            }
            else{
                spEditor.putInt("expiredFlag",1);
            }

            // commit writes synchronously, which is acceptable here because the job already runs
            // off the main thread.
            spEditor.commit();
        } catch (Exception e) {
            Log.d(TAG, "Failed to register", e);
        }
    }

    /**
     * Sends the delivery report for the message id in the trid extra and ignores the reply.
     */
    private void sendDelivered(Intent intent) {
        try {
            String trid = intent.getStringExtra("trid");
            sendToServer(pnHost + "/pn_deliver", ParameterUtils.deliveredJson(this,trid).toString());
        } catch (Exception e) {
            Log.d(TAG, "Failed to send Delivery status ", e);
        }
    }

    /**
     * Works like sendDelivered, but posts the open body to /pn_open; the reply is ignored.
     */
    private void sendOpened(Intent intent) {
        try {
            String trid = intent.getStringExtra("trid");
            sendToServer(pnHost + "/pn_open", ParameterUtils.openJson(this,trid).toString());
        } catch (Exception e) {
            Log.d(TAG, "Failed to send is opened status ", e);
        }
    }

    /**
     * Posts the JSON, form-encoded, as one form field named data and returns the response body.
     * Any failure returns "", so callers cannot tell an empty reply from an error.
     */
    private String sendToServer (String url, String json) {
        // Uri.encode percent-encodes the whole JSON, so characters such as & and = inside it
        // cannot split it into extra form fields.
        String data = "data=" + Uri.encode(json);
        String returnString = "";
        try {

            URL endpoint = new URL(url);
            SharedPreferences mPreferences = this.getApplicationContext().getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);
            SharedPreferences spAttribution = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // The User-Agent header is taken from the attribution preferences file that
            // checkAttribution also reads.
            String userAgent = spAttribution.getString("userAgent", null);
            HttpURLConnection urlConnection = (HttpURLConnection) endpoint.openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("User-Agent", userAgent);

            OutputStreamWriter osw = new OutputStreamWriter(
                    urlConnection.getOutputStream());
            osw.write(data);
            osw.flush();
            osw.close();
            int status = urlConnection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
            }
            //reads the response
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer result = new StringBuffer();
            String line;
            boolean flag = false;
            String newLine = System.getProperty("line.separator");
            // Lines are joined with the platform separator only between them. Two lines a and b
            // therefore become a, separator, b, with nothing after the last line.
            while((line = reader.readLine()) != null) {
                result.append(flag ? newLine: "").append(line);
                flag = true;
            }
            returnString = result.toString();

            Log.d(TAG, "POST: " + url + " ->  " + data + " --- "+urlConnection.getResponseCode()+" "+urlConnection.getResponseMessage()+"   "+result.toString());

        } catch (Exception e) {
        }
        return returnString;
    }

    /**
     * Returns true only when Play services report SUCCESS; every other status, such as a missing
     * or outdated install, gives false.
     */
    private boolean hasActiveGooglePlayServices(Context context){
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        return status == ConnectionResult.SUCCESS;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logs the failure result; no reconnect is attempted.
        Log.d(TAG, "Connection failed: " + connectionResult.toString());
    }

    /**
     * These location-provider callbacks are plain methods, not overrides, because the class
     * implements only the two GoogleApiClient callback interfaces.
     */
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onProviderDisabled(String provider) {

    }
}
