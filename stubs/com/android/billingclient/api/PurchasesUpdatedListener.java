/* Part of the billing stand-in (Play Billing 2.x/3.x calls, which no served version has): answers unpaid. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
