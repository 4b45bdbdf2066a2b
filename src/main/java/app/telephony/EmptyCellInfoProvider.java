/*
 * A CellInfoProvider that never reads the TelephonyManager, even a null one, and always returns
 * Kotlin's empty list.
 */
package app.telephony;

import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyCellInfoProvider implements CellInfoProvider {
  @Override
  public List<CellInfo> getCellInfo(TelephonyManager telephonyManager) {
    return CollectionsKt.emptyList();
  }
}
