/*
 * Holds one NotificationActionsStrategy and runs it on request. executeStrategy uses the context
 * and map passed to it at call time.
 */
package io.cynoren.android.notification;

import android.content.Context;

import java.util.Map;

public class NotificationStrategyFactory {
    private NotificationActionsStrategy notificationActionsStrategy;
    private Context context;

    public NotificationStrategyFactory(NotificationActionsStrategy notificationActionsStrategy){
        this.notificationActionsStrategy = notificationActionsStrategy;
        this.context = context;
    }


    public void executeStrategy(Context context,Map<String,String> params){
        notificationActionsStrategy.doOperation(context,params);
    }

}
