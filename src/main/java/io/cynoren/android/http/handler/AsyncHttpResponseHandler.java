package io.cynoren.android.http.handler;

import android.os.Looper;

import cz.msebera.android.httpclient.Header;

/**
 * loopj's response handler without the headers: its callbacks are forwarded to the forms below,
 * on the given looper (the caller's, when it is null).
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    public AsyncHttpResponseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, responseBody, error);
    }

    public abstract void onSuccess(int statusCode, byte[] responseBody);

    public abstract void onFailure(int statusCode, byte[] responseBody, Throwable error);
}
