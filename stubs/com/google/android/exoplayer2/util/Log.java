// Stand-in for ExoPlayer's util.Log: appendThrowableString(message, t) is its helper that adds a
// throwable's stack trace, indented, to a log message.
package com.google.android.exoplayer2.util;

public final class Log {
    private Log() {
    }

    public static String appendThrowableString(String message, Throwable throwable) {
        if (throwable == null) {
            return message;
        }
        String throwableString = android.util.Log.getStackTraceString(throwable).trim().replace("\n", "\n  ");
        return (message == null || message.isEmpty() ? "" : message + "\n  ") + throwableString + "\n";
    }
}
