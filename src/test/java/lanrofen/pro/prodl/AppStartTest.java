/*
 * Launches whichever activity the manifest marks as the launcher, prints the action bar title and
 * each tab label of the main screen, then checks for exactly three tabs in a fixed order. The
 * activity class is never named in the test, so it follows any change to the manifest's launcher
 * entry.
 */
package lanrofen.pro.prodl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * Starts the app as Android would (the manifest's launcher activity) and prints what the main screen shows;
 * the README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheThreeTabs() throws Exception {
        // The package manager resolves the launch intent from the manifest. Its component names
        // the launcher class, which is then loaded by name.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName returns Class<?>, so the cast to an Activity subclass is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // The cast is needed for getSupportActionBar. It throws ClassCastException if the launcher
        // is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks posted to the main looper during setup, so views filled in by posted work
        // exist before they are read.
        ShadowLooper.idleMainLooper();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        StringBuilder screen = new StringBuilder("Main screen: " + activity.getSupportActionBar().getTitle() + "\n");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append("  tab ").append(i + 1).append(": ").append(tabs.getTabAt(i).getText()).append('\n');
        }
        System.out.print(screen);

        // The expected tab order is browser, downloading, downloaded, matched against string
        // resources rather than literal text.
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tab_browser), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.tab_downloading), tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.tab_downloaded), tabs.getTabAt(2).getText());
    }
}
