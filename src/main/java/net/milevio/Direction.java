/*
 * The traffic direction for counter queries, TX or RX.
 */
package net.milevio;

public enum Direction {
    TX,
    RX
}
