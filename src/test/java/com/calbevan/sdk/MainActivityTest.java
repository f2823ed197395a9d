/*
 * Starts MainActivity under Robolectric, checks the label of one button, clicks it, and expects
 * the click to raise a toast saying no interstitial is available.
 */
package com.calbevan.sdk;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.wang.avi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonAsksForAnInterstitialAndTheListenerToastsThatThereIsNone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button button = (Button) activity.findViewById(R.dimen.abc_config_prefDialogWidth);
        assertEquals(activity.getString(R.string.sdk_button_6), button.getText().toString());

        button.performClick();

        // ShadowToast keeps the text of the last toast shown, so the test can read the listener's
        // message without a real screen.
        assertEquals(activity.getString(R.string.sdk_no_interstitial), ShadowToast.getTextOfLatestToast());
    }
}
