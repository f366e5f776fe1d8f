/*
 * Posts analytics records to one server as JSON. Each of the three public calls builds a flat JSON
 * object from name-value pairs with json() and hands it to post(). post() sends that object as the
 * "param" body through HttpTransport and reads errorCode and id from the reply. The client keeps
 * no state of its own, and getInstance hands out one instance, made on first use.
 */
package net.melsafen.amaroid.client;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import net.melsafen.http.HttpTransport;
import net.melsafen.http.Listener;
import net.melsafen.http.Request;
import net.melsafen.http.RequestBody;
import net.melsafen.jhub.json.JsonSuccess;

/**
 * Client of the analytics server (setting melsafen.analytics): creates sessions and sends events
 * and screens as JSON through HttpTransport. Each call blocks its thread and answers a JsonSuccess,
 * never null; a call that got no answer has error code -1.
 */
public class AnalyticsClient {

    private static AnalyticsClient instance;

    /**
     * Synchronized so that two first callers cannot each create an instance.
     */
    public static synchronized AnalyticsClient getInstance() {
        if (instance == null)
            instance = new AnalyticsClient();
        return instance;
    }

    /**
     * Answers the new session's id, which is null when the server made none.
     */
    public JsonSuccess createSession(String packageName, String versionName, int versionCode, String appKey,
                                    String channelName, String sourceName, String brand, String model,
                                    int apiLevel, String screen, int densityDpi, long featureMask, long nativeMask,
                                    String androidId, String imei, String userId, String appCode) {
        return post("session", json("packageName", packageName, "versionName", versionName,
                "versionCode", versionCode, "appKey", appKey, "channelName", channelName, "sourceName", sourceName,
                "brand", brand, "model", model, "apiLevel", apiLevel, "screen", screen, "densityDpi", densityDpi,
                "featureMask", featureMask, "nativeMask", nativeMask, "androidId", androidId, "imei", imei,
                "userId", userId, "appCode", appCode));
    }

    public JsonSuccess sendEvent(Long sessionId, Long code, String category, String action, String label, String appCode) {
        return post("event", json("sessionId", sessionId, "code", code, "category", category, "action", action,
                "label", label, "appCode", appCode));
    }

    public JsonSuccess sendScreen(Long sessionId, String screenName, String appCode) {
        return post("screen", json("sessionId", sessionId, "screenName", screenName, "appCode", appCode));
    }

    /**
     * Null values are left out.
     */
    private static JSONObject json(Object... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            // Reads the varargs as name, value, name, value. An odd count fails with
            // ArrayIndexOutOfBoundsException on the last name, and a name that is not a String
            // fails the cast.
            for (int i = 0; i < namesAndValues.length; i += 2)
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
        } catch (JSONException e) {
            // Rethrown unchecked so that the public calls declare no checked exception.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static JsonSuccess post(String path, JSONObject body) {
        Request request = new Request(Request.Method.POST, System.getProperty("melsafen.analytics") + path);
        request.params = new HashMap<>();
        request.params.put("param", new RequestBody(null, body.toString()));
        // A one-element array is used because the anonymous listener may only capture effectively
        // final locals. It starts at error code -1 with no id, and that stays the answer when
        // onFailure runs or the body is not JSON.
        final JsonSuccess[] answer = {new JsonSuccess(-1, null)};
        new HttpTransport(request, new Listener() {
            @Override
            public void onSuccess(Request request, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply without errorCode also gives -1. An id that is not a number makes
                    // getLong throw before the assignment, so the default answer stands. Example:
                    // {"errorCode":0,"id":42} gives code 0 and id 42.
                    answer[0] = new JsonSuccess(json.optInt("errorCode", -1), json.has("id") ? json.getLong("id") : null);
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onFailure(Request request) {
            }
        }).run();
        // Read only after run() has returned; Transport.run reports to the listener on the calling
        // thread, so answer[0] is settled by now.
        return answer[0];
    }
}
