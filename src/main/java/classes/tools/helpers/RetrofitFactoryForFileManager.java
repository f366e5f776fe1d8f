/*
 * Creates the file server client lazily from RetrofitFactory's shared Retrofit, so it has the same
 * base URL, Gson converter and main-thread callbacks; synchronized keeps it to one instance.
 */
package classes.tools.helpers;

/**
 * The file server's client, on the backend's address.
 */
public class RetrofitFactoryForFileManager {
    private static IRetrofitFileManager retrofitClient;

    public static synchronized IRetrofitFileManager getRetrofitClient() {
        if (retrofitClient == null) {
            retrofitClient = RetrofitFactory.getRetrofit().create(IRetrofitFileManager.class);
        }
        return retrofitClient;
    }
}
