/*
 * Gives ExoPlayer an extractor list holding one extractor for a single container format chosen by
 * a type code: 0 means FLV and any other code means ADTS. The two static instances cover both
 * codes, and the URI-aware overload hands the work to ExtractorFactories.
 */
package app.media;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;

import java.util.Map;

import app.extractor.ExtractorFactories;

public final class MediaExtractorFactory implements ExtractorsFactory {
    public static final MediaExtractorFactory flvFactory = new MediaExtractorFactory(0);
    public static final MediaExtractorFactory adtsFactory = new MediaExtractorFactory(1);
    public final int type;

    public MediaExtractorFactory(int type)
    {
        this.type = type;
    }

    @Override
    public Extractor[] createExtractors()
    {
        // Fresh extractors are built on every call, so separate streams never share parsing state.
        Extractor[] ret = null;
        switch(type)
        {
            case 0:
            {
                ret = new Extractor[]{new FlvExtractor()};
                break;
            }
            default:
            {
                ret = new Extractor[]{new AdtsExtractor(0)};
                break;
            }
        }
        return ret;
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map)
    {
        return  ExtractorFactories.createExtractors(this, uri, map);
    }
}
