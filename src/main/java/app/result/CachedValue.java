/*
 * Pairs a string key with an integer value; both fields are mutable.
 */
package app.result;

public class CachedValue
{
    public String key;
    public int value;

    public CachedValue(String key, int value)
    {
        this.key = key;
        this.value = value;
    }
}
