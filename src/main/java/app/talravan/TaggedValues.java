/*
 * Pairs a name with a list of ValueFlag entries; the list reference is stored as given.
 */
package app.talravan;

import java.util.ArrayList;

public class TaggedValues {
    public final ArrayList<ValueFlag> valueFlags;
    public final String name;

    public TaggedValues(String name, ArrayList<ValueFlag> valueFlags) {
        this.valueFlags = valueFlags;
        this.name = name;
    }
}
