/*
 * Builds three identical lookup tables that turn a ConnectivityEvent ordinal into a case number.
 * The numbers run 1 to 3 in declaration order, so each switch over the enum can index its own
 * table.
 */
package app.connectivity;

// Switch mappings for ConnectivityEvent.
public final class ConnectivityEventMap {
    /**
     * Sized from values() so every constant has a slot; a constant added later without an entry
     * here keeps the default 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ConnectivityEvent.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // The locals are reused so each later table fills the same ordinals, e.g. WIFI_ON_OFF maps
        // to 3 in all three.
        ConnectivityEvent cellularConnected = ConnectivityEvent.CELLULAR_CONNECTED_STATE_UPDATED;
        $EnumSwitchMapping$0[cellularConnected.ordinal()] = 1;
        ConnectivityEvent wifiConnected = ConnectivityEvent.WIFI_CONNECTED_STATE_UPDATED;
        $EnumSwitchMapping$0[wifiConnected.ordinal()] = 2;
        ConnectivityEvent wifiOnOff = ConnectivityEvent.WIFI_ON_OFF;
        $EnumSwitchMapping$0[wifiOnOff.ordinal()] = 3;
        $EnumSwitchMapping$1 = new int[ConnectivityEvent.values().length];
        $EnumSwitchMapping$1[cellularConnected.ordinal()] = 1;
        $EnumSwitchMapping$1[wifiConnected.ordinal()] = 2;
        $EnumSwitchMapping$1[wifiOnOff.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[ConnectivityEvent.values().length];
        $EnumSwitchMapping$2[cellularConnected.ordinal()] = 1;
        $EnumSwitchMapping$2[wifiConnected.ordinal()] = 2;
        $EnumSwitchMapping$2[wifiOnOff.ordinal()] = 3;
    }
}
