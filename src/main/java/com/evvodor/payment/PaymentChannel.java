/*
 * Serializable bean for one payment channel, filled by Gson from listPayChannel responses. Gson
 * matches the private fields by name, so the field names must match the server's JSON keys.
 */
package com.evvodor.payment;

import java.io.Serializable;

public class PaymentChannel implements Serializable {
    private String name;
    private long subPayGateId;
    private int payType;
    /**
     * Gson maps the JSON key isOnline to this field, not the name online that the setter suggests.
     */
    private boolean isOnline;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSubPayGateId() {
        return subPayGateId;
    }

    public void setSubPayGateId(long subPayGateId) {
        this.subPayGateId = subPayGateId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
