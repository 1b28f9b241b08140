package com.evvodor.http;

/**
 * Server reply that also carries a payload under "data".
 */
public class DataResponse<T> extends Response {
    /**
     * Stays null when the reply has no "data" field, as with a bare code/msg body.
     */
    private T data;

    public T getData() {
        return data;
    }
}
