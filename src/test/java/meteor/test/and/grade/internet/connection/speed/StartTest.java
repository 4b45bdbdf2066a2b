package meteor.test.and.grade.internet.connection.speed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import meteor.test.and.grade.internet.connection.speed.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsLetsGoOnceTheConfigFetchCompletes() throws Exception {
        Activity activity = StartApp.launch();

        assertEquals(WelcomeActivity.class, activity.getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btLetsGo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingConfigProgress).getVisibility());
    }
}
