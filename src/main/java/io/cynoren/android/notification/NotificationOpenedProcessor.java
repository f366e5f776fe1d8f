/*
 * Acts on a tapped notification. It checks that the intent carries the params map put in by
 * MyFirebaseMessagingService and reports a click for the campaign. It then turns the Actions value
 * into an ActionsType that picks which operation runs, and each operation gets the context and the
 * full map through a NotificationStrategyFactory.
 */
package io.cynoren.android.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.cynoren.android.behavioral.BehaviralAction;
import io.cynoren.android.behavioral.TrackBehavioral;
import io.cynoren.android.notification.model.ActionsType;
import io.cynoren.android.notification.operations.CallUssdOperation;
import io.cynoren.android.notification.operations.InstallOperation;
import io.cynoren.android.notification.operations.LandingOperation;
import io.cynoren.android.notification.operations.SMSOperation;
import io.cynoren.android.notification.operations.SubscribeOperation;
import io.cynoren.android.utils.Validator;

import java.io.Serializable;
import java.util.HashMap;

public class NotificationOpenedProcessor {
    static void processFromContext(Context context, Intent intent){
        if (!isSDKIntent(intent)){
            return;

        }


        processIntent(context, intent);

    }

    private static boolean isSDKIntent(Intent intent){
        return intent.hasExtra("params");
    }

    private static void processIntent(final Context context, Intent intent) {

        final Serializable extra = intent.getSerializableExtra("params");
        // Intents whose params are of another type, or null, stop here, since instanceof is false
        // for null.
        if (!(extra instanceof HashMap)) {
            return;
        }

        HashMap<String,String> Params = (HashMap<String, String>) extra;


            // Maps with two entries or fewer are ignored, so a map holding only CampaignId and
            // AppInDeviceId does nothing.
            if(Params.size() > 2){
                String campaignID = null;
                String appInDeviceId = null;

                campaignID = Params.get("CampaignId");
                appInDeviceId = Params.get("AppInDeviceId");

                // Missing campaign data only skips the click report, and the action below still
                // runs.
                if(Validator.stringIsNullOrEmpty(campaignID) || Validator.stringIsNullOrEmpty(appInDeviceId)){

                    Log.d("CynorenSDK","CampaignId or AppInDeviceId is null!");

                }else{
                    TrackBehavioral.getInstance(context).campaignBehavioral(campaignID,appInDeviceId, BehaviralAction.CLICK.getValue());
                }

                // The click report above has already happened, even if Actions turns out to be
                // missing or invalid.
                final String actions = Params.get("Actions");
                if (Validator.stringIsNullOrEmpty(actions)) {
                    Log.d("CynorenSDK","Actions is null!");
                    return;
                }

                final Integer actionIndex;
                try {
                    // Surrounding whitespace is trimmed, so " 3 " becomes 3 and is looked up by
                    // positionOf, while text such as "abc" ends in the catch and no action runs.
                    actionIndex = Integer.valueOf(actions.trim());
                } catch (NumberFormatException e) {
                    Log.d("CynorenSDK","Actions is not a number!");
                    return;
                }

                final ActionsType type = ActionsType.positionOf(actionIndex);
                // An index that positionOf does not map comes back as null, and no action runs.
                if (type == null) {
                    return;
                }
                // Each case wraps a new operation in a factory and runs it once with the whole
                // map, so each operation reads its own keys from the map.
                switch (type) {

                    case SUBSCRIBE:
                        new NotificationStrategyFactory(new SubscribeOperation()).executeStrategy(context,Params);
                        break;
                    case LANDING:
                        new NotificationStrategyFactory(new LandingOperation()).executeStrategy(context,Params);
                        break;
                    case CALLUSSD:
                        new NotificationStrategyFactory(new CallUssdOperation()).executeStrategy(context,Params);
                        break;
                    case INSTALL:
                        new NotificationStrategyFactory(new InstallOperation()).executeStrategy(context,Params);
                        break;
                    case SMS:
                        new NotificationStrategyFactory(new SMSOperation()).executeStrategy(context,Params);
                        break;
                    default:
                        break;


                }
            }
    }
}
