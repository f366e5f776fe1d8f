package com.batch.android.json;

import java.util.Map;

/**
 * Stand-in for the push SDK's JSON object (com.batch.android.json.JSONObject), called members
 * only; the platform's org.json does the work.
 */
public class JSONObject {

    private final org.json.JSONObject json;

    public JSONObject(Map<String, Object> values) {
        json = new org.json.JSONObject(values);
    }

    public JSONObject put(String name, Object value) throws JSONException {
        try {
            json.put(name, value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
