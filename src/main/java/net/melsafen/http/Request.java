package net.melsafen.http;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * One HTTP request, and what its transport learnt of the answer.
 */
public class Request {

    public enum Method {
        GET, POST
    }

    /**
     * Byte offset to resume from; -1 asks for the whole answer.
     */
    public long offset = -1;
    public Method method;
    public String url;
    public SSLSocketFactory sslSocketFactory;
    public boolean acceptGzip = true;
    public Map<String, String> headers;
    /**
     * The body goes under "param", as a RequestBody.
     */
    public Map<String, Object> params;
    public long contentLength;
    public int responseCode;
    public String errorText;

    public Request(Method method, String url) {
        this.method = method;
        this.url = url;
    }
}
