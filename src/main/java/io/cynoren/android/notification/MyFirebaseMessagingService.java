/*
 * Handles each incoming push message. It reads Title, Text, CampaignId and AppInDeviceId from the
 * message's data map and reports a delivery for the campaign. It then posts a notification whose
 * tap opens NotificationOpenedActivity with the whole map as the params extra. A message missing
 * CampaignId or AppInDeviceId is neither reported nor shown. createNotificationChannel runs before
 * the notification is built, because on Android 8.0 and later a notification posted to a channel
 * that does not exist is not shown.
 */
package io.cynoren.android.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.cynoren.android.R;
import io.cynoren.android.behavioral.BehaviralAction;
import io.cynoren.android.behavioral.TrackBehavioral;
import io.cynoren.android.utils.Validator;

import java.util.HashMap;

/*
    FirebaseMessagingService for getiing Push Message
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = "CynorenSDK";
    /**
     * This id is passed both to the channel and to the builder, and the two must match for the
     * notification to appear on Android 8.0 and later.
     */
    private final String CHANNEL_ID = "io.cynoren.android";
    private final String CHANNEL_NAME = "ANDROID CHANNEL";

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        super.onMessageReceived(remoteMessage);

        if (remoteMessage == null)
            return;

        String Title = null;

        String Desc = null;

        createNotificationChannel();

        NotificationID.getID();


        // The data is copied into a HashMap so it can go into the intent as a Serializable extra,
        // which NotificationOpenedProcessor reads back as a HashMap.
        HashMap<String,String> params = new HashMap<>(remoteMessage.getData());

            Title = params.get("Title");

            Desc = params.get("Text");

            Log.v(TAG, params.get("ShortCode") + "  ->  " + params.get("Keyword"));

            final String campaignID = params.get("CampaignId");
            final String appInDeviceId = params.get("AppInDeviceId");


            /*
                Analytics section
             */

            if(Validator.stringIsNullOrEmpty(campaignID) || Validator.stringIsNullOrEmpty(appInDeviceId)){

                Log.d(TAG,"CampaignId or AppInDeviceId is null!");
                return;
            }else{

                TrackBehavioral.getInstance(this).campaignBehavioral(campaignID,appInDeviceId, BehaviralAction.DELIVERED.getValue());
            }

            /*
                Show Push Notification Section
             */

            final Intent openedIntent=new Intent(this,NotificationOpenedActivity.class);
            openedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            openedIntent.putExtra("params",params);
            // A unique action makes each intent differ under Intent.filterEquals. getActivity then
            // creates a new PendingIntent carrying this message's params, instead of reusing an
            // earlier one with the same request code 3 and its old extras.
            openedIntent.setAction(String.valueOf(System.currentTimeMillis()));

            PendingIntent pendingIntent=PendingIntent.getActivity(this,3,openedIntent,0);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,CHANNEL_ID)
                    .setContentTitle(Title)
                    .setContentText(Desc)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            // Every message uses id 3, so a new notification replaces the one still showing rather
            // than adding another.
            notificationManager.notify(3, mBuilder.build());

            params.clear();
    }

    private void createNotificationChannel() {


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);


            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
