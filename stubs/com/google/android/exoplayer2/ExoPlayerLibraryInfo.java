// Stand-in for ExoPlayer's ExoPlayerLibraryInfo: the version of the player library, read by reflection.
package com.google.android.exoplayer2;

public final class ExoPlayerLibraryInfo {

    /** The version of the library this stand-in plays the part of. */
    public static final String VERSION = "2.17.1";

    /** The version as an int: major * 1000000 + minor * 1000 + patch. */
    public static final int VERSION_INT = 2017001;

    private ExoPlayerLibraryInfo() {
    }
}
