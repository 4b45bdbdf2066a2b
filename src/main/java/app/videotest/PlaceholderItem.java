package app.videotest;

/**
 * A {@code TestItem} with an empty value.
 */
public class PlaceholderItem extends TestItem {

    public PlaceholderItem() {
        // An empty string is passed rather than null.
        super("");
    }
}
