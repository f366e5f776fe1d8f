package stub;

/**
 * Stand-in for the analytics SDK's server. Filled in by issue 6.
 */
public class AnalyticsApi extends Api {

    @Override
    Object serve(Call call) {
        return null;
    }
}
