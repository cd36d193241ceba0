/*
 * Handles the end of a purchase flow: a successful purchase is consumed at once, and the owner's
 * consumeListener then reports it to the activity; failures are only logged.
 */
package com.obvono.iracingmk_free;

import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

class PurchaseListener implements IabHelper.OnIabPurchaseFinishedListener {
    final BillingListeners owner;

    PurchaseListener(BillingListeners billingListeners) {
        this.owner = billingListeners;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if (result.isFailure()) {
            Log.e("WebWrapper_Billing", "Error purchasing: " + result);
        } else {
            // Payment is only reported after this consumption succeeds, so a purchase that cannot
            // be consumed is never sent on.
            WebWrapper.billingHelper.consumeAsync(purchase, owner.consumeListener);
        }
    }
}
