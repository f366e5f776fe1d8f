/*
 * Builds one Retrofit instance and one IRetrofit client lazily and hands the same ones to every
 * caller. Both getters are synchronized, so concurrent first calls create only one of each.
 */
package classes.tools.helpers;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Clients of the app's backend, whose address is the setting "valratia.backend". Callbacks run on
 * the main thread.
 */
public class RetrofitFactory {
    private static Retrofit retrofit;
    private static IRetrofit retrofitClient;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // Gson converts the JSON bodies. Retrofit needs the base URL to end in a slash so that
            // relative paths such as Content/GetContents resolve under it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("valratia.backend", "https://api.valratia.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    public static synchronized IRetrofit getRetrofitClient() {
        if (retrofitClient == null) {
            retrofitClient = getRetrofit().create(IRetrofit.class);
        }
        return retrofitClient;
    }
}
