/*
 * Ranks one rated speed-test figure on five levels, ordered from worst to best.
 */
package app.performance;

/**
 * How good a measured value is, from worst to best; ROCKET is given only to results that pass the
 * configured rocket-speed check.
 */
public enum PerformanceRating {
    POOR,
    OK,
    VERY_GOOD,
    AWESOME,
    ROCKET
}
