/*
 * Implements CellInfoSource with no data: every getter returns null except getChannelList, which
 * returns an empty list, so callers can use it where no cell information exists. The per-index
 * methods ignore their index, so any index, even a negative one, yields null rather than an
 * exception.
 */
package app.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.connectivity.CellInfoSource;

public final class NullMetadata implements CellInfoSource {
	/**
	 * Kotlin's emptyList gives a read-only empty list, so getChannelList never returns null and
	 * iterating it does nothing.
	 */
	public final List<Integer> values = CollectionsKt.emptyList();

	@Override
	public Integer getPrimaryCount() {
		return null;
	}

	@Override
	public Integer getTotalCount() {
		return null;
	}

	@Override
	public String getDeviceId() {
		return null;
	}

	@Override
	public List<Integer> getChannelList() {
		return values;
	}

	@Override
	public String getOperatorName(int index) {
		return null;
	}

	@Override
	public Integer getBandwidth(int index) {
		return null;
	}

	@Override
	public Boolean isActive(int index) {
		return null;
	}

	@Override
	public String getSubscriberName(int index) {
		return null;
	}

	@Override
	public String getProviderName(int index) {
		return null;
	}

	@Override
	public Boolean isSupported(int index) {
		return null;
	}

	@Override
	public Integer getCellId(int index) {
		return null;
	}

	@Override
	public Integer getLacCode(int index) {
		return null;
	}

	@Override
	public Integer getSignalStrength(int index) {
		return null;
	}

	@Override
	public String getNetworkType(int index) {
		return null;
	}

	@Override
	public Boolean isRoaming(int index) {
		return null;
	}

	@Override
	public Boolean isConnected(int index) {
		return null;
	}

	@Override
	public Boolean isWifi(int index) {
		return null;
	}
}
