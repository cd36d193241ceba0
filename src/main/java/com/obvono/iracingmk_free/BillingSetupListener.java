/*
 * Handles the end of in-app billing setup: a failed setup is only logged, while a successful one
 * starts an inventory query that reports to a fresh BillingListeners.
 */
package com.obvono.iracingmk_free;

import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;

class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
    final WebWrapper host;

    BillingSetupListener(WebWrapper activity) {
        this.host = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Log.e("WebWrapper_Billing", "Problem setting up in-app billing: " + result);
        } else {
            // Building BillingListeners here also sets its static host to this activity before the
            // query callback reads it.
            WebWrapper.billingHelper.queryInventoryAsync(new BillingListeners(host).inventoryListener);
        }
    }
}
