// Part of the billing stand-in (see IabHelper): one bought product.
package com.garvizo.util;

public class Purchase {

    private final String m_sku;

    Purchase(String sku) {
        m_sku = sku;
    }

    public String getSku() {
        return m_sku;
    }

    @Override
    public String toString() {
        return "Purchase: " + m_sku;
    }
}
