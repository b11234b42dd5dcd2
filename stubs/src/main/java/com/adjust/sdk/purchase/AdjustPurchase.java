// Stand-in for Adjust's purchase SDK (a billing service): it keeps the config and verifies nothing.
package com.adjust.sdk.purchase;

public class AdjustPurchase {
    static ADJPConfig config;

    public static void init(ADJPConfig config) {
        AdjustPurchase.config = config;
    }
}
