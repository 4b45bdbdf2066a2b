package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import app.listener2.ListenerHolder2;
import app.location.LocationValidator;
import app.repository.LocationRepository;
import app.sdk.SdkSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import trigger.TriggerHolder;

@RunWith(RobolectricTestRunner.class)
public class LocationRepositoryImplTest {

    /** The SDK's location subscriber hears of a platform fix that moved far enough from the one before it. */
    @Test
    public void aMoveIsJudgedAgainstTheFixBeforeIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SdkSession.INSTANCE.start(app, "test", false);
        LocationRepository repository = SdkSession.INSTANCE.locationRepository();
        List<TriggerHolder> changes = new ArrayList<>();
        ListenerHolder2.ResultListener listener = changes::add;
        new LocationChangeSubscriber(repository, new LocationValidator(new LocationValidator.Settings(100f, 50f)))
                .setListener(listener);

        LocationManager manager = app.getSystemService(LocationManager.class);
        for (double latitude : new double[] {52.0, 52.0005, 52.002}) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(13.0);
            fix.setAccuracy(10f);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        }

        assertEquals(2, changes.size());
        assertEquals(52.002, repository.getLastLocation().getLatitude(), 1e-9);
    }
}
