/*
 * Reports campaign and device behavioral actions to the API through a shared RestClient, as
 * fire-and-forget requests. Callers get the single instance from getInstance, which also loads the
 * app keys. Both report methods stop early with a log line when no keys are present. Each report
 * starts its own HandlerThread whose looper runs the response handler, and that handler's onFinish
 * quits the thread, so a thread lasts only as long as its request. Success, error and failure
 * results are received but ignored.
 */
package io.cynoren.android.behavioral;

import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;

import io.cynoren.android.http.RestClient;
import io.cynoren.android.http.handler.CynorenHttpResponseHandler;
import io.cynoren.android.subscribe.model.CynorenKey;

import org.json.JSONObject;

public class TrackBehavioral {


    protected final String TAG = "BrightwaveSDK";

    protected Context context;

    /**
     * Static, so the client built by the first instance is the one every later report uses.
     */
    protected static RestClient restClient;

    protected static CynorenKey cynorenKey;

    protected static TrackBehavioral track;

    private TrackBehavioral(Context context) {
        restClient = new RestClient(context);
        this.context = context;
    }

    /**
     * Returns the lazily created single instance, and the context from the first call is the one
     * kept while later contexts are ignored. The keys are looked up again on every call while they
     * are still null, so a later call can pick them up.
     */
    public static TrackBehavioral getInstance(Context context) {
        if (track == null) {
            track = new TrackBehavioral(context);
        }

        if (cynorenKey == null) {
            cynorenKey = new CynorenKey(context).getKeys();
        }
        return track;
    }



    /**
     * Reports a behavioral action on a campaign to the API, without a banner id.
     *
     */
    public void campaignBehavioral(final String campaignId, final String appInDeviceId, final Integer behaviralAction) {
        // Delegates with an empty banner id, so the request always carries a BannerId field.
        this.campaignBehavioral(campaignId, appInDeviceId,"", behaviralAction);
    }


    private void campaignBehavioral(final String campaignId, final String appInDeviceId, String bannerId,final Integer behaviralAction) {
        if (cynorenKey == null) {
            Log.v(TAG, "Add your Brightwave keys to your build.gradle config in android defaultConfig");
            return;
        }

        // Each call starts its own HandlerThread, whose looper receives the response callbacks off
        // the caller's thread; the thread quits once the call has finished.
        HandlerThread campaignBehavioralThread = new HandlerThread("trackCampaignBehavioral");
        campaignBehavioralThread.start();

        restClient.trackCampaignBehavioral(cynorenKey.getAppId(), campaignId, appInDeviceId, bannerId, behaviralAction, new CynorenHttpResponseHandler(campaignBehavioralThread.getLooper()) {
            @Override
            public void onRequestSuccess(JSONObject response) {

            }

            @Override
            public void onRequestError(String message) {

            }

            @Override
            public void onRequestFailure(Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Quitting here ends the thread's looper; without it every report would leave a
                // live thread behind.
                campaignBehavioralThread.quit();
            }
        });
    }



    /**
     * Reports a behavioral action of the device to the API.
     *
     */
    public void deviceBehavioral(final String appInDeviceId, final Integer deviceBehaviralAction) {
        if (cynorenKey == null) {
            Log.v(TAG, "Add your Brightwave keys to your build.gradle config in android defaultConfig");
            return;
        }

        HandlerThread deviceBehavioralThread = new HandlerThread("trackDeviceBehavioral");
        deviceBehavioralThread.start();

        restClient.trackDeviceBehavioral(appInDeviceId, deviceBehaviralAction, new CynorenHttpResponseHandler(deviceBehavioralThread.getLooper()) {
            @Override
            public void onRequestSuccess(JSONObject response) {

            }

            @Override
            public void onRequestError(String message) {

            }

            @Override
            public void onRequestFailure(Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                deviceBehavioralThread.quit();
            }
        });
    }



}
