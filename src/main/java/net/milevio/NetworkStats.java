/*
 * Reads traffic counters: by network type, direction and counter type, per UID, and as device
 * totals.
 */
package net.milevio;

public interface NetworkStats {

    Long getCounter(NetworkType networkType,
                    Direction direction,
                    CounterType counterType);

    long getUidTxBytes(int uid);

    long getUidRxBytes(int uid);

    long getUidBytes(int uid);

    long getTotalBytes();

    long getTotalPackets();
}
