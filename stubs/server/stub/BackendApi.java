package stub;

/**
 * Stand-in for the app's backend and file server (contents, view counts, files, sign-up and OTP, messaging, unsubscribe). Filled in by issue 3.
 */
public class BackendApi extends Api {
    String baseUrl;
    @Override
    Object serve(Call call) {
        return null;
    }
}
