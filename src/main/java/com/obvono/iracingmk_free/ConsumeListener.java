/*
 * Receives the outcome of consuming a purchase: a consumed purchase is passed to the activity's
 * sendPaymentRequest, and a failed consumption is only logged.
 */
package com.obvono.iracingmk_free;

import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

class ConsumeListener implements IabHelper.OnConsumeFinishedListener {
    final BillingListeners owner;

    ConsumeListener(BillingListeners billingListeners) {
        this.owner = billingListeners;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        if (result.isSuccess()) {
            // Reads the static host, not owner, so it reaches whichever activity last built a
            // BillingListeners.
            BillingListeners.host.sendPaymentRequest(purchase);
        } else {
            Log.e("WebWrapper_Billing", "Error while consuming: " + result);
        }
    }
}
