/*
 * Checks the start-up flow under Robolectric. A first launch must land on the welcome screen with
 * Let's Go shown and the config progress and branding hidden. Let's Go and then Agree must lead to
 * a main screen with four tabs, after which a repeat launch forwards straight to the main screen.
 * The second test repeats the steps of StartApp.agreeToMain by hand, so each started intent can be
 * asserted along the way.
 */
package meteor.test.and.grade.internet.connection.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import meteor.test.and.grade.internet.connection.speed.activities.AgreementActivity;
import meteor.test.and.grade.internet.connection.speed.activities.MainActivity;
import meteor.test.and.grade.internet.connection.speed.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsLetsGoOnceTheConfigFetchCompletes() throws Exception {
        Activity activity = StartApp.launch();

        assertEquals(WelcomeActivity.class, activity.getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btLetsGo).getVisibility());
        // launch() has already idled the main looper, so these are the visibilities after the work
        // due at start-up has run.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingConfigProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.brandingGroup).getVisibility());
    }

    @Test
    public void letsGoLeadsThroughTheAgreementToTheMainScreenAndARepeatLaunchGoesStraightThere() throws Exception {
        Activity welcome = StartApp.launch();
        welcome.findViewById(R.id.btLetsGo).performClick();
        Intent toAgreement = shadowOf(welcome).getNextStartedActivity();
        // getNextStartedActivity pops the recorded intent; its component names the target class,
        // which is what is compared.
        assertEquals(AgreementActivity.class.getName(), toAgreement.getComponent().getClassName());

        Activity agreement = Robolectric.buildActivity(AgreementActivity.class, toAgreement).setup().get();
        agreement.findViewById(R.id.buttonAgree).performClick();
        Intent toMain = shadowOf(agreement).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // Index 3 is the fourth tab; comparing with the string resource keeps the check
        // independent of locale.
        assertEquals(main.getString(R.string.history), tabs.getTabAt(3).view.getText().toString());

        // This runs in the same test, so whatever Agree recorded is still in place; the launcher
        // now forwards to MainActivity and finishes itself, as the next assertions check.
        Activity relaunched = StartApp.launch();
        Intent next = shadowOf(relaunched).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(relaunched.isFinishing());
    }
}
