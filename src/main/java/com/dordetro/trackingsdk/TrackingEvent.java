package com.dordetro.trackingsdk;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One tracking event. toString is its stored and sent form: "key=value" pairs with URL-encoded
 * values joined by "&", so it never holds MagnetTrackingSDK's ":" separator. Null values are left
 * out.
 */
final class TrackingEvent {

    private final Map<String, String> fields = new LinkedHashMap<>();

    /**
     * An event of the SDK itself (install, open), with the app version it happened in.
     */
    TrackingEvent(Context context, String productId, String eventId, String eventName, ActionType actionType) {
        this(productId, eventId, actionType);
        fields.put("EventName", eventName);
        fields.put("EventAppVersion", "" + AppInfo.getVersionCode(context));
    }

    /**
     * An event that the app sends.
     */
    TrackingEvent(String productId, String eventId, String category, String action, String label, String value) {
        this(productId, eventId, ActionType.Custom);
        fields.put("Category", category);
        fields.put("Action", action);
        fields.put("Label", label);
        fields.put("Value", value);
    }

    private TrackingEvent(String productId, String eventId, ActionType actionType) {
        fields.put("ProductId", productId);
        fields.put("EventId", eventId);
        fields.put("ActionType", actionType.toString());
        // Events wait in storage until sent, so the time they happened travels with them.
        fields.put("EventTime", "" + System.currentTimeMillis());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getValue() == null)
                    continue;
                if (text.length() > 0)
                    text.append('&');
                text.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return text.toString();
    }
}
