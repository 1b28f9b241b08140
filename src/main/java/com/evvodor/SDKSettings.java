package com.evvodor;

/**
 * Runtime SDK options; defaults are release mode and V3 payment paths.
 */
public class SDKSettings {

    /**
     * Also selects the dev host and body logging, but only when ApiHelper is first built.
     */
    boolean isDebug = false;

    PaymentVersion paymentVersion = PaymentVersion.V3;

    /**
     * Server address that replaces the debug and release hosts when set; like isDebug, read only
     * when ApiHelper is first built.
     */
    String host;

    public void setPaymentVersion(PaymentVersion version) {
        paymentVersion = version;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public PaymentVersion getPaymentVersion() {
        return paymentVersion;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
