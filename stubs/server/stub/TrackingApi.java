package stub;

/**
 * Stand-in for the tracking SDK's server. Filled in by issue 5.
 */
public class TrackingApi extends Api {

    @Override
    Object serve(Call call) {
        return null;
    }
}
