/*
 * Receives the outcome of an address lookup for an upload task. On success it stores the resolved
 * IP and provider in the task's result and logs IP_HOST_DETECTED. On failure it logs
 * IP_HOST_ERROR.
 */
package app.upload;

import app.talravan.DnsCallback;

public class IpHostListener implements DnsCallback {
    public final UploadTask task;

    public IpHostListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure() {
        UploadTask.reportEvent(task, "IP_HOST_ERROR", null);
    }

    @Override
    public void onResult(String resolvedIp, String provider, String url) {
        // These writes land in the shared result object, which other threads of the task may also
        // be updating.
        task.result.ipAddress = resolvedIp;
        task.result.provider = provider;
        task.reporter.logEvent("IP_HOST_DETECTED", null, task.elapsedSinceStart());
    }
}
