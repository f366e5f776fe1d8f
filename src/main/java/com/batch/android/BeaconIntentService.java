/*
 * Handles Nearby Messages beacon intents on a worker thread: each found iBeacon or Eddystone UID
 * message is matched against the region list from b.a().b(), and every matching region id yields a
 * _GEOFENCE_ENTER event through h.i().a and an object posted to com.batch.android.i.d.a().a. A
 * static GoogleApiClient is shared by the whole class: getGoogleApiClient builds and connects it
 * from an Activity, and the service connects it in onCreate and disconnects it in onDestroy. Until
 * getGoogleApiClient has run once, those lifecycle hooks find no client and do nothing with it.
 */
package com.batch.android;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.batch.android.a.a;
import com.batch.android.c.p;
import com.batch.android.g.a.a.b;
import com.batch.android.g.a.a.c;
import com.batch.android.g.a.a.d;
import com.batch.android.i.h;
import com.batch.android.json.JSONObject;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.EddystoneUid;
import com.google.android.gms.nearby.messages.IBeaconId;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.MessagesOptions;
import com.google.android.gms.nearby.messages.NearbyPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Intent Service for Beacon
 */
@a
public class BeaconIntentService extends IntentService {

    private static final String SERVICE_NAME = "BeaconIS";
    /**
     * Static, so one client serves every service instance and every caller of getGoogleApiClient;
     * it stays null until getGoogleApiClient first runs.
     */
    private static GoogleApiClient googleApiClient;

    public BeaconIntentService() {
        // IntentService uses this name for its worker thread.
        super(SERVICE_NAME);
    }


    /**
     * Connects only when b.a().c(context) reports COMPATIBLE and a client exists; in every other
     * case it quietly does nothing.
     */
    private void connectClient(Context context, GoogleApiClient googleApiClient) {
        if (b.a().c(context) == b.a.COMPATIBLE && googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    private void disconnectClient(Context context, GoogleApiClient googleApiClient) {
        // The extra isConnected check means disconnect is only called on a client that is actually
        // connected.
        if (b.a().c(context) == b.a.COMPATIBLE && googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Batch.onServiceCreate runs before the shared client is connected; onDestroy does the
        // reverse, disconnecting first and then calling Batch.onServiceDestroy.
        Batch.onServiceCreate(this, false);

        if (googleApiClient != null) {
            connectClient(this, googleApiClient);
        }

    }

    @Override
    public void onDestroy() {
        if (googleApiClient != null) {
            disconnectClient(this, googleApiClient);
        }
        Batch.onServiceDestroy(this);
        super.onDestroy();
    }

    public static GoogleApiClient getGoogleApiClient(Activity context) {

        // Built only once, with the Messages API limited to BLE permissions; later calls reuse
        // that client whichever Activity they pass.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(Nearby.MESSAGES_API,
                            new MessagesOptions.Builder()
                                    .setPermissions(NearbyPermissions.BLE)
                                    .build())
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        // Both callbacks are empty, so connection state is only ever learned
                        // through isConnected.
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int cause) {

                        }
                    })
                    .build();
        }

        if (!googleApiClient.isConnected()) {
            // Blocks the calling thread for up to five seconds; the result is ignored, so a client
            // that failed to connect is still returned.
            googleApiClient.blockingConnect(5, TimeUnit.SECONDS);
        }

        return googleApiClient;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // handleIntent reads the Nearby messages carried by the intent: found messages go to
            // handleMessageReception, and lost ones are only passed to p.c.
            Nearby.Messages.handleIntent(intent, new MessageListener() {
                @Override
                public void onFound(Message message) {
                    handleMessageReception(message);
                }

                @Override
                public void onLost(Message message) {
                    p.c(false, "Lost message via PendingIntent: " + message);
                }
            });
        } catch (Exception e) {
            // Any exception, including one from handleMessageReception, stops here, so one bad
            // intent does not end the worker.
            p.a("Could not handle beacon", e);
        }
    }

    /**
     * Handle a beacon reception and extract eventual geofence
     */
    @VisibleForTesting
    public void handleMessageReception(Message message) {

        List<com.batch.android.g.a.a.a> regions = b.a().b();
        // A null region list triggers one reload: if com.batch.android.g.a.b_2.a says no, or the
        // list is still null after b_2.b, nothing is sent. An empty list is not null, so it goes
        // on and matches nothing.
        if (regions == null) {
            if (!com.batch.android.g.a.b_2.a(getApplicationContext())) {
                return;
            }

            com.batch.android.g.a.b_2.b(getApplicationContext());
            regions = b.a().b();
            if (regions == null) {
                return;
            }
        }

        List<String> regionsIds = new ArrayList<>();
        // The message type picks the matching branch; a type other than these two leaves
        // regionsIds empty, so no event is sent.
        if ("__i_beacon_id".equals(message.getType())) {
            IBeaconId beaconId = IBeaconId.from(message);
            String proximityUuid = beaconId.getProximityUuid().toString();
            short major = beaconId.getMajor();
            short minor = beaconId.getMinor();

            for (com.batch.android.g.a.a.a region : regions) {
                if (!(region instanceof d)) {
                    continue;
                }

                d beacon = (d) region;
                // UUID.toString gives lowercase hyphenated text, so beacon.b() only matches if it
                // is stored in that same form.
                if (!proximityUuid.equals(beacon.b())) {
                    continue;
                }

                // minor is only checked once a major is set and matches
                if (beacon.d() == null
                        || (beacon.d().equals(major) && (beacon.c() == null || beacon.c().equals(minor)))) {
                    // For example, a region with d() = 1 and c() = null matches major 1 with any
                    // minor, and a region with d() = null matches every major and minor even when
                    // c() is set.
                    regionsIds.add(region.a());
                }
            }
        } else if ("__eddystone_uid".equals(message.getType())) {
            EddystoneUid ed = EddystoneUid.from(message);
            String namespace = ed.getNamespace();
            String instance = ed.getInstance();

            for (com.batch.android.g.a.a.a region : regions) {
                // Only c regions are candidates for Eddystone UIDs; the namespace must equal b(),
                // and a null c() accepts every instance.
                if (!(region instanceof c)) {
                    continue;
                }

                c beacon = (c) region;
                if (!namespace.equals(beacon.b())) {
                    continue;
                }

                if (beacon.c() == null || beacon.c().equals(instance)) {
                    regionsIds.add(region.a());
                }
            }


        }

        for (String id : regionsIds) {
            // A region with a null id may still match, so it is skipped here rather than sent as
            // an event.
            if (id == null) {
                continue;
            }
            // generate JSON object for geofence data
            Map beaconData = new HashMap();
            Map<String, Object> eventData = new HashMap();

            beaconData.put("id", id);
            beaconData.put("type", "beacon");

            //build event
            eventData.put("data", new JSONObject(beaconData).toString());
            // data holds the JSON text of beaconData, as geofence events do, for id r1 something
            // like {"id":"r1","type":"beacon"}.
            h.i().a("_GEOFENCE_ENTER", eventData);

            // After each event, a new com.batch.android.g.e.a built from that id is posted, so
            // every matched region gives one event and one post.
            com.batch.android.i.d.a().a(new com.batch.android.g.e.a(id));
        }

    }
}
