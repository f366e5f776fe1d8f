package stub;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the tracking SDK's server: takes each event posted as a form to "event", records
 * its fields and answers {"Success":true}, or {"Success":false} while test code has set fail.
 */
public class TrackingApi extends Api {

    /**
     * The fields of every event received, in order, failed ones included.
     */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    public volatile boolean fail;

    @Override
    Object serve(Call call) throws Exception {
        if (!"POST".equals(call.method) || !"event".equals(call.path))
            return null;
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : call.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        received.add(fields);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Success", !fail);
        return reply;
    }
}
