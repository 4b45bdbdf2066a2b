// Stand-in for ExoPlayer's DeviceInfo: the playback device (local or remote), passed to listeners.
package com.google.android.exoplayer2;

/**
 * Empty here; the library's DeviceInfo carries the playback type and volume range.
 */
public final class DeviceInfo {
}
