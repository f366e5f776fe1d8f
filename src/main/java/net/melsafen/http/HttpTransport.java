/*
 * Opens an HTTP connection for a Request, always sending it as POST with a JSON content type, and
 * hands back a stream for the reply body. A 200 reply returns a stream unwrapped for gzip or
 * deflate. Any other status stores the code and the error body on the request and returns null. An
 * exception stores its text on the request and is rethrown as a RuntimeException.
 */
package net.melsafen.http;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpTransport extends Transport {

    public HttpTransport(Request request, Listener listener) {
        super(request, listener);
    }

    /**
     * Requests with an offset other than -1, or with the GET method, throw. Every other method
     * reaches openConnection, which sends POST whatever method was asked for.
     */
    @Override
    protected InputStream openStream(Request request) {
        if (request.offset != -1)
            throw new RuntimeException("Not Implemented");

        if (Request.Method.GET.equals(request.method)) {
            throw new RuntimeException("Not Implemented");
        } else {
            return openConnection(request);
        }

    }

    @Override
    protected void onFinish() {
    }

    protected InputStream openConnection(Request request) {

        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.url);
            connection = (HttpURLConnection) url.openConnection();

            // The custom socket factory is applied only to https URLs; plain http ignores it.
            if ("https".equals(url.getProtocol()) && request.sslSocketFactory != null) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) connection;
                httpsConn.setSSLSocketFactory(request.sslSocketFactory);
            }

            // Connect and read each wait up to 30 * 1000 ms, that is 30 seconds.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setInstanceFollowRedirects(true);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Accept-Encoding", request.acceptGzip ? "gzip, deflate" : "deflate");
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

            connection.setDoInput(true);
            connection.setUseCaches(false);
            if (keepAlive)
                connection.setRequestProperty("Connection", "Keep-Alive");
            else
                connection.setRequestProperty("Connection", "close");

            connection.setRequestProperty("User-Agent", "Examplesoft/Mobile FW");

            // Caller headers are set after the defaults, and setRequestProperty replaces an
            // existing value, so a caller can override Content-Type, Connection or User-Agent.
            if (request.headers != null)
                for (String header : request.headers.keySet()) {
                    connection.setRequestProperty(header, request.headers.get(header));
                }

            if (request.params != null) {
                // Only the RequestBody under the key "param" is sent, as its optional prefix
                // followed by the body in UTF-8. Without it, no output stream is opened.
                RequestBody requestBody = (RequestBody) request.params.get("param");
                if (requestBody != null) {
                    connection.setDoOutput(true);
                    final OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                    if (requestBody.getPrefix() != null) {
                        wr.write(requestBody.getPrefix());
                    }
                    wr.write(requestBody.getBody());
                    wr.flush();
                }
            }

            // Reading the status sends the request and waits for the reply headers.
            int responseCode = connection.getResponseCode();

            // Response headers are applied before the status is checked, so error replies pass
            // them on too.
            applyResponseHeaders(connection);

            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    // getContentLength is -1 when the server gives no length.
                    request.contentLength = connection.getContentLength();

                    if ("gzip".equals(connection.getContentEncoding())) {
                        return new GZIPInputStream(connection.getInputStream());
                    } else {
                        // Clears acceptGzip on the request when the reply is not gzip. Later sends
                        // of this same request then ask only for deflate. A deflate reply is
                        // inflated.
                        request.acceptGzip = false;
                        return "deflate".equals(connection.getContentEncoding())
                                ? new InflaterInputStream(connection.getInputStream()) : connection.getInputStream();
                    }

                default:
                    request.responseCode = responseCode;
            }

        } catch (Exception e) {
            request.errorText = String.valueOf(e);
            // Only the message travels with the new exception; the full text stays in errorText.
            throw new RuntimeException(e.getMessage());
        }
        try {
            // Failures while reading the error body are ignored.
            request.errorText = readStream(connection.getErrorStream());
        } catch (Exception e) {

        }
        return null;
    }

}
