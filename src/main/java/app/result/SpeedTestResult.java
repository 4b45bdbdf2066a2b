/*
 * Holds the stored figures of one speed test: identity, network and location details, latency,
 * trimmed speeds, sizes, durations, and app performance as JSON text. The measurement constructor
 * copies these from a finished measurement, stamps the current time and derives a display name;
 * the no-argument constructor leaves every field at its Java default. toString lists every field
 * in one bracketed line.
 */
package app.result;

import meteor.test.and.grade.internet.connection.speed.Application;
import meteor.test.and.grade.internet.connection.speed.R;

import app.measurement.SpeedTestMeasurement;

/**
 * Result of a speed test.
 */
public class SpeedTestResult
{
    /**
     * Neither constructor assigns it, so it stays 0 until set directly.
     */
    public long id;

    public String publicIp;

    public String internalIp;

    public String name;

    public String ssid;

    public String networkNameSim;

    /**
     * Epoch milliseconds of when this object was built, not a value read from the measurement.
     */
    public long timeMillis;

    public String operatorName;
    /**
     * Value 0 is treated as a mobile connection when the display name is derived.
     */
    public int networkConnectionType;
    public double latitude;
    public double longitude;
    public long minMedianLatency;
    public long downloadSpeedTrimmed;
    public long uploadSpeedTrimmed;
    public long downloadSize;
    public long uploadSize;
    public long uploadTestDuration;
    public long downloadTestDuration;
    public int networkTypeInt;

    public String appsPerformanceJson;

    public SpeedTestResult()
    {
    }

    @Override
    public String toString()
    {
        // Null strings print as the word null; from mAppsPerformanceAsJsonString onward every
        // value, numeric ones included, is wrapped in single quotes, so output reads like
        // mUploadSize='2048'.
        StringBuilder builder = new StringBuilder();
        builder.append("SpeedTestResult");
        builder.append("{");
        builder.append("mId=");
        builder.append(this.id);
        builder.append(", mName='");
        builder.append(this.name).append('\'');
        builder.append(", mTimeMillis=");
        builder.append(this.timeMillis);
        builder.append(", mLatitude=");
        builder.append(this.latitude);
        builder.append(", mLongitude=");
        builder.append(this.longitude);
        builder.append(", mNetworkConnectionTypeInt=");
        builder.append(this.networkConnectionType);
        builder.append(", mNetworkNameSim=");
        builder.append('\'').append(this.networkNameSim).append('\'');
        builder.append(", mMinMedianLatency=");
        builder.append(this.minMedianLatency);
        builder.append(", mDownloadSpeedTrimmed=");
        builder.append(this.downloadSpeedTrimmed);
        builder.append(", mUploadSpeedTrimmed=");
        builder.append(this.uploadSpeedTrimmed);

        builder.append(", mPublicIp=");
        builder.append('\'').append(this.publicIp).append('\'');

        builder.append(", mInternalIp=");
        builder.append('\'').append(this.internalIp).append('\'');

        builder.append(", mSsid=");
        builder.append('\'').append(this.ssid).append('\'');

        builder.append(", mAppsPerformanceAsJsonString=");
        builder.append('\'').append(this.appsPerformanceJson).append('\'');

        builder.append(", mUploadTestDuration=");
        builder.append('\'').append(this.uploadTestDuration).append('\'');

        builder.append(", mDownloadTestDuration=");
        builder.append('\'').append(this.downloadTestDuration).append('\'');

        builder.append(", mNetworkTypeInt=");
        builder.append('\'').append(this.networkTypeInt).append('\'');

        builder.append(", mDownloadSize=");
        builder.append('\'').append(this.downloadSize).append('\'');

        builder.append(", mUploadSize=");
        builder.append('\'').append(this.uploadSize).append('\'');

        builder.append('}');
        return builder.toString();

    }

    /**
     * Copies every measurement field that has a counterpart here; id and appsPerformanceJson are
     * not set and keep their defaults.
     */
    public SpeedTestResult(SpeedTestMeasurement measurement)
    {
        this.timeMillis = System.currentTimeMillis();
        this.latitude = measurement.latitude;
        this.longitude = measurement.longitude;
        this.networkConnectionType = measurement.networkConnectionType;
        this.operatorName = measurement.operatorName;
        this.networkNameSim = measurement.networkNameSim;
        this.networkTypeInt = measurement.networkType;
        this.publicIp = measurement.publicIp;
        this.ssid = measurement.ssid;

        this.internalIp = measurement.internalIp;

        this.minMedianLatency = measurement.minMedianLatency;
        this.downloadSpeedTrimmed = measurement.downloadSpeedTrimmed;
        this.uploadSpeedTrimmed = measurement.uploadSpeedTrimmed;
        this.uploadTestDuration = measurement.uploadTestDuration;
        this.downloadTestDuration = measurement.downloadTestDuration;
        this.downloadSize = measurement.downloadSize;
        this.uploadSize = measurement.uploadSize;
        // A freshly built object has no name yet, so this branch always runs and picks a label.
        if (this.name == null || this.name.isEmpty())
        {
            // Mobile connections get a fixed label, other connections use the SSID
            if (this.networkConnectionType == 0)
            {
                // The label text comes from the app's string resources through the application
                // context.
                this.name = Application.getAppContext().getString(R.string.mobile_label);
            } else
            {
                // Example: networkConnectionType 1 with ssid null yields the empty name, so name
                // is never null after this constructor.
                this.name = this.ssid == null ? "" : this.ssid;
            }

        }
    }

}
