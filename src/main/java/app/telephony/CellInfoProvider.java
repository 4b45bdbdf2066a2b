/*
 * Supplies the list of cell information for a given TelephonyManager.
 */
package app.telephony;

import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public interface CellInfoProvider {
  List<CellInfo> getCellInfo(TelephonyManager telephonyManager);
}
