package app.measure;

import app.config.DeviceLocation;
import app.config.LocationSettings;

public interface MeasurementSession {
	DeviceLocation getConfig();
	LocationSettings getSummary();
	void start();
	void stop();
	void addListener(Listener listener);

	/**
	 * Callbacks registered through addListener; onComplete delivers the same type getConfig
	 * returns.
	 */
	public static interface Listener {
		void onComplete(DeviceLocation config);
		void onError(String errorMessage);
	}
}
