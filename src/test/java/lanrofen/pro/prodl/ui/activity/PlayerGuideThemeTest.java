/*
 * Covers three screens: the video player, the guide reached from the main menu, and the theme
 * picker whose choice the main screen then uses. The guide and picker are started from the intent
 * that clicking the main menu item produced, so the menu's wiring is tested along with them.
 */
package lanrofen.pro.prodl.ui.activity;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.ui.fragment.WelcomeFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerGuideThemeTest {

    /**
     * Clicks the options item on a fresh MainActivity and returns the intent that the click
     * started.
     */
    private Intent fromMainMenu(int itemId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(itemId);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void playerPlaysUriRotatesAndKeepsPosition() {
        // ShadowVideoView only records the URI and calls, so the file is never read.
        Uri uri = Uri.parse("file:///sdcard/Movies/clip.mp4");
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")).setup();
        PlayVideoActivity player = controller.get();
        VideoView video = (VideoView) player.findViewById(R.id.video_player_view);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals(uri.toString(), shadowVideo.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        // Robolectric never prepares the video itself, so the listener is called by hand, and it
        // should hide the buffering bar.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar_buffering).getVisibility());

        View rotate = player.findViewById(R.id.image_button_rotate);
        // Each click toggles the requested orientation, portrait to landscape here and back on the
        // second click.
        rotate.performClick();
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // After a change to landscape, the same instance must still be in use, so the activity is
        // expected to handle the change without being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(controller.get() == player);
        rotate.performClick();
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        // After pause and resume the position stays at 4200 ms and the shadow reports playback
        // started again.
        video.seekTo(4200);
        controller.pause().resume();
        assertEquals(4200, video.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
    }

    @Test
    public void guideFromMainMenuHasNineSlidesAndDoneOrSkipCloseIt() {
        Intent intent = fromMainMenu(R.id.action_guide);
        // Each button gets a fresh IntroActivity, since clicking finishes the one before.
        for (int button : new int[] {R.id.done, R.id.skip}) {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
            assertEquals(9, intro.getSlides().size());
            assertTrue(intro.getSlides().get(0) instanceof WelcomeFragment);
            intro.findViewById(button).performClick();
            assertTrue(intro.isFinishing());
        }
    }

    @Test
    public void pickerFollowsSwipeSavesChoiceAndMainScreenAppliesIt() {
        ThemeActivity picker = Robolectric.buildActivity(ThemeActivity.class, fromMainMenu(R.id.action_theme))
                .setup().get();
        ShadowLooper.idleMainLooper();
        // The pager starts at 3000 and moving to 3001 selects the next theme page.
        assertEquals(3000, picker.pager.getCurrentItem());
        picker.pager.setCurrentItem(3001, false);
        // The tag follows the "android:switcher:<pager id>:<position>" pattern of
        // FragmentPagerAdapter, and the selected page is drawn at full scale.
        View page = picker.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + picker.pager.getId() + ":3001").getView();
        assertEquals(1f, page.getScaleX(), 0.001f);
        int blue = picker.getResources().getColor(android.R.color.holo_blue_dark);
        // The action bar background is read through the private mBackground field, and it must
        // already show the swiped-to blue.
        ColorDrawable bar = ReflectionHelpers.getField(picker.findViewById(R.id.action_bar_container), "mBackground");
        assertEquals(blue, bar.getColor());

        picker.findViewById(R.id.button_choose_theme).performClick();
        // The choice is saved as themeKey = 1 in preferences named after the package.
        assertEquals(1, picker.getSharedPreferences(picker.getPackageName(), 0).getInt("themeKey", -1));
        // The main screen started by the picker must resolve colorPrimary to the same blue.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(picker).getNextStartedActivity())
                .setup().get();
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(blue, primary.data);
    }
}
