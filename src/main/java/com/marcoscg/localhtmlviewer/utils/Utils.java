package com.marcoscg.localhtmlviewer.utils;

/**
 * Values shared across the app.
 */
public class Utils {

    /**
     * The in-app product ids that the donate dialog offers, in the order it lists them.
     */
    public static String[] donationIds = {"donation_small", "donation_medium", "donation_large"};
}
