/*
 * Maps each NetworkType ordinal to a case number, CELL to 1 and WIFI to 2, filled once when the
 * class loads.
 */
package net.milevio;

public final class NetworkTypeMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[NetworkType.values().length];

    static {
        $EnumSwitchMapping$0[NetworkType.CELL.ordinal()] = 1;
        $EnumSwitchMapping$0[NetworkType.WIFI.ordinal()] = 2;
    }
}
