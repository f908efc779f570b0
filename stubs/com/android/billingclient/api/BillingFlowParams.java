/* Part of the billing stand-in (Play Billing 2.x/3.x calls, which no served version has): answers unpaid. */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
