/*
 * Received and sent byte counts; the constructor takes rx before tx.
 */
package app.talravan;

public class TrafficSnapshot {
    public long txBytes;

    public long rxBytes;

    public TrafficSnapshot(long rxBytes, long txBytes) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }
}
