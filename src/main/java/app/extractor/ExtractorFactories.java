/*
 * Static helpers for ExoPlayer extractor factories. The Uri-and-map form ignores both extra
 * arguments and calls the factory's no-argument method. The empty helpers return a new zero-length
 * array.
 */
package app.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

public final class ExtractorFactories {
    public static Extractor[] createExtractors(ExtractorsFactory factory, Uri uri, Map map) {
        return factory.createExtractors();
    }

    public static Extractor[] createEmptyExtractors() {
        return emptyExtractors();
    }

    public static Extractor[] emptyExtractors() {
        return new Extractor[0];
    }

}
