package com.obvono.iracingmk_free;

import android.util.Log;

import com.a.a.a.a.n;
import com.a.a.a.a.p;

class BillingSetupListener implements n {
    final WebWrapper host;

    BillingSetupListener(WebWrapper activity) {
        this.host = activity;
    }

    @Override
    public void a(p result) {
        if (!result.b()) {
            Log.e("WebWrapper_Billing", "Problem setting up in-app billing: " + result);
        } else {
            WebWrapper.adManager.a(new BillingListeners(host).inventoryListener);
        }
    }
}
