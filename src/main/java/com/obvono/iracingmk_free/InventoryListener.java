package com.obvono.iracingmk_free;

import android.util.Log;

import com.a.a.a.a.o;
import com.a.a.a.a.p;
import com.a.a.a.a.q;

class InventoryListener implements o {
    final BillingListeners owner;

    InventoryListener(BillingListeners billingListeners) {
        this.owner = billingListeners;
    }

    @Override
    public void a(p result, q inventory) {
        if (result.c()) {
            Log.e("WebWrapper_Billing", "Failed to query inventory: " + result);
        } else {
            BillingListeners.host.restoreItems(inventory);
        }
    }
}
