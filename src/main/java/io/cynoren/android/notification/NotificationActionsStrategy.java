/*
 * One action run when a notification is opened, given its data map.
 */
package io.cynoren.android.notification;

import android.content.Context;

import java.util.Map;

public interface NotificationActionsStrategy {
    public void doOperation(Context context, Map<String, String> params);
}
