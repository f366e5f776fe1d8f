package net.melsafen.jhub.json;

/**
 * A server's answer: error code 0 on success, and the id of what it created, if anything.
 */
public class JsonSuccess {

    private final int errorCode;
    private final Long id;

    public JsonSuccess(int errorCode, Long id) {
        this.errorCode = errorCode;
        this.id = id;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Long getId() {
        return id;
    }
}
