package net.melsafen.http;

/**
 * Body of a POST request; the prefix, when not null, is written before it.
 */
public class RequestBody {

    private final String prefix;
    private final String body;

    public RequestBody(String prefix, String body) {
        this.prefix = prefix;
        this.body = body;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getBody() {
        return body;
    }
}
