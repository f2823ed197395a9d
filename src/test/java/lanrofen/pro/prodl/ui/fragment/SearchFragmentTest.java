/*
 * Exercises SearchFragment's browser through MainActivity: typed queries, saved search
 * suggestions, recreation, bookmarks in the sample grid and the navigation popup. setUp builds a
 * fresh activity, and tests drive it through the search view, the popup, dialogs and Robolectric's
 * ShadowWebView, which records loaded URLs and back, forward and reload calls instead of loading
 * pages. Work posted to the main looper runs through ShadowLooper.idleMainLooper, and waitFor
 * polls for results that arrive from other threads.
 */
package lanrofen.pro.prodl.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.database.model.SiteModel;
import lanrofen.pro.prodl.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * Kept so tests can deliver new intents and recreate the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    private GridView grid;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs work posted during setup before views are looked up.
        ShadowLooper.idleMainLooper();
        webView = (WebView) activity.findViewById(R.id.web_view);
        shadowWebView = shadowOf(webView);
        grid = (GridView) activity.findViewById(R.id.grid_view);
    }

    private void type(String text) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(text, true);
        ShadowLooper.idleMainLooper();
    }

    private void waitFor(Condition condition) throws InterruptedException {
        // Up to 100 checks 50 ms apart, about 5 s, then asserts the condition one last time.
        for (int i = 0; i < 100 && !condition.met(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.met());
    }

    private interface Condition {
        boolean met();
    }

    private void popup(int itemId) {
        // Opens the navigate button's popup and clicks the item with the given menu id; the list
        // is either a child with android.R.id.list or the content view itself.
        activity.findViewById(R.id.image_button_navigate).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) window.getContentView().findViewById(android.R.id.list);
        if (list == null) {
            list = (ListView) window.getContentView();
        }
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, 0);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    @Test
    public void typedUrlAndWordsLoadAndYoutubeIsRefused() {
        type("example.com/page");
        assertEquals("http://example.com/page", shadowWebView.getLastLoadedUrl());
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.view_flipper)).getDisplayedChild());

        // Words become a Google search, URL-encoded so spaces are + and & is %26.
        type("funny cats & dogs");
        assertEquals("https://www.google.com/search?q=funny+cats+%26+dogs", shadowWebView.getLastLoadedUrl());

        // A YouTube address is refused, so the last loaded URL stays the earlier search.
        type("www.youtube.com/watch?v=abc");
        assertEquals("https://www.google.com/search?q=funny+cats+%26+dogs", shadowWebView.getLastLoadedUrl());

        shadowWebView.performSuccessfulPageLoadClientCallbacks();
        // Even a mobile YouTube URL loaded on the web view itself, after a successful page load,
        // ends in the short YouTube toast.
        webView.loadUrl("https://m.youtube.com/watch?v=abc");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.youtube_alert_short), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedQueryComesBackAsSuggestionAndLoads() throws InterruptedException {
        type("example.org");
        type("funny");
        // Both queries are saved, and only example.org matches the prefix exam.
        final Uri uri = Uri.parse("content://" + activity.getString(R.string.search_suggestion_provider_authority)
                + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        final String[] chosen = new String[1];
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Suggestions are saved in the background, so the provider is polled until exactly
                // one row matches.
                Cursor cursor = activity.getContentResolver().query(uri, null, " ?", new String[]{"exam"}, null);
                if (cursor.moveToFirst() && cursor.getCount() == 1) {
                    chosen[0] = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY));
                }
                cursor.close();
                return chosen[0] != null;
            }
        });

        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, chosen[0]));
        ShadowLooper.idleMainLooper();
        assertEquals("http://example.org", shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void afterRecreateBackKeyAndSearchIntentReachTheShownBrowser() {
        // After recreation the fields point at the new activity, whose web view must receive both
        // the search intent and the back key.
        controller.recreate();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        shadowWebView = shadowOf((WebView) activity.findViewById(R.id.web_view));

        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "example.net"));
        ShadowLooper.idleMainLooper();
        assertEquals("http://example.net", shadowWebView.getLastLoadedUrl());
        shadowWebView.pushEntryToHistory("http://example.net/a");
        shadowWebView.pushEntryToHistory("http://example.net/b");
        // With two history entries, back goes back in the web view once.
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
    }

    @Test
    public void bookmarkThenUnbookmarkChangesTheGrid() throws InterruptedException {
        // Number of sample sites before any bookmark; the new bookmark is expected at this index.
        final int samples = grid.getAdapter().getCount();
        type("example.com/video");

        popup(R.id.action_bookmark);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.edit_text_file_name);
        // A one-letter name is rejected: the dialog stays open and shows its error message.
        name.setText("E");
        dialog.findViewById(R.id.button_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_view_error_message).getVisibility());

        name.setText("Example");
        dialog.findViewById(R.id.button_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.bookmark_bookmark_success_message), ShadowToast.getTextOfLatestToast());
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return grid.getAdapter().getCount() == samples + 1;
            }
        });

        // Clicking the bookmark opens a dialog whose negative button removes it, as the toast
        // checked next confirms.
        grid.performItemClick(null, samples, 0);
        ShadowLooper.idleMainLooper();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.bookmark_un_bookmark_success_message), ShadowToast.getTextOfLatestToast());
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return grid.getAdapter().getCount() == samples;
            }
        });
    }

    @Test
    public void sampleSiteOpensThenPopupAndBackKeyDriveTheWebView() {
        grid.performItemClick(null, 0, 0);
        // The first sample site loads its own URL.
        assertEquals(((SiteModel) grid.getAdapter().getItem(0)).getUrl(), shadowWebView.getLastLoadedUrl());
        shadowWebView.pushEntryToHistory("http://example.com/a");
        shadowWebView.pushEntryToHistory("http://example.com/b");

        // Each popup action calls the matching web view method once.
        popup(R.id.action_refresh);
        assertEquals(1, shadowWebView.getReloadInvocations());
        popup(R.id.action_backward);
        assertEquals(1, shadowWebView.getGoBackInvocations());
        popup(R.id.action_forward);
        assertEquals(1, shadowWebView.getGoForwardInvocations());

        // With history, back goes back in the web view instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(2, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        popup(R.id.action_home);
        // Home flips back to the grid page at index 0.
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.view_flipper)).getDisplayedChild());
    }
}
