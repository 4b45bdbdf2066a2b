package app.measure;

import app.config.model.DeviceLocation;
import app.config.model.LocationSettings;

public interface MeasurementSession {
	DeviceLocation getLocation();
	LocationSettings getLocationSettings();
	void start();
	void stop();
	void addListener(Listener listener);

	/**
	 * Callbacks registered through addListener; onComplete delivers the same type getLocation
	 * returns.
	 */
	public static interface Listener {
		void onComplete(DeviceLocation location);
		void onError(String errorMessage);
	}
}
