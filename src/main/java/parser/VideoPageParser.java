/*
 * Stores configData and connector once, in public final fields, for subclasses to use while
 * parsing; the one method a subclass must write is parse.
 */
package parser;

import androidx.appcompat.widget.AppCompatEmojiEditTextHelper;

import app.videotest.TestItem;
import config.ConfigData;

/**
 * Reads a video page's text and returns the test item it describes. Keeps the configuration and
 * the connection factory of the run it belongs to.
 */
public abstract class VideoPageParser {

    public final ConfigData configData;
    public final AppCompatEmojiEditTextHelper connector;

    public VideoPageParser(ConfigData configData, AppCompatEmojiEditTextHelper connector) {
        this.configData = configData;
        this.connector = connector;
    }

    /** The test item found in {@code html}; never null. */
    public abstract TestItem parse(String html);
}
