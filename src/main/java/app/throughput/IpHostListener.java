/*
 * Receives the outcome of the DNS lookup that ThroughputTest.start launches. On success it stores
 * the resolved host and IP in the test's result and logs IP_HOST_DETECTED; on failure it logs
 * IP_HOST_ERROR. Both events carry the time since the test's start.
 */
package app.throughput;

import android.os.SystemClock;

import app.talravan.DnsCallback;

import app.speedtest.ThroughputResult;

public class IpHostListener implements DnsCallback {
    public final ThroughputTest speedTest;

    public IpHostListener(ThroughputTest speedTest) {
        super();
        this.speedTest = speedTest;
    }

    @Override
    public void onFailure() {
        ThroughputTest.reportEvent(this.speedTest, "IP_HOST_ERROR", null);
    }

    @Override
    public void onResult(String ip, String host, String url) {
        ThroughputTest test = this.speedTest;
        ThroughputResult result = test.result;
        result.host = host;
        result.ip = ip;
        test.reporter.logEvent("IP_HOST_DETECTED", null, SystemClock.elapsedRealtime() - test.startTime);
    }
}
