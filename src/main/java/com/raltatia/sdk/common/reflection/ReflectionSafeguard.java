/*
 * Compiles the three name-pattern lists of a SensorScanConfig once, at construction. Later name
 * checks use only the compiled lists and never touch the config again.
 */
package com.raltatia.sdk.common.reflection;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import sensor.scan.SensorScanConfig;

/**
 * The privacy safeguards of a reflection scan: which methods may be called and which fields may
 * be read, by name patterns from the scan config. A method must match the whitelist (when the
 * whitelist has entries) and no blacklist entry; a field must match no field blacklist entry.
 */
public class ReflectionSafeguard {

    private final List<Pattern> methodWhitelist;
    private final List<Pattern> methodBlacklist;
    private final List<Pattern> fieldBlacklist;

    public ReflectionSafeguard(SensorScanConfig config) {
        this.methodWhitelist = compile(config.methodPatternWhitelist);
        this.methodBlacklist = compile(config.methodPatternBlacklist);
        this.fieldBlacklist = compile(config.fieldPatternBlacklist);
    }

    public boolean isMethodAllowed(String name) {
        // Patterns must match the whole name. With whitelist [get.*] and blacklist [getToken],
        // getName passes, getToken fails on the blacklist, and size fails on the whitelist.
        if (!methodWhitelist.isEmpty() && !matchesAny(methodWhitelist, name)) {
            return false;
        }
        return !matchesAny(methodBlacklist, name);
    }

    public boolean isFieldAllowed(String name) {
        return !matchesAny(fieldBlacklist, name);
    }

    private static boolean matchesAny(List<Pattern> patterns, String name) {
        for (Pattern pattern : patterns) {
            // matches() needs the entire name, so a pattern get alone matches only the name get
            // and not getName.
            if (pattern.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }

    /** Entries that are not strings or not valid patterns are skipped. */
    private static List<Pattern> compile(JSONArray array) {
        List<Pattern> patterns = new ArrayList<>();
        // A missing list gives an empty one, and an empty whitelist turns no method away.
        if (array == null) {
            return patterns;
        }
        for (int i = 0; i < array.length(); i++) {
            // An index that holds no value yields the null fallback and is skipped.
            String text = array.optString(i, null);
            if (text == null) {
                continue;
            }
            try {
                patterns.add(Pattern.compile(text));
            } catch (PatternSyntaxException ignored) {
                // a broken pattern guards nothing, so it is left out
            }
        }
        return patterns;
    }
}
