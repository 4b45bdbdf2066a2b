/*
 * Supplies ExoPlayer with one audio extractor, picked by an integer type that is fixed when the
 * factory is built. Type 0 gives an AMR extractor, and every other type gives an AC-3 extractor.
 * The Uri-and-map overload goes through ExtractorFactories, which ignores both arguments and calls
 * the no-argument method.
 */
package app.audio;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;

import java.util.Map;

import app.extractor.ExtractorFactories;

public final class AudioExtractorsFactory implements ExtractorsFactory {
    public static final AudioExtractorsFactory AMR_FACTORY = new AudioExtractorsFactory(0);
    public static final AudioExtractorsFactory AC3_FACTORY = new AudioExtractorsFactory(1);
    public final int type;

    public AudioExtractorsFactory(int type) {
        this.type = type;
    }

    @Override
    public Extractor[] createExtractors() {
        // A new array and a new extractor are built on each call, so two callers never share an
        // instance. AC3_FACTORY has type 1, so it takes the default branch.
        switch (type) {
            case 0:
                return new Extractor[]{new AmrExtractor(0)};
            default:
                return new Extractor[]{new Ac3Extractor()};
        }
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorFactories.createExtractors(this, uri, map);
    }
}
