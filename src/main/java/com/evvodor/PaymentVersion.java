/*
 * Path prefixes for payment requests; toString returns the prefix, which ApiHelper puts in front
 * of /pay/ paths.
 */
package com.evvodor;

public enum PaymentVersion {
    V3("/v3"),
    V4("/v4");

    private String value;

    PaymentVersion(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
