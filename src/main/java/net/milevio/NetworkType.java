package net.milevio;

/**
 * A new constant stays unmapped (0) in both mapping classes until lines are added there.
 */
public enum NetworkType {
    CELL,
    WIFI
}
