package com.obvono.iracingmk_free;

import com.a.a.a.a.k;
import com.a.a.a.a.m;
import com.a.a.a.a.o;

public class BillingListeners {
    static WebWrapper host;
    public k consumeListener = new ConsumeListener(this);
    public o inventoryListener = new InventoryListener(this);
    public m purchaseListener = new PurchaseListener(this);

    BillingListeners(WebWrapper activity) {
        host = activity;
    }
}
