/*
 * Read-only source of cellular and subscription details. Most are queried by index, alongside
 * totals, a channel list and a device id. Its return types are boxed, so callers should allow for
 * null.
 */
package app.connectivity;

import java.util.List;

public interface CellInfoSource {
    String getSubscriberName(int index);

    String getProviderName(int index);

    Integer getPrimaryCount();

    Boolean isSupported(int index);

    Boolean isConnected(int index);

    Boolean isWifi(int index);

    String getOperatorName(int index);

    Integer getSignalStrength(int index);

    String getNetworkType(int index);

    Integer getCellId(int index);

    Boolean isActive(int index);

    Boolean isRoaming(int index);

    Integer getBandwidth(int index);

    Integer getLacCode(int index);

    List<Integer> getChannelList();

    Integer getTotalCount();

    String getDeviceId();
}
