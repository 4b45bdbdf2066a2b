/*
 * Lookup table from NetworkType.Generation ordinal to case numbers 1 to 6, from UNKNOWN through
 * FOUR_G.
 */
package app.connectivity;

import com.raltatia.sdk.common.network.NetworkType;

// Switch mappings for NetworkType.Generation.
public final class NetworkTypeMap {
    /**
     * Sized to all Generation constants; any constant not listed below keeps the default 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[NetworkType.Generation.values().length];

    static {
        $EnumSwitchMapping$0[NetworkType.Generation.UNKNOWN.ordinal()] = 1;
        $EnumSwitchMapping$0[NetworkType.Generation.TWO_G.ordinal()] = 2;
        $EnumSwitchMapping$0[NetworkType.Generation.TWO_G_P.ordinal()] = 3;
        $EnumSwitchMapping$0[NetworkType.Generation.THREE_G.ordinal()] = 4;
        $EnumSwitchMapping$0[NetworkType.Generation.THREE_G_P.ordinal()] = 5;
        $EnumSwitchMapping$0[NetworkType.Generation.FOUR_G.ordinal()] = 6;
    }
}
