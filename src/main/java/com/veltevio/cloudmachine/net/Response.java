/*
 * A request's result code together with its parsed data.
 */
package com.veltevio.cloudmachine.net;

public class Response {

    /**
     * The parsed answer, or null when there is none.
     */
    public Object data;
    /**
     * Set only by the constructor, with no setter.
     */
    private int code;

    public Response(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }
}
