package apps.valratia.com.sexual;

import android.app.Application;

import io.cynoren.android.notification.Cynoren;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets the font that Calligraphy gives every text view of the activities it wraps, and starts
 * the push SDK.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/iransans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        Cynoren.init(this);
    }
}
