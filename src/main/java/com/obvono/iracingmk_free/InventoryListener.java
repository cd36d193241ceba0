/*
 * Receives the result of an inventory query: on success the whole Inventory goes to the activity's
 * restoreItems, and on failure it is only logged and nothing is restored.
 */
package com.obvono.iracingmk_free;

import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;

class InventoryListener implements IabHelper.QueryInventoryFinishedListener {
    final BillingListeners owner;

    InventoryListener(BillingListeners billingListeners) {
        this.owner = billingListeners;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (result.isFailure()) {
            Log.e("WebWrapper_Billing", "Failed to query inventory: " + result);
        } else {
            // Goes through the static host, which the latest BillingListeners constructor set.
            BillingListeners.host.restoreItems(inventory);
        }
    }
}
