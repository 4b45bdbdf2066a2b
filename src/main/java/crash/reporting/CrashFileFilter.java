/*
 * Shared, stateless filename filter that accepts only names starting with ".ae" and ignores the
 * directory argument.
 */
package crash.reporting;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashFileFilter implements FilenameFilter {
    public static final CrashFileFilter INSTANCE = new CrashFileFilter();

    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith(".ae");
    }
}
