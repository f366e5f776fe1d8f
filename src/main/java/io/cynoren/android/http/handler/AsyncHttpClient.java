package io.cynoren.android.http.handler;

/**
 * The SDK's HTTP client: loopj's asynchronous client, under the SDK's own name.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
