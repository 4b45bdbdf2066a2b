/*
 * Holds four identical lookup tables indexed by MobileNetwork.Generation ordinal, each sized to
 * the number of enum values. TWO_G, THREE_G, THREE_POINT5_G and FOUR_G map to 1 through 4 in that
 * order. Any other generation keeps Java's default of 0, so FOUR_G.ordinal() looks up 4 and an
 * unlisted generation looks up 0.
 */
package app.network;

import com.raltatia.sdk.common.network.MobileNetwork;

public final class NetworkTypeSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[MobileNetwork.Generation.values().length];
  public static final int[] $EnumSwitchMapping$1;
  public static final int[] $EnumSwitchMapping$2;
  public static final int[] $EnumSwitchMapping$3;

  static {
    MobileNetwork.Generation twoG = MobileNetwork.Generation.TWO_G;
    $EnumSwitchMapping$0[twoG.ordinal()] = 1;
    MobileNetwork.Generation threeG = MobileNetwork.Generation.THREE_G;
    $EnumSwitchMapping$0[threeG.ordinal()] = 2;
    MobileNetwork.Generation threePoint5G = MobileNetwork.Generation.THREE_POINT5_G;
    $EnumSwitchMapping$0[threePoint5G.ordinal()] = 3;
    MobileNetwork.Generation fourG = MobileNetwork.Generation.FOUR_G;
    $EnumSwitchMapping$0[fourG.ordinal()] = 4;
    // Every table is filled in this static initializer, so each is complete before any code can
    // read it. Array sizes follow the enum, so a new constant fits without a change here and
    // simply reads as 0.
    $EnumSwitchMapping$1 = new int[MobileNetwork.Generation.values().length];
    $EnumSwitchMapping$1[twoG.ordinal()] = 1;
    $EnumSwitchMapping$1[threeG.ordinal()] = 2;
    $EnumSwitchMapping$1[threePoint5G.ordinal()] = 3;
    $EnumSwitchMapping$1[fourG.ordinal()] = 4;
    $EnumSwitchMapping$2 = new int[MobileNetwork.Generation.values().length];
    $EnumSwitchMapping$2[twoG.ordinal()] = 1;
    $EnumSwitchMapping$2[threeG.ordinal()] = 2;
    $EnumSwitchMapping$2[threePoint5G.ordinal()] = 3;
    $EnumSwitchMapping$2[fourG.ordinal()] = 4;
    $EnumSwitchMapping$3 = new int[MobileNetwork.Generation.values().length];
    $EnumSwitchMapping$3[twoG.ordinal()] = 1;
    $EnumSwitchMapping$3[threeG.ordinal()] = 2;
    $EnumSwitchMapping$3[threePoint5G.ordinal()] = 3;
    $EnumSwitchMapping$3[fourG.ordinal()] = 4;
  }

}
