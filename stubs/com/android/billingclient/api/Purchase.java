/* Part of the billing stand-in (Play Billing 2.x/3.x calls, which no served version has): answers unpaid. */
package com.android.billingclient.api;

import java.util.List;

/** Made only by a test: the stand-in billing itself reports no purchase. */
public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String sku;
    private final int purchaseState;

    public Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
