// Stand-in for ExoPlayer's MediaMetadata: the title/artist metadata of a media item, passed to listeners.
package com.google.android.exoplayer2;

/**
 * Empty here; the library's class holds title, artist and other fields.
 */
public final class MediaMetadata {
}
