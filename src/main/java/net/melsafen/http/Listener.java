package net.melsafen.http;

/**
 * Told the outcome of one request that a Transport carried.
 */
public interface Listener {

    /**
     * The server answered 200 with this body.
     */
    void onSuccess(Request request, String response);

    /**
     * No answer body came; request.responseCode and request.errorText tell why, where known.
     */
    void onFailure(Request request);
}
