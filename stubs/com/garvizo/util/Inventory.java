// Part of the billing stand-in (see IabHelper): the products the user owns.
package com.garvizo.util;

import java.util.Map;
import java.util.TreeMap;

public class Inventory {

    private final Map<String, Purchase> m_purchases = new TreeMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        m_purchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return m_purchases.get(sku);
    }
}
