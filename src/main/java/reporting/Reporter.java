/*
 * Holder's reporter is created when Holder is first used; the JVM does this once and
 * thread-safely.
 */
package reporting;

/**
 * The process-wide reporter that network workers look up before they start work.
 */
public class Reporter {

    public static final class Holder {
        public static final Reporter reporter = new Reporter();
    }
}
