package io.cynoren.android.http.handler;

/**
 * Marks class as one that provides escaped Json output
 */
public interface JsonValueInterface {
    /**
     * Returns pure JSON value of an object, without quoted name. Returned value already
     * is escaped chars with backslash, ie. when "toString" format of JSON string is ["string"],
     * return value will be [\"string\"], including quote marks
     *
     * @return Escaped object's json
     */
    byte[] getEscapedJsonValue();
}
