/*
 * Keys for the SDK's receivers; the enum only names the two kinds.
 */
package com.raltatia.sdk.data.receiver

/** The broadcast receivers the SDK keeps, one of each kind: screen on/off and power (dis)connection. */
enum class ReceiverType {
    SCREEN, POWER
}
