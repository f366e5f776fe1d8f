package stub;

/**
 * Stand-in for the push SDK's API (RestClient paths), its OTP URLs and the push-registration host. Filled in by issue 4.
 */
public class PushApi extends Api {

    @Override
    Object serve(Call call) {
        return null;
    }
}
