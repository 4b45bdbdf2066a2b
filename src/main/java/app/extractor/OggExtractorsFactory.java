/*
 * An ExoPlayer extractor factory whose integer type, fixed when it is built, chooses between an
 * empty array and a single new OggExtractor. OGG_FACTORY uses type 1, so it produces the Ogg
 * extractor on every call.
 */
package app.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import java.util.Map;

public final class OggExtractorsFactory implements ExtractorsFactory {
    public static final OggExtractorsFactory OGG_FACTORY = new OggExtractorsFactory(1);
    public final int type;

    public OggExtractorsFactory(int type) {
        this.type = type;
    }

    @Override
    public Extractor[] createExtractors() {
        // Type 0 yields no extractors, any other type the Ogg extractor.
        switch (type) {
            case 0:
                return noExtractors();
            default:
                return new Extractor[]{new OggExtractor()};
        }
    }

    private Extractor[] noExtractors() {
        return ExtractorFactories.createEmptyExtractors();
    }

    /**
     * The Uri and the map are never read, so the result depends only on type.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorFactories.createExtractors(this, uri, map);
    }
}
