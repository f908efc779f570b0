/* Part of the billing stand-in (Play Billing 2.x/3.x calls, which no served version has): answers unpaid. */
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
