// Stand-in for ExoPlayer's ParserException: an IOException raised when media data cannot be parsed.
package com.google.android.exoplayer2;

import java.io.IOException;

public class ParserException extends IOException {

    /** Whether the content itself is malformed (rather than unsupported). */
    public final boolean contentIsMalformed;

    /**
     * Has no dataType field and only one of the library's factory methods.
     */
    public ParserException(String message, Throwable cause, boolean contentIsMalformed) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
    }

    /** An exception for a container whose data is malformed. */
    public static ParserException createForMalformedContainer(String message, Throwable cause) {
        return new ParserException(message, cause, true);
    }
}
