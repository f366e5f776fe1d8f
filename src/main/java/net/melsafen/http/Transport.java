package net.melsafen.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Carries one Request: run() opens the subclass's stream, reads the answer and reports it to the
 * Listener, all on the calling thread.
 */
public abstract class Transport implements Runnable {

    protected final Request request;
    private final Listener listener;
    /**
     * Whether to ask for a kept-alive connection; the server's Connection header decides it.
     */
    protected boolean keepAlive = true;

    public Transport(Request request, Listener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * Sends the request; returns the answer body, or null when the server answered an error.
     */
    protected abstract InputStream openStream(Request request);

    /**
     * Runs once the request is done, whatever its outcome.
     */
    protected abstract void onFinish();

    @Override
    public void run() {
        String response = null;
        try {
            InputStream stream = openStream(request);
            if (stream != null)
                response = readStream(stream);
        } catch (Exception e) {
            if (request.errorText == null)
                request.errorText = String.valueOf(e);
        } finally {
            onFinish();
        }
        if (response != null)
            listener.onSuccess(request, response);
        else
            listener.onFailure(request);
    }

    protected void applyResponseHeaders(HttpURLConnection connection) {
        keepAlive = !"close".equalsIgnoreCase(connection.getHeaderField("Connection"));
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    protected String readStream(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            stream.close();
        }
    }
}
