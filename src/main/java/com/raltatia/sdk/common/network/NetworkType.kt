/*
 * Only a container for Generation; its private constructor stops instances, and UNKNOWN covers
 * every unclassified type.
 */
package com.raltatia.sdk.common.network

/** Network kinds as the SDK groups them. */
class NetworkType private constructor() {
    /** Mobile network generation classes, from unknown up to 4G. */
    enum class Generation {
        UNKNOWN, TWO_G, TWO_G_P, THREE_G, THREE_G_P, FOUR_G
    }
}
