package com.dordetro.trackingsdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends one stored event, with the device data of an AdRequest, to the tracking server (setting
 * dordetro.tracking) on a thread of its own, then tells the listener on that thread.
 */
final class EventSender {

    private final Context context;
    private final String event;

    EventSender(Context context, String event) {
        this.context = context;
        this.event = event;
    }

    void send(final TrackingServiceListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (post())
                    listener.trackingSuccessful(event);
                else
                    listener.trackingFailed();
            }
        }).start();
    }

    /**
     * Posts the event and the device data as one form; true when the server answers 200 with
     * "Success": true.
     */
    private boolean post() {
        HttpURLConnection connection = null;
        try {
            String form = event + "&" + new AdRequest.Builder(context).build().toQueryString();
            connection = (HttpURLConnection) new URL(System.getProperty("dordetro.tracking") + "event").openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; )
                reply.write(buffer, 0, n);
            in.close();
            return new JSONObject(reply.toString("UTF-8")).optBoolean("Success");
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
