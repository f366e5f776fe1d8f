package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the analytics SDK's server. POST "session" creates a session and answers
 * {"errorCode":0,"id":n}; POST "event" and "screen" keep the JSON they get when its sessionId is
 * a known session, else answer {"errorCode":100}. While test code has set deflate, answers go out
 * deflate-encoded (zlib) to requests whose Accept-Encoding lists deflate.
 */
public class AnalyticsApi extends Api {

    public final Map<Long, JsonObject> sessions = new ConcurrentHashMap<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public final List<JsonObject> screens = new CopyOnWriteArrayList<>();
    /**
     * Set by test code: the next session request fails (HTTP 500).
     */
    public volatile boolean refuseNextSession;
    public volatile boolean deflate;
    private final AtomicLong lastId = new AtomicLong();

    @Override
    Object serve(Call call) throws Exception {
        if (!"POST".equals(call.method))
            return null;
        JsonObject body = call.json();
        Map<String, Object> reply = new LinkedHashMap<>();
        if ("session".equals(call.path)) {
            if (refuseNextSession) {
                refuseNextSession = false;
                throw new IllegalStateException("session refused");
            }
            long id = lastId.incrementAndGet();
            sessions.put(id, body);
            reply.put("errorCode", 0);
            reply.put("id", id);
        } else if ("event".equals(call.path) || "screen".equals(call.path)) {
            JsonElement session = body.get("sessionId");
            if (session == null || !sessions.containsKey(session.getAsLong())) {
                reply.put("errorCode", 100);
            } else {
                ("event".equals(call.path) ? events : screens).add(body);
                reply.put("errorCode", 0);
            }
        } else {
            return null;
        }
        String accepted = call.headers.getFirst("Accept-Encoding");
        if (deflate && accepted != null && accepted.contains("deflate")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
                out.write(GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
            Raw raw = new Raw("application/json; charset=utf-8", bytes.toByteArray());
            raw.contentEncoding = "deflate";
            return raw;
        }
        return reply;
    }
}
