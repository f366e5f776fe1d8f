package com.batch.android.json;

/**
 * Stand-in for the push SDK's JSON error (com.batch.android.json.JSONException), called members
 * only.
 */
public class JSONException extends Exception {

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
