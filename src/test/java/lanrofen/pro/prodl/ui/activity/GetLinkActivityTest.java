/*
 * Drives GetLinkActivity against a local HTTP server and a cached DownloadResponse placed in
 * CustomApp.mDownloadMap under PAGE. The activity lists one row per format and fetches each size
 * from its URL. Choosing a folder and name and confirming a row starts a real download, whose file
 * and database row are then checked. Background work reports through the main looper, so tests
 * poll with short sleeps and idle the looper until the expected state appears or 5 s pass.
 */
package lanrofen.pro.prodl.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.mysdk.helper.JsonHelper;
import com.sun.net.httpserver.HttpServer;

import lanrofen.pro.prodl.CustomApp;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.bussiness.AppThinDownloadManager;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.SharedPreSettingHelper;
import lanrofen.pro.prodl.model.DownloadResponse;
import lanrofen.pro.prodl.widget.RenameDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class GetLinkActivityTest {
    /**
     * Used only as a key into the response cache. The tests expect it to be answered from
     * mDownloadMap, not fetched.
     */
    private static final String PAGE = "http://127.0.0.1:9/page";
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private HttpServer mServer;
    private GetLinkActivity mActivity;
    private String mBase;

    @Before
    public void setUp() throws Exception {
        // Clears the download manager singleton so an instance from an earlier test is not reused.
        ReflectionHelpers.setStaticField(AppThinDownloadManager.class, "instance", null);
        // Port 0 lets the system pick a free port, which mBase then records.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", ex -> {
            // Paths starting with /small return 2048 bytes and all others 1536 * 1024 = 1572864
            // bytes, which the rows show as "2 Kb" and "1.5 Mb".
            byte[] body = new byte[ex.getRequestURI().getPath().startsWith("/small") ? 2048 : 1536 * 1024];
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // Two formats: mp4 640x360 with a null filesize at /small.mp4, and webm with height 720
        // only at /big.webm. Neither carries a usable size, so the sizes shown must come from the
        // server.
        CustomApp.mDownloadMap.put(PAGE, new JsonHelper(CustomApp.mContext).mapJsonToObject(
                "{\"url\":\"" + PAGE + "\",\"info\":{\"title\":\"My Clip\",\"webpage_url\":\"" + PAGE + "\",\"duration\":12.5,"
                        + "\"extractor\":\"generic\",\"formats\":[{\"format_id\":\"18\",\"ext\":\"mp4\",\"width\":640,"
                        + "\"height\":360,\"filesize\":null,\"url\":\"" + mBase + "/small.mp4\"},{\"format_id\":\"22\","
                        + "\"ext\":\"webm\",\"height\":720,\"url\":\"" + mBase + "/big.webm\"}]}}", DownloadResponse.class));
        // The only subfolder, so it is item 0 in the folder browser.
        assertTrue(new File(mFolder.getRoot(), "Movies").mkdir());
        SharedPreSettingHelper.setSavedLocation(CustomApp.mContext, mFolder.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private GetLinkActivity start(String url) {
        return Robolectric.buildActivity(GetLinkActivity.class,
                new Intent(CustomApp.mContext, GetLinkActivity.class).putExtra("streamingUrlKey", url)).setup().get();
    }

    /** Runs the main looper until the text view shows the text, at most 5 s. */
    private void waitForText(TextView view, String text) throws InterruptedException {
        // 200 rounds of 25 ms. Each round idles the looper to deliver results posted from
        // background threads.
        for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    /**
     * Idling after the click runs whatever the click posted, such as showing a dialog.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(int id) {
        return mActivity.findViewById(id);
    }

    /**
     * The title turning to "My Clip" marks the end of the cache lookup, after which the format
     * rows exist.
     */
    private LinearLayout rows() throws InterruptedException {
        mActivity = start(PAGE);
        waitForText((TextView) find(R.id.text_view_title), "My Clip");
        return (LinearLayout) find(R.id.linear_list_view_link);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFormatsWithSizesFromTheirUrls() throws Exception {
        LinearLayout rows = rows();
        assertEquals(View.VISIBLE, find(R.id.scroll_view_container).getVisibility());
        assertEquals(2, rows.getChildCount());
        // A format with width and height shows as "640x360", and one with only a height as "720p".
        assertEquals("mp4 640x360", text(rows.getChildAt(0), R.id.text_view_ext) + " " + text(rows.getChildAt(0), R.id.text_view_format));
        assertEquals("webm 720p", text(rows.getChildAt(1), R.id.text_view_ext) + " " + text(rows.getChildAt(1), R.id.text_view_format));
        waitForText((TextView) rows.getChildAt(0).findViewById(R.id.text_view_length), "2 Kb");
        waitForText((TextView) rows.getChildAt(1).findViewById(R.id.text_view_length), "1.5 Mb");
    }

    @Test
    public void existingNameWarns_renamedInChosenFolderIsStoredAndDownloaded() throws Exception {
        LinearLayout rows = rows();
        View row = rows.getChildAt(0);
        waitForText((TextView) row.findViewById(R.id.text_view_length), "2 Kb");
        File movies = new File(mFolder.getRoot(), "Movies");
        // A file with the title's name makes the first confirm show the existing-name warning.
        assertTrue(new File(movies, "My Clip.mp4").createNewFile());

        // Opens the folder browser, selects Movies and confirms, and the location view then shows
        // that folder.
        click(find(R.id.text_view_location));
        AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
        ListView folders = browser.findViewById(R.id.list_view);
        folders.performItemClick(null, 0, 0);
        click(browser.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(movies.getAbsolutePath(), ((TextView) find(R.id.text_view_location)).getText().toString());

        // Clicking a row asks for confirmation. Confirming with the name taken shows the warning
        // and keeps the activity open.
        click(row);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(mActivity.getString(R.string.existed_name_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(mActivity.isFinishing());

        click(find(R.id.text_view_title));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = rename.findViewById(R.id.edit_text_file_name);
        // The name "a" is rejected and the dialog's error text becomes visible.
        name.setText("a");
        click(rename.findViewById(R.id.button_submit));
        assertEquals(View.VISIBLE, rename.findViewById(R.id.text_view_error_message).getVisibility());
        ((RenameDialog) mActivity.getSupportFragmentManager().findFragmentByTag(RenameDialog.TAG))
                .onResultAlready(movies.getAbsolutePath());
        assertEquals(movies.getAbsolutePath(), ((TextView) rename.findViewById(R.id.text_view_location)).getText().toString());
        name.setText("Clip 2");
        click(rename.findViewById(R.id.button_submit));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Clip 2", ((TextView) find(R.id.text_view_title)).getText().toString());

        // With a free name, confirming starts the download and finishes the activity.
        click(row);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(mActivity.isFinishing());
        File file = new File(movies, "Clip 2.mp4");
        // Polls up to 5 s until all 2048 bytes of the small format are written.
        for (int i = 0; i < 200 && file.length() < 2048; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2048, file.length());
        List<VideoModel> videos = DaoFactory.getDao(0).getAll();
        assertEquals(1, videos.size());
        VideoModel video = videos.get(0);
        // The stored row records the chosen folder, new file name, downloaded size and format URL.
        assertEquals(movies.getAbsolutePath() + "|Clip 2.mp4|2048|" + mBase + "/small.mp4",
                video.getLocation() + "|" + video.getFileName() + "|" + video.getFileSize() + "|" + video.getUrlStreaming());
    }

    @Test
    public void leavingBeforeTheLookupEnds_showsNothingOnTheClosedScreen() throws Exception {
        // No permits at first, so the overridden get blocks the lookup thread until release.
        final Semaphore lookup = new Semaphore(0);
        HashMap<String, DownloadResponse> responses = CustomApp.mDownloadMap;
        // The static map is replaced to stall the lookup and restored in finally so later tests
        // get the real one.
        CustomApp.mDownloadMap = new HashMap<String, DownloadResponse>() {
            @Override
            public DownloadResponse get(Object key) {
                lookup.acquireUninterruptibly();
                return null;
            }
        };
        try {
            ActivityController<GetLinkActivity> controller = Robolectric.buildActivity(GetLinkActivity.class,
                    new Intent(CustomApp.mContext, GetLinkActivity.class).putExtra("streamingUrlKey", PAGE)).setup();
            // The lookup thread is read from the fragment's field so the test can wait for it to
            // end.
            Thread task = ReflectionHelpers.getField(controller.get().getFragmentManager()
                    .findFragmentById(R.id.fragment_container_link), "mGetDownloadFromCacheTask");
            // The activity is destroyed while the lookup is still blocked. Only then is the lookup
            // released and joined, and idling delivers anything it posted, which must not open a
            // dialog.
            controller.pause().stop().destroy();
            lookup.release();
            task.join();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            CustomApp.mDownloadMap = responses;
        }
    }

    @Test
    public void noResponse_showsNoVideoDialog_whoseButtonCloses() throws Exception {
        // This URL has no cached response, so the lookup yields nothing and a dialog should
        // appear.
        mActivity = start("http://127.0.0.1:9/no-video");
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mActivity.getString(R.string.no_video_found_msg), shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(mActivity.isFinishing());
    }
}
