/*
 * Holds one speed test's figures as public fields filled one by one. Unset fields keep Java's
 * defaults, 0 for numbers and null for text, except networkConnectionType, which starts at -1 for
 * no connection.
 */
package app.measurement;

/**
 * What one speed test measured and where: the connection it ran on and its ping, download and
 * upload figures. Speeds are in kilobits per second, latency and durations in milliseconds, sizes
 * in bytes.
 */
public class SpeedTestMeasurement {
    public double latitude;
    public double longitude;
    /** ConnectivityManager type of the network the test ran on (0 mobile, 1 Wi-Fi), -1 if none. */
    public int networkConnectionType = -1;
    /** TelephonyManager network type (LTE, NR...), 0 if unknown. */
    public int networkType;
    public String operatorName;
    public String networkNameSim;
    public String publicIp;
    public String ssid;
    public String internalIp;
    public long minMedianLatency;
    /**
     * Speeds are in kbit/s: 25,300 means 25.3 Mbit/s, which is how setCircleValue in UiUtils shows
     * it.
     */
    public long downloadSpeedTrimmed;
    public long uploadSpeedTrimmed;
    public long uploadTestDuration;
    public long downloadTestDuration;
    public long downloadSize;
    public long uploadSize;
}
