/*
 * Extracts a video link of the chosen quality from page HTML, keeping it only if its response code
 * passes a status check. The constructor fixes the quality. parse() finds that quality's marker,
 * takes the text up to the next double quote, and on success stores it in the returned item's
 * state.
 */
package video.quality;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEmojiEditTextHelper;

import parser.VideoPageParser;

import app.talravan.HttpUtils;

import app.videotest.PlaceholderItem;
import app.videotest.TestItem;

import config.ConfigData;

public class QualityUrlParser extends VideoPageParser {

    public enum QualityLevel {

        /**
         * Each constant's text is the marker that directly precedes the link in the page, ending
         * with the link's opening quote.
         */
        SD("sd_src:\""),
        HD("hd_src:\"");

        private String quality;

        QualityLevel(String quality) {
            this.quality = quality;
        }

        public String getQuality() {
            return quality;
        }
    }

    public QualityLevel quality;

    public QualityUrlParser(ConfigData configData, AppCompatEmojiEditTextHelper editTextHelper, String requestedQuality) {
        super(configData, editTextHelper);
        // Only the exact string "SD" selects SD. Any other value, including "sd", falls back to
        // HD, and a null requestedQuality throws NullPointerException from the string switch.
        switch (requestedQuality) {
            case "SD":
                this.quality = QualityLevel.SD;
                break;
            default:
                this.quality = QualityLevel.HD;
                break;
        }
    }

    @Override
    public TestItem parse(String html) {

        PlaceholderItem testItem = new PlaceholderItem();

        // Empty or null HTML returns a fresh item whose state is not set here.
        if (TextUtils.isEmpty(html)) {
            return testItem;
        }

        Boolean status = false;
        String qualityUrl = "";

        String quality = this.quality.getQuality();

        if (html.contains(quality)) {
            // Only the text after the first marker is used. Example: x hd_src:"A" y gives
            // markerParts[1] as A" y and linkParts[0] as A. If the marker ends the HTML, split
            // drops the trailing empty piece and fewer than two parts remain.
            String[] markerParts = html.split(quality);
            if (markerParts.length > 1) {
                if (markerParts[1] != null) {
                    String[] linkParts = markerParts[1].split("\"");
                    if (linkParts.length > 0) {
                        if (linkParts[0] != null) {
                            qualityUrl = linkParts[0];
                            int responseCode = HttpUtils.getResponseCode(qualityUrl);
                            // a 2xx status below 299 counts as a working link
                            status = responseCode >= 200 && responseCode < 299;
                        }
                    }
                }
            }
        }

        // Only a passing status writes the link into state; otherwise the item is returned as
        // constructed.
        if (status) {
            this.quality.name();
            testItem.state = qualityUrl;
        }

        return testItem;
    }
}
