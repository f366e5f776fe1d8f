package com.android.billingclient.util;

/**
 * Stand-in for the billing library's market-intent factory (a billing service, not rebuilt): it
 * only keeps the flag that asks purchases to go through the SDK. It sells nothing and marks
 * nothing paid.
 */
public class MarketIntentFactorySDK {

    private static boolean forceToUseSDK;

    public static void setForceToUseSDK(boolean force) {
        forceToUseSDK = force;
    }
}
