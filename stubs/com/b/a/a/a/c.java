package com.b.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing library's processor; billing is a service that is not rebuilt
 * here. It answers unpaid: billing is unavailable, knows no product and completes no purchase.
 * Only a test's own call to setAvailable or addProduct changes what it answers.
 */
public class c {

    private static boolean available;
    private static final Map<String, h> products = new HashMap<>();
    private static String lastPurchase;

    public c(Context context) {
    }

    /**
     * @return whether billing is available on this device
     */
    public static boolean a(Context context) {
        return available;
    }

    /**
     * @return the details of a product, or null when billing knows no such product
     */
    public h c(String productId) {
        return available ? products.get(productId) : null;
    }

    /**
     * Starts a purchase, which never completes here.
     */
    public boolean a(Activity activity, String productId) {
        lastPurchase = productId;
        // The purchase is only recorded, never launched, so this always returns false; the
        // library's processor starts the purchase flow and returns true when it can.
        return false;
    }

    /** For tests only. */
    public static void setAvailable(boolean isAvailable) {
        available = isAvailable;
        if (!isAvailable) {
            products.clear();
            lastPurchase = null;
        }
    }

    /** For tests only. */
    public static void addProduct(String productId, h details) {
        products.put(productId, details);
    }

    /** For tests only: the product of the latest purchase asked for. */
    public static String lastPurchase() {
        return lastPurchase;
    }
}
