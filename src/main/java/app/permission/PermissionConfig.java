/*
 * Records which Android SDK level to assume, and whether that level has runtime permissions, which
 * began with API 23 (Marshmallow).
 */
package app.permission;

import android.os.Build;

public final class PermissionConfig {

    public final int sdkVersion;

    public PermissionConfig(int sdkVersion, int defaultParam) {
        // Bit 1 of defaultParam swaps the given level for the device's own; the no-argument
        // constructor passes (0, 1), so sdkVersion becomes Build.VERSION.SDK_INT.
        if ((defaultParam & 1) != 0) {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        this.sdkVersion = sdkVersion;
    }

    public PermissionConfig()
    {
        this(0, 1);
    }

	public final boolean supportsRuntimePermissions() {
		return this.sdkVersion >= Build.VERSION_CODES.M;
	}
}
