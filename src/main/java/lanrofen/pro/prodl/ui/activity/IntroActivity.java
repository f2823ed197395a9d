/*
 * Builds a swipeable introduction of nine slides: one WelcomeFragment followed by eight stock
 * AppIntro slides. Each stock slide has a title, a description, a screenshot drawable and the
 * translucent primary color. The library calls init to fill the slides. Skip and done both just
 * close the activity, so the user returns to the screen that launched it.
 */
package lanrofen.pro.prodl.ui.activity;

import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.brivotra.mysdk.util.SystemUtils;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.ui.fragment.WelcomeFragment;

public class IntroActivity extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {
        // Instead of fragments, you can also use the default slide:
        // just set a title, description, background and image.
        addSlide(WelcomeFragment.newInstance(null,null));
        // All eight step slides resolve the same background color through SystemUtils, so changing
        // that color resource changes every step slide at once.
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_one_title), getString(R.string.step_one_des), R.drawable.screen_1a, SystemUtils.getColor(this, R.color.colorPrimary_alpha)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_two_title), getString(R.string.step_two_des), R.drawable.screen_4a, SystemUtils.getColor(this, R.color.colorPrimary_alpha)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_three_title), getString(R.string.step_three_des), R.drawable.screen_5a, SystemUtils.getColor(this, R.color.colorPrimary_alpha)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_four_title), getString(R.string.step_four_des), R.drawable.screen_5b, SystemUtils.getColor(this, R.color.colorPrimary_alpha)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_five_title), getString(R.string.step_five_des), R.drawable.screen_6a, SystemUtils.getColor(this, R.color.colorPrimary_alpha)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_six_title), getString(R.string.step_six_des), R.drawable.screen_3, SystemUtils.getColor(this, R.color.colorPrimary_alpha)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_seven_title), getString(R.string.step_seven_des), R.drawable.screen_11_guide, SystemUtils.getColor(this, R.color.colorPrimary_alpha)));
        addSlide(AppIntroFragment.newInstance(getString(R.string.step_eight_title), getString(R.string.step_eight_des), R.drawable.screen_12_guide, SystemUtils.getColor(this, R.color.colorPrimary_alpha)));

        // Without the done button the user could only leave through skip or back, so onDonePressed
        // would not be reached.
        showDoneButton(true);

        // Turn vibration on and set intensity.
        setVibrate(true);
        // Vibration happens only because setVibrate(true) is called above. The intensity is passed
        // to the library as is.
        setVibrateIntensity(30);
    }

    @Override
    public void onSkipPressed() {
        // Skipping ends the intro with no other effect, and nothing is stored here to mark it as
        // seen.
        finish();
    }

    @Override
    public void onDonePressed() {
        // Finishing behaves exactly like skipping.
        finish();
    }
}
