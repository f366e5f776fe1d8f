/*
 * Builds the JSON bodies for push registration, delivery reports and open reports. Each builder
 * first calls loadAppInfo, which refills the shared static fields from a private preferences file.
 * It then writes the request fields, device fields from Build and a 12-digit local timestamp.
 * Finally it passes the open stringer to checkAttribution, which appends recent attribution
 * parameters, and closes the object. The delivery and open bodies read the push token through
 * getTokenFromPrefs, while registration receives its token as an argument.
 */
package io.cynoren.android.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;

public class ParameterUtils {

    protected static final String TAG = "ParameterUtils";

    /**
     * Cached values that each loadAppInfo call overwrites; the builders read them right after that
     * call, so they always reflect the latest load.
     */
    protected static String mApplicationId = "";
    protected static String mOsType = "";
    protected static String mPushId = "";
    protected static String mIdentity = "";
    protected static String mOsVersion = "";
    protected static String mAppName = "";
    protected static String mAppVersion = "";
    protected static String mSdkVersion = "";
    protected static String mLat = "";
    protected static String mLng = "";
    protected static String lastIdentity = "";

    /**
     * Values of the action key, which tell the server which event a delivered or open body
     * reports.
     */
    protected static String mDeliveredAction = "delivered";
    protected static String mOpenAction = "open";
    protected static String mRepliedAction = "replied";

    protected static String mAdId = "";

    /**
     * Unlike the other builders, this one takes appid, pushid and identity from its arguments, not
     * from the values loadAppInfo has just stored. The token also comes in as an argument instead
     * of being read from preferences.
     */
    static JSONStringer registerJson(Context applicationContext, String applicationId, String pushId, String identity,String token,String eventId,String tx, String sessionId) throws Exception {
        loadAppInfo(applicationContext);

        // Local time as two-digit year, month, day, hour, minute and second, parsed into a Long so
        // that cts is sent as a JSON number rather than a string.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss",Locale.getDefault());
        String cts = formatter.format(new Date());
        // Convert string into Long
        Long ctsLong = Long.valueOf(cts);


        JSONStringer json = new JSONStringer()
                .object()

                .key("appid").value(applicationId)
                .key("pushid").value(pushId)
                .key("eventid").value(eventId)
                .key("sessionid").value(sessionId)
                .key("identity").value(identity)
                .key("tx").value(tx)
                .key("token").value(token)

                .key("ostype").value(mOsType)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(mOsVersion)
                .key("appname").value(mAppName)
                .key("appversion").value(mAppVersion)
                .key("sdkversion").value(mSdkVersion)
                .key("cts").value(ctsLong);

        // An empty stored coordinate becomes null, so the body carries a JSON null for lat or lng.
        // This overwrites the shared field, but the next loadAppInfo reloads it. The delivered and
        // open bodies skip this step and send the empty string as it is.
        if(mLat.equals("")){
            mLat = null;
        }
        if(mLng.equals("")){
            mLng = null;
        }

        json = json.key("lat").value(mLat)
                .key("lng").value(mLng);

        // Attribution keys are added before endObject so that they land inside the same object.
        json = checkAttribution(applicationContext, json);

        return json.endObject();
    }

    /**
     * Missing preference keys become empty strings rather than null. OS type and SDK version are
     * fixed strings, and the OS version comes from Build.VERSION.RELEASE.
     */
    static void loadAppInfo(Context applicationContext) {
        SharedPreferences mPreferences = applicationContext.getSharedPreferences("NetcorePrefsFile", Context.MODE_PRIVATE);

        mApplicationId = mPreferences.getString("app_id", "");
        mPushId = mPreferences.getString("pushId","");
        mIdentity = mPreferences.getString("identity","");

        mOsType = "Android";
        mOsVersion = String.valueOf(Build.VERSION.RELEASE);
        mSdkVersion = "1.0.9";
        mLat = mPreferences.getString("user_latitude","");
        mLng = mPreferences.getString("user_longitude","");

    }

    /**
     * Builds the delivery report for message id trid with the delivered action value. The ids come
     * from preferences and the token comes from getTokenFromPrefs, which can block until a token
     * exists.
     */
    static JSONStringer deliveredJson(Context applicationContext, String trid) throws Exception {
        loadAppInfo(applicationContext);

        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss",Locale.getDefault());
        String cts = formatter.format(new Date());
        // Convert string into Long
        Long ctsLong = Long.valueOf(cts);

        String token=getTokenFromPrefs(applicationContext);


        JSONStringer json = new JSONStringer()
                .object()
                .key("cts").value(ctsLong)
                .key("appid").value(mApplicationId)
                .key("pushid").value(mPushId)
                .key("identity").value(mIdentity)
                .key("trid").value(trid)
                .key("ostype").value(mOsType)
                .key("token").value(token)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(mOsVersion)
                .key("appname").value(mAppName)
                .key("appversion").value(mAppVersion)
                .key("sdkversion").value(mSdkVersion)
                .key("lat").value(mLat)
                .key("lng").value(mLng)
                .key("action").value(mDeliveredAction);

        json = checkAttribution(applicationContext, json);

        return json.endObject();
    }

    /**
     * Writes the same keys in the same order as deliveredJson; the only difference is the action
     * value.
     */
    static JSONStringer openJson(Context applicationContext, String trid) throws Exception {
        loadAppInfo(applicationContext);

        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss",Locale.getDefault());
        String cts = formatter.format(new Date());
        // Convert string into Long
        Long ctsLong = Long.valueOf(cts);

        String token=getTokenFromPrefs(applicationContext);

        JSONStringer json = new JSONStringer()
                .object()
                .key("cts").value(ctsLong)
                .key("appid").value(mApplicationId)
                .key("pushid").value(mPushId)
                .key("identity").value(mIdentity)
                .key("trid").value(trid)
                .key("ostype").value(mOsType)
                .key("token").value(token)
                .key("make").value(Build.MANUFACTURER)
                .key("model").value(Build.MODEL)
                .key("osversion").value(mOsVersion)
                .key("appname").value(mAppName)
                .key("appversion").value(mAppVersion)
                .key("sdkversion").value(mSdkVersion)
                .key("lat").value(mLat)
                .key("lng").value(mLng)
                .key("action").value(mOpenAction);
        json = checkAttribution(applicationContext, json);

        return json.endObject();
    }

    /**
     * Stores the given value in lastIdentity and does nothing else.
     */
    static void loadLastIdentity(String Identity) {
        lastIdentity = Identity;
    }

    /**
     * Appends the query parameters of the stored attribution URI, but only when the stored session
     * time lies less than one hour (60 × 60 × 1000 = 3,600,000 ms) before now. With no stored
     * time, the default of 0 makes the difference the whole epoch time, so nothing is added.
     */
    private static JSONStringer checkAttribution(Context applicationContext, JSONStringer json) {
        SharedPreferences spAttribution = applicationContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Uri uri = Uri.parse(spAttribution.getString("attributionParams", ""));
        long storedTime = spAttribution.getLong("attributionSession", 0);
        Set<String> attribSet = uri.getQueryParameterNames();
        try {
            if(System.currentTimeMillis() - storedTime < 60* 60 * 1000) {
                Iterator iterator = attribSet.iterator();
                while (iterator.hasNext()) {
                    String attribKey = (String) iterator.next();
                    // Three known names are renamed to short keys: __stm_id becomes atci,
                    // __stm_medium becomes atcm and __stm_source becomes atcs. The name __sta is
                    // dropped, and every other name is copied under its own name with its first
                    // value.
                    if (attribKey.equals("__stm_id")) {
                        json = json.key("atci").value(uri.getQueryParameter(attribKey));
                    } else if (attribKey.equals("__stm_medium")) {
                        json = json.key("atcm").value(uri.getQueryParameter(attribKey));
                    } else if (attribKey.equals("__stm_source")) {
                        json = json.key("atcs").value(uri.getQueryParameter(attribKey));
                    } else if (attribKey.equals("__sta")){
                        // "__sta" is not forwarded
                    } else {
                        json = json.key(attribKey).value(uri.getQueryParameter(attribKey));
                    }
                }
            }
        }
        catch (JSONException je) {
            // A JSONException ends the loop early. Keys already written stay in the stringer,
            // which is still returned so the caller can close the object.
            Log.d("API",je.toString());
        }

        return json;
    }
    /**
     * Returns the regId stored in the ah_firebase preferences. When that value is null or empty,
     * it calls FirebaseInstanceId.getToken repeatedly until a non-empty token comes back, so it
     * never returns null or an empty string.
     */
    private static String getTokenFromPrefs(Context applicationContext){
        SharedPreferences pref = applicationContext.getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        String token = pref.getString(
                "regId", null);
        FirebaseInstanceId fid = FirebaseInstanceId.getInstance();
        while (token == null || token.equalsIgnoreCase("")){
            token=fid.getToken();
        }
        return token;
    }
}
