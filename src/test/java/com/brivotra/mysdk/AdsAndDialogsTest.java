/*
 * Robolectric tests run the shared SDK's dialogs, ad helper and network helpers on the JVM and
 * idle the main looper by hand, so posted callbacks and dialog clicks arrive before the
 * assertions. They check that the link screen stays open when no ad loads, that the native-ad
 * failure callbacks come in order, that the rating and no-network dialogs show their texts and
 * report their buttons, and that a non-HTTP URL and a missing asset give empty results.
 */
package com.brivotra.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivotra.mysdk.ads.StartAppNativeHelper;
import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.restful.helper.ConnectionHelper;
import com.brivotra.mysdk.widget.messageDialog.DialogListener;
import com.brivotra.mysdk.widget.messageDialog.NoNetworkBuilder;
import com.brivotra.mysdk.widget.messageDialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lanrofen.pro.prodl.ui.activity.GetLinkActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsAndDialogsTest {

    @Test
    public void getLinkScreenRunsPastTheInterstitialRequestWithNoAd() {
        // The streaming URL points at the local machine, so no outside host is contacted.
        Intent intent = new Intent().putExtra("streamingUrlKey", "http://127.0.0.1:9/video.mp4");
        Activity activity = Robolectric.buildActivity(GetLinkActivity.class, intent).setup().get();
        // Runs 1.5 seconds of delayed main-looper work so anything the screen schedules has run
        // before the checks.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        // The screen must stay alive and start no other activity when no ad is available.
        assertFalse(activity.isDestroyed());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nativeAdRequestEndsOnTheListenersFailurePath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records callback names in order, so the assertion checks both which callbacks ran and
        // their sequence.
        final List<String> calls = new ArrayList<>();
        StartAppNativeHelper helper = new StartAppNativeHelper(activity);
        helper.addStartAppHelperListener(new StartAppNativeHelper.StartAppNativeHelperListener() {
            @Override
            public void onFetchFailure(String reason) {
                calls.add("onFetchFailure");
            }

            @Override
            public void onRequestFailed() {
                calls.add("onRequestFailed");
            }
        });
        // Asserted right after the call with no looper idling, so both failure callbacks must
        // arrive synchronously, onFetchFailure first.
        helper.requestNativeAd();

        assertEquals("[onFetchFailure, onRequestFailed]", calls.toString());
    }

    @Test
    public void ratingDialogShowsItsTextsAndReportsYes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        RatingDialog rating = new RatingDialog(activity, 0);
        rating.setEmailFeedback("me@example.org");
        rating.addRatingDialogListener(new DialogListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        });
        rating.show();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rating_dialog_title), text(dialog, R.id.text_view_title));
        assertEquals(activity.getString(R.string.rating_dialog_message_1), text(dialog, R.id.text_view_message_1));
        assertEquals(activity.getString(R.string.rating_dialog_message_2), text(dialog, R.id.text_view_message_2));
        String message3 = text(dialog, R.id.text_view_message_3);
        // The feedback line must end with the e-mail text shown plainly, with no link markup left
        // in it.
        assertTrue(message3, message3.endsWith("me@example.org") && !message3.contains("<a"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.image_view_icon).getVisibility());
        assertEquals(activity.getString(R.string.later),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // A button click reaches the listener through a posted message, so the looper is idled
        // before clicks is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The listener gets the button constant, BUTTON_POSITIVE, which is -1, so the expected
        // text is [-1].
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + "]", clicks.toString());

        // A second show must still build the dialog with its title after the first one was
        // clicked.
        rating.show();
        assertEquals(activity.getString(R.string.rating_dialog_title), text((AlertDialog) ShadowDialog.getLatestDialog(), R.id.text_view_title));
    }

    @Test
    public void noNetworkDialogReportsRetryAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        // An empty anonymous subclass that overrides nothing, so only the builder's own behaviour
        // is exercised.
        NoNetworkBuilder builder = new NoNetworkBuilder(activity) {
        };
        builder.setRetryText("Retry");
        builder.setCancelText("Cancel");
        builder.setOnClickListener(new NoNetworkBuilder.OnClickListener() {
            @Override
            public void onRetryClick(DialogInterface dialog, int which) {
                clicks.add("retry");
            }

            @Override
            public void onCancelClick(DialogInterface dialog, int which) {
                clicks.add("cancel");
            }
        });
        // Each button gets a new dialog because a click dismisses the dialog it was on; positive
        // maps to retry and negative to cancel.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[retry, cancel]", clicks.toString());
    }

    @Test
    public void nonHttpUrlAndMissingAssetGiveNoAnswerInsteadOfACrash() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A file URL is not HTTP, and the helper must give status 0 instead of throwing.
        assertEquals(0, new ConnectionHelper(activity).get(new URL("file:///"), 200).getStatusCode());
        // A missing asset must map to null instead of throwing.
        assertNull(new JsonHelper(activity).mapFileFromAssetToList("missing.json", Object.class));
    }

    private static String text(AlertDialog dialog, int id) {
        TextView view = (TextView) dialog.findViewById(id);
        // A hidden view gives null, so comparing against an expected string fails when the field
        // is not shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }
}
