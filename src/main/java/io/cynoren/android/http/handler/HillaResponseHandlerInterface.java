package io.cynoren.android.http.handler;

import org.json.JSONObject;

/**
 * The same three callbacks as CynorenHttpResponseHandler, without its envelope parsing.
 */
public interface HillaResponseHandlerInterface {
    public void onRequestSuccess(JSONObject jsonObject);
    public void onRequestError(String message);
    public void onRequestFailure(Throwable e);
}
