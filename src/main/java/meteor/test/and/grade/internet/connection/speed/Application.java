/*
 * Keeps the app-wide objects behind static getters. onCreate stores the single instance and starts
 * the ServiceLocator container. After that the getters hand out the container's rater and location
 * callback, a lazily built app repository, and a per-install id kept in the AppSettings
 * preferences. Every static getter reads instance, so none of them can be used before onCreate has
 * run.
 */
package meteor.test.and.grade.internet.connection.speed;

import android.content.Context;

import java.util.UUID;

import app.location.callback.LocationCallback;
import app.performance.AppRepository;
import app.performance.ContextServiceWrapper;
import app.sdk.SdkSession;
import app.settings.AppSettings;
import di.ServiceLocator;

/**
 * The app's Application: starts the dependency container before any screen opens and gives the
 * screens the app-wide objects.
 */
public class Application extends android.app.Application {

    /**
     * Preferences key under which the generated install id is stored.
     */
    private static final String KEY_DEVICE_ID = "pref_device_id";

    private static Application instance;

    private AppRepository appRepository;

    public static Application getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before ServiceLocator.start so that the static getters already work while the
        // container starts.
        instance = this;
        ServiceLocator.start(this);
    }

    /**
     * This install's id: made once, then kept in the settings. (Not named getDeviceId: Context
     * has that name for the virtual-device id since API 34.)
     */
    public String getAppDeviceId() {
        AppSettings settings = AppSettings.getInstance();
        String id = settings.getPreferences().getString(KEY_DEVICE_ID, null);
        // A null read means no id has been made yet. A random UUID is then written with apply,
        // which saves in the background while the same value is returned at once; later calls read
        // it back.
        if (id == null) {
            id = UUID.randomUUID().toString();
            settings.getPreferences().edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** The app uses speed tests are rated for, with the user's choice of them. */
    public static synchronized AppRepository getAppRepository() {
        // Built on the first call and reused after that; the method is synchronized so concurrent
        // first calls make only one repository.
        if (instance.appRepository == null) {
            instance.appRepository = new AppRepository(getAppContext());
        }
        return instance.appRepository;
    }

    /** The app-wide rater of speed-test results (one instance, from the container). */
    public static ContextServiceWrapper getServiceWrapper() {
        return ServiceLocator.get(ContextServiceWrapper.class);
    }

    /**
     * Withdraws the user's consent to data collection: the SDK records the refusal and the
     * location is no longer followed.
     */
    public void disableDataCollection() {
        // Runs in this order: the refusal is stored in the settings, the SDK session is started
        // again with the consent flag false, and then the container's location callback is
        // stopped.
        AppSettings.getInstance().setGdprState(false);
        SdkSession.INSTANCE.start(this, getPackageName(), false);
        ServiceLocator.get(LocationCallback.class).stop();
    }
}
