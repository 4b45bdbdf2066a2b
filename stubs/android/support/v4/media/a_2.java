// Stand-in for the obfuscated outline helper the shrunk build filed under android.support.v4.media: starts a string builder.
package android.support.v4.media;

public final class a_2 {

    private a_2() {
    }

    /** A new builder holding {@code s}. */
    public static StringBuilder a(String s) {
        return new StringBuilder().append(s);
    }
}
