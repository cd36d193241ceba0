package com.obvono.iracingmk_free;

import android.util.Log;

import com.a.a.a.a.m;
import com.a.a.a.a.p;
import com.a.a.a.a.r;

class PurchaseListener implements m {
    final BillingListeners owner;

    PurchaseListener(BillingListeners billingListeners) {
        this.owner = billingListeners;
    }

    @Override
    public void a(p result, r purchase) {
        if (result.c()) {
            Log.e("WebWrapper_Billing", "Error purchasing: " + result);
        } else {
            WebWrapper.adManager.a(purchase, owner.consumeListener);
        }
    }
}
