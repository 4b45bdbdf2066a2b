/*
 * Only a namespace for the Generation enum; the private constructor keeps it from being created,
 * and the enum has no unknown value.
 */
package com.raltatia.sdk.common.network;

/**
 * Holder of the mobile network generations that the network-type switch tables key on.
 */
public final class MobileNetwork {

    private MobileNetwork() {
    }

    /** Mobile network generation, from 2G up to 4G. */
    public enum Generation {
        TWO_G,
        THREE_G,
        THREE_POINT5_G,
        FOUR_G
    }
}
