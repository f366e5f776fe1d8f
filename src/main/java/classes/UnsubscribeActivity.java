/*
 * Lets the member unsubscribe. The button sends the token stored under Fragment_CodeRequest.GUID
 * to the unsubscribe call. Success removes the token, shows a toast and closes the screen. Any
 * failure, whether a network error or an unsuccessful answer, re-enables the button and shows the
 * failure toast.
 */
package classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import apps.valratia.com.sexual.R;

import classes.models.ResultJson;
import classes.tools.helpers.RetrofitFactory;

import fragments.Fragment_CodeRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Ends the member's subscription: on the server's success the stored token is dropped, so the next
 * start asks for the phone number again.
 */
public class UnsubscribeActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubscribe);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final Button btnUnsubscribe = findViewById(R.id.unsubscribe_btn);
        btnUnsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the call is in flight, so one tap makes one
                // request; onFailure turns it back on.
                btnUnsubscribe.setEnabled(false);
                // An empty token is sent when none is stored. RetrofitFactory posts callbacks to
                // the main thread, so these callbacks can touch the button and show toasts.
                RetrofitFactory.getRetrofitClient().unsubscribe(preferences.getString(Fragment_CodeRequest.GUID, "")).enqueue(new Callback<ResultJson>() {
                    @Override
                    public void onResponse(Call<ResultJson> call, Response<ResultJson> response) {
                        // Success needs both a parsed body and IsSuccessfull set to true. A
                        // non-2xx HTTP answer gives a null body and so goes to the failure path.
                        if (response.body() != null && response.body().isIsSuccessfull()) {
                            // commit writes the removal at once, before the screen finishes.
                            preferences.edit().remove(Fragment_CodeRequest.GUID).commit();
                            Toast.makeText(getApplicationContext(), R.string.unsubscribed, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // The failure path is reused with no Throwable; onFailure does not
                            // read t.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultJson> call, Throwable t) {
                        btnUnsubscribe.setEnabled(true);
                        Toast.makeText(getApplicationContext(), R.string.unsubscribe_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
