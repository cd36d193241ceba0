package com.obvono.iracingmk_free;

import android.util.Log;

import com.a.a.a.a.k;
import com.a.a.a.a.p;
import com.a.a.a.a.r;

class ConsumeListener implements k {
    final BillingListeners owner;

    ConsumeListener(BillingListeners billingListeners) {
        this.owner = billingListeners;
    }

    @Override
    public void a(r purchase, p result) {
        if (result.b()) {
            BillingListeners.host.sendPaymentRequest(purchase);
        } else {
            Log.e("WebWrapper_Billing", "Error while consuming: " + result);
        }
    }
}
