package app.result;

import meteor.test.and.grade.internet.connection.speed.Application;
import meteor.test.and.grade.internet.connection.speed.R;

import app.measurement.SpeedTestMeasurement;

/**
 * Result of a speed test.
 */
public class SpeedTestResult
{
    public long id;

    public String publicIp;

    public String internalIp;

    public String name;

    public String ssid;

    public String networkNameSim;

    public long timeMillis;

    public String operatorName;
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

    /**
     * Every field keeps its Java default: 0, 0.0, false or null.
     */
    public SpeedTestResult()
    {
    }

    @Override
    public String toString()
    {
        // Strings are wrapped in quotes, and from mUploadTestDuration onwards the numbers are
        // quoted too.
        StringBuilder stbStringBuilder = new StringBuilder();
        stbStringBuilder.append("SpeedTestResult");
        stbStringBuilder.append("{");
        stbStringBuilder.append("mId=");
        stbStringBuilder.append(this.id);
        stbStringBuilder.append(", mName='");
        stbStringBuilder.append(this.name).append('\'');
        stbStringBuilder.append(", mTimeMillis=");
        stbStringBuilder.append(this.timeMillis);
        stbStringBuilder.append(", mLatitude=");
        stbStringBuilder.append(this.latitude);
        stbStringBuilder.append(", mLongitude=");
        stbStringBuilder.append(this.longitude);
        stbStringBuilder.append(", mNetworkConnectionTypeInt=");
        stbStringBuilder.append(this.networkConnectionType);
        stbStringBuilder.append(", mNetworkNameSim=");
        // A null networkNameSim prints as 'null', because append writes null as that text.
        stbStringBuilder.append('\'').append(this.networkNameSim).append('\'');
        stbStringBuilder.append(", mMinMedianLatency=");
        stbStringBuilder.append(this.minMedianLatency);
        stbStringBuilder.append(", mDownloadSpeedTrimmed=");
        stbStringBuilder.append(this.downloadSpeedTrimmed);
        stbStringBuilder.append(", mUploadSpeedTrimmed=");
        stbStringBuilder.append(this.uploadSpeedTrimmed);

        stbStringBuilder.append(", mPublicIp=");
        stbStringBuilder.append('\'').append(this.publicIp).append('\'');

        stbStringBuilder.append(", mInternalIp=");
        stbStringBuilder.append('\'').append(this.internalIp).append('\'');

        stbStringBuilder.append(", mSsid=");
        stbStringBuilder.append('\'').append(this.ssid).append('\'');

        stbStringBuilder.append(", mAppsPerformanceAsJsonString=");
        stbStringBuilder.append('\'').append(this.appsPerformanceJson).append('\'');

        stbStringBuilder.append(", mUploadTestDuration=");
        stbStringBuilder.append('\'').append(this.uploadTestDuration).append('\'');

        stbStringBuilder.append(", mDownloadTestDuration=");
        stbStringBuilder.append('\'').append(this.downloadTestDuration).append('\'');

        stbStringBuilder.append(", mNetworkTypeInt=");
        stbStringBuilder.append('\'').append(this.networkTypeInt).append('\'');

        stbStringBuilder.append(", mDownloadSize=");
        stbStringBuilder.append('\'').append(this.downloadSize).append('\'');

        stbStringBuilder.append(", mUploadSize=");
        stbStringBuilder.append('\'').append(this.uploadSize).append('\'');

        stbStringBuilder.append('}');
        return stbStringBuilder.toString();

    }

    /**
     * Copies the measurement field by field, and networkType is stored as networkTypeInt.
     */
    public SpeedTestResult(SpeedTestMeasurement wrapper)
    {
        // Stamps the time this result is built, not a time carried by the measurement.
        this.timeMillis = System.currentTimeMillis();
        this.latitude = wrapper.latitude;
        this.longitude = wrapper.longitude;
        this.networkConnectionType = wrapper.networkConnectionType;
        this.operatorName = wrapper.operatorName;
        this.networkNameSim = wrapper.networkNameSim;
        this.networkTypeInt = wrapper.networkType;
        this.publicIp = wrapper.publicIp;
        this.ssid = wrapper.ssid;

        this.internalIp = wrapper.internalIp;

        this.minMedianLatency = wrapper.minMedianLatency;
        this.downloadSpeedTrimmed = wrapper.downloadSpeedTrimmed;
        this.uploadSpeedTrimmed = wrapper.uploadSpeedTrimmed;
        this.uploadTestDuration = wrapper.uploadTestDuration;
        this.downloadTestDuration = wrapper.downloadTestDuration;
        this.downloadSize = wrapper.downloadSize;
        this.uploadSize = wrapper.uploadSize;
        // A new object has no name yet, so this branch runs on every call to this constructor.
        if (this.name == null || this.name.isEmpty())
        {
            // Mobile connections get a fixed label, other connections use the SSID
            if (this.networkConnectionType == 0)
            {
                // Needs the Application context to be available already, or the label lookup
                // cannot run.
                this.name = Application.getAppContext().getString(R.string.mobile_label);
            } else
            {
                // A null SSID becomes an empty string, so name is never null once this constructor
                // ends.
                this.name = this.ssid == null ? "" : this.ssid;
            }

        }
    }

}
