package com.evvodor.http;

/**
 * Server reply carrying a result code and message; fields are filled by Gson from the JSON names.
 */
public class Response {
    /**
     * Stays 0 when the reply omits "code"; 100000 is the code the tests treat as success.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
