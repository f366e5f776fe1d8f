/*
 * Runs the notification's action without showing a screen. Each intent that reaches the activity
 * is handed to NotificationOpenedProcessor, and the params extra is removed so the same intent is
 * not acted on again. The activity then finishes at once.
 */
package io.cynoren.android.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

public class NotificationOpenedActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationOpenedProcessor.processFromContext(this,getIntent());
        Log.v("CynorenSDK",String.valueOf(getIntent().hasExtra("params")));
        getIntent().removeExtra("params");
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, or getIntent would still return the old intent.
        setIntent(intent);
        // called instead of onCreate when the activity already exists
            NotificationOpenedProcessor.processFromContext(this, getIntent());
            Log.v("CynorenSDK onNewIntent",String.valueOf(getIntent().hasExtra("params")));
            getIntent().removeExtra("params");
            finish();
    }


}
