// Stand-in for ExoPlayer's Util: the platform SDK level it exposes.
package com.google.android.exoplayer2.util;

import android.os.Build;

public final class Util {

    /** The SDK level of the device the code runs on. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }
}
