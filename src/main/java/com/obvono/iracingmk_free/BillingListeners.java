/*
 * Bundles the three billing callbacks, each handed this object, and stores the activity in a
 * static field that all of them read, so every new instance re-points every callback.
 */
package com.obvono.iracingmk_free;

import com.android.vending.billing.util.IabHelper;

public class BillingListeners {
    static WebWrapper host;
    public IabHelper.OnConsumeFinishedListener consumeListener = new ConsumeListener(this);
    public IabHelper.QueryInventoryFinishedListener inventoryListener = new InventoryListener(this);
    public IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseListener(this);

    BillingListeners(WebWrapper activity) {
        host = activity;
    }
}
