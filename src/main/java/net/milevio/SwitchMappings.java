/*
 * Holds lookup tables that turn an enum constant's ordinal into a fixed case number; the static
 * initializer fills them when the class is first used. Table 0 covers NetworkType, tables 1 and 2
 * cover Direction, and tables 3 to 6 cover CounterType. Each table numbers its constants from 1 in
 * declaration order. Because entries are placed by ordinal(), the number a constant gets does not
 * change if the enum's constants are reordered.
 */
package net.milevio;

public final class SwitchMappings {
    /**
     * Each array is sized by values().length, so a constant added to an enum later gets entry 0,
     * which matches none of the numbers assigned here.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[NetworkType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;

    static {
        $EnumSwitchMapping$0[NetworkType.CELL.ordinal()] = 1;
        $EnumSwitchMapping$0[NetworkType.WIFI.ordinal()] = 2;
        // Tables 1 and 2 hold the same mapping: TX gives 1 and RX gives 2.
        $EnumSwitchMapping$1 = new int[Direction.values().length];
        Direction tx = Direction.TX;
        $EnumSwitchMapping$1[tx.ordinal()] = 1;
        Direction rx = Direction.RX;
        $EnumSwitchMapping$1[rx.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[Direction.values().length];
        $EnumSwitchMapping$2[tx.ordinal()] = 1;
        $EnumSwitchMapping$2[rx.ordinal()] = 2;
        // Tables 3 to 6 are identical: BYTES gives 1, PACKETS gives 2 and DROPPED gives 3, so
        // $EnumSwitchMapping$4[PACKETS.ordinal()] yields 2.
        $EnumSwitchMapping$3 = new int[CounterType.values().length];
        CounterType bytes = CounterType.BYTES;
        $EnumSwitchMapping$3[bytes.ordinal()] = 1;
        CounterType packets = CounterType.PACKETS;
        $EnumSwitchMapping$3[packets.ordinal()] = 2;
        CounterType dropped = CounterType.DROPPED;
        $EnumSwitchMapping$3[dropped.ordinal()] = 3;
        $EnumSwitchMapping$4 = new int[CounterType.values().length];
        $EnumSwitchMapping$4[bytes.ordinal()] = 1;
        $EnumSwitchMapping$4[packets.ordinal()] = 2;
        $EnumSwitchMapping$4[dropped.ordinal()] = 3;
        $EnumSwitchMapping$5 = new int[CounterType.values().length];
        $EnumSwitchMapping$5[bytes.ordinal()] = 1;
        $EnumSwitchMapping$5[packets.ordinal()] = 2;
        $EnumSwitchMapping$5[dropped.ordinal()] = 3;
        $EnumSwitchMapping$6 = new int[CounterType.values().length];
        $EnumSwitchMapping$6[bytes.ordinal()] = 1;
        $EnumSwitchMapping$6[packets.ordinal()] = 2;
        $EnumSwitchMapping$6[dropped.ordinal()] = 3;
    }
}
