/*
 * A plain holder with public fields: the link is fixed at construction, state is filled in later,
 * and isValid rejects a null or empty link.
 */
package app.videotest;

/**
 * One video to test: its link, and the state a page parser leaves on it (the stream link it found
 * and checked, or nothing).
 */
public class TestItem {

    public String url;

    /** Set by a parser once it has found a working stream link; null until then. */
    public String state;

    public TestItem(String url) {
        this.url = url;
    }

    /** An item is usable when it has a link. */
    public boolean isValid() {
        return url != null && !url.isEmpty();
    }
}
