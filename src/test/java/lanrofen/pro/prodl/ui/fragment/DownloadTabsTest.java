/*
 * Drives MainActivity under Robolectric against a local HTTP server to check the downloading list,
 * its handoff to the downloaded list, file actions from the bottom sheet, and encrypted backup and
 * restore. setUp clears the download manager singleton, starts a server whose default path sends
 * 2048 bytes in two 1024-byte halves, each held until a test releases a permit on gate, and
 * launches the activity. launch keeps every controller so tearDown can destroy them. Tests reach
 * the app through the DAO, local broadcasts and dialogs, and poll with waitFor because downloads
 * run on other threads while UI updates wait on the main looper.
 */
package lanrofen.pro.prodl.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivotra.mysdk.helper.Encryption;
import com.brivotra.mysdk.util.IOUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import lanrofen.pro.prodl.Constant.DownloadStatus;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.bussiness.AppThinDownloadManager;
import lanrofen.pro.prodl.bussiness.BackupRestoreFile;
import lanrofen.pro.prodl.bussiness.DMFactory;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.dao.VideoDao;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.SharedPreHelper;
import lanrofen.pro.prodl.ui.activity.MainActivity;
import lanrofen.pro.prodl.widget.GettingItemView;

/** The downloading and downloaded tabs, the end of a download, file actions, backup and restore. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabsTest {
    /**
     * Starts with no permits, so the default handler blocks before each half until a test calls
     * release; this lets a test see the 50% state for certain. tearDown releases 10 so any handler
     * still blocked finishes instead of waiting out its 20 s timeout.
     */
    private final Semaphore gate = new Semaphore(0);
    private HttpServer server;
    private MainActivity activity;
    private File dir;
    /**
     * Holds every launched activity, including those from freshInstall, so tearDown can destroy
     * each one; the last entry is the current activity.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the static singleton so no manager from an earlier test carries over; tearDown
        // clears it again.
        ReflectionHelpers.setStaticField(AppThinDownloadManager.class, "instance", null);
        // Port 0 picks a free port, which tests read back through server.getAddress().getPort()
        // when building URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // /missing answers 404 with length -1, meaning no body, so that download fails at
            // once.
            if (exchange.getRequestURI().getPath().equals("/missing")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Every other path promises 2048 bytes.
            exchange.sendResponseHeaders(200, 2048);
            // /cut sends only 1024 of the promised 2048 bytes and closes, so the download ends
            // short; the failing-URL test expects "1024 of 2048" in the toast.
            if (exchange.getRequestURI().getPath().equals("/cut")) {
                exchange.getResponseBody().write(new byte[1024]);
                exchange.getResponseBody().flush();
                exchange.close();
                return;
            }
            try (OutputStream out = exchange.getResponseBody()) {
                for (int half = 0; half < 2; half++) {
                    // The result is ignored: after 20 s without a permit the half is written
                    // anyway, so a forgotten release slows a test instead of hanging it.
                    gate.tryAcquire(20, TimeUnit.SECONDS);
                    out.write(new byte[1024]);
                    out.flush();
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // A cached pool serves exchanges at once, so a /video response blocked on the gate does
        // not hold up a /missing or /cut request in the same test.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        launch();
        // The folder the app downloads into; downloaded files and pdl_ backups are checked here.
        dir = new File(SharedPreHelper.getDefaultAlbumDir(activity));
    }

    @After
    public void tearDown() {
        // Unblocks any handler still waiting on the gate before the server stops.
        gate.release(10);
        server.stop(0);
        for (ActivityController<MainActivity> controller : controllers) {
            // Destroys each remaining activity, including those from freshInstall, so none
            // outlives the test.
            controller.pause().stop().destroy();
        }
        ReflectionHelpers.setStaticField(AppThinDownloadManager.class, "instance", null);
    }

    @Test
    public void downloadShowsProgressThenCompletesIntoDownloadedTab() throws Exception {
        VideoModel video = startDownload("/video");
        GettingItemView row = gettingRow();
        // One permit lets the first 1024 of 2048 bytes through, so the bar reads 50 and the row
        // still says Downloading.
        gate.release();
        waitFor(() -> ((ProgressBar) row.findViewById(R.id.progress_bar)).getProgress() == 50);
        assertEquals("Downloading", text(row, R.id.text_view_status));

        // The second permit completes the body; the row must leave the downloading list and become
        // the only downloaded row.
        gate.release();
        waitFor(() -> list(GettingFragment.class).getAdapter().getCount() == 0
                && list(DownloadFragment.class).getAdapter().getCount() == 1);
        assertEquals(DownloadStatus.COMPLETED.getValue(), dao().getAllLatest().get(0).getStatus());
        assertEquals(2048, new File(dir, video.getFileName()).length());
        assertEquals("Completed", text(downloadedRow(0), R.id.text_view_status));
        // On completion the stored download id goes back to -1, and a backup file named pdl_ plus
        // the app id appears in the download folder.
        assertEquals(-1, SharedPreHelper.getDownloadId(activity, video.getId()));
        assertTrue(new File(dir, "pdl_" + SharedPreHelper.getAppId(activity)).exists());
    }

    @Test
    public void failingUrlEndsInterruptedWithItsMessage() throws Exception {
        VideoModel missing = startDownload("/missing");
        VideoModel running = startDownload("/video");
        // /missing fails at once while /video stays blocked on the gate, so only the running
        // download stays in the downloading list.
        waitFor(() -> list(GettingFragment.class).getAdapter().getCount() == 1);
        assertEquals(running.getId(), ((VideoModel) list(GettingFragment.class).getAdapter().getItem(0)).getId());
        // The test expects getAllLatest to put the later insert first, so the earlier /missing
        // record is at index 1 and its downloaded row at position 1 reads Interrupted.
        assertEquals(missing.getId(), dao().getAllLatest().get(1).getId());
        assertEquals("Interrupted", text(downloadedRow(1), R.id.text_view_status));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));

        // The /cut record is the newest, so it is downloaded row 0 among three; it must end
        // Interrupted, with the toast naming the shortfall.
        startDownload("/cut");
        waitFor(() -> list(DownloadFragment.class).getAdapter().getCount() == 3
                && "Interrupted".equals(text(downloadedRow(0), R.id.text_view_status)));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1024 of 2048"));
    }

    @Test
    public void aStartThatFailsReturnsNoDownloadIdNotThePreviousOne() {
        // A model with a null file name cannot start; for both manager types the call must return
        // -1 even right after a successful start, not that start's id.
        VideoModel unnamed = model(null, DownloadStatus.DOWNLOADING, 1);
        for (int type = 1; type <= 2; type++) {
            VideoModel video = model("clip.mp4", DownloadStatus.DOWNLOADING, 1);
            video.setUrlStreaming("http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
            assertTrue(DMFactory.getDM(type, activity).executeDownload(video) >= 0);
            assertEquals(-1, DMFactory.getDM(type, activity).executeDownload(unnamed));
        }
    }

    @Test
    public void rowOfAClosedScreenNoLongerFollowsItsDownload() throws Exception {
        startDownload("/video");
        GettingItemView row = gettingRow();
        // Removes the controller from the list before destroying it, so tearDown does not destroy
        // it a second time.
        controllers.remove(0).pause().stop().destroy();
        // Sends half the bytes for the row's download id; a row still listening would move its bar
        // to 50, so a bar left at 0 shows the closed screen's row stopped reacting.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(GettingItemView.UPDATE_GETTING_ITEM)
                .putExtra("downloadIDKey", row.getDownloadID()).putExtra("totalBytesKey", 2048L)
                .putExtra("downloadedBytesKey", 1024L).putExtra("downloadStatusKey", DownloadStatus.DOWNLOADING.getValue()));
        idle();
        assertEquals(0, ((ProgressBar) row.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void pauseIsNotImplementedAndCancelRemovesTheRow() throws Exception {
        VideoModel video = startDownload("/video");
        GettingItemView row = gettingRow();
        // Pause only shows a toast; cancel asks for confirmation, and its positive button removes
        // the record and resets the stored download id to -1.
        row.getButtonPause().performClick();
        assertEquals("Feature not implemented yet", ShadowToast.getTextOfLatestToast());

        row.getButtonCancel().performClick();
        clickPositive();
        waitFor(() -> list(GettingFragment.class).getAdapter().getCount() == 0);
        assertTrue(dao().getAllLatest().isEmpty());
        assertEquals(-1, SharedPreHelper.getDownloadId(activity, video.getId()));
    }

    @Test
    public void downloadedListShowsEachStatusAndTheNewMark() throws Exception {
        // Inserted as done, broken, running; the expected labels show the latest first, so
        // position 0 is running and only done, with newStatus 1, shows the new mark at position 2.
        add("done.mp4", DownloadStatus.COMPLETED, 1);
        add("broken.mp4", DownloadStatus.INTERRUPTED, 0);
        add("running.mp4", DownloadStatus.DOWNLOADING, 0);
        refresh(3);
        String[] labels = {"Downloading", "Interrupted", "Completed"};
        for (int i = 0; i < 3; i++) {
            View row = downloadedRow(i);
            assertEquals(labels[i], text(row, R.id.text_view_status));
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.image_view_new_indicator).getVisibility());
        }
    }

    @Test
    public void playCopyMoveAndDeleteActOnTheFile() throws Exception {
        File file = new File(dir, "clip.mp4");
        // An empty file is enough, since the actions only need it to exist.
        new FileOutputStream(file).close();
        File dest = new File(dir, "dest");
        // pickFolder clicks the first entry of the folder list, and the test relies on that entry
        // being dest.
        dest.mkdirs();
        add("clip.mp4", DownloadStatus.COMPLETED, 1);
        refresh(1);

        sheet(R.id.action_play);
        // Playing clears the new mark from 1 to 0.
        assertEquals(0, dao().getAllLatest().get(0).getNewStatus());

        sheet(R.id.action_copy);
        pickFolder();
        waitFor(() -> new File(dest, "clip.mp4").exists());
        // Copy keeps the source and leaves the record's location at the download folder.
        assertTrue(file.exists());
        assertEquals(dir.getPath(), dao().getAllLatest().get(0).getLocation());

        // Removed so the moved file's arrival can be told apart from the copy.
        new File(dest, "clip.mp4").delete();
        sheet(R.id.action_move);
        pickFolder();
        // Move deletes the source and points the record's location at dest.
        waitFor(() -> new File(dest, "clip.mp4").exists() && !file.exists()
                && dest.getPath().equals(dao().getAllLatest().get(0).getLocation()));

        // Reloads the list so the row holds the moved location before delete removes both the
        // record and the file in dest.
        refresh(1);
        sheet(R.id.action_delete);
        clickPositive();
        waitFor(() -> dao().getAllLatest().isEmpty());
        assertFalse(new File(dest, "clip.mp4").exists());
    }

    @Test
    public void missingFileOffersToRemoveTheRecord() throws Exception {
        // No file is created for gone.mp4, so play finds it missing and the dialog's positive
        // button drops the record.
        add("gone.mp4", DownloadStatus.COMPLETED, 0);
        refresh(1);
        sheet(R.id.action_play);
        clickPositive();
        waitFor(() -> dao().getAllLatest().isEmpty());
    }

    @Test
    public void backupIsRestoredOnAFreshInstallOnlyWhenReadable() throws Exception {
        add("kept.mp4", DownloadStatus.COMPLETED, 0);
        add("broken.mp4", DownloadStatus.INTERRUPTED, 0);
        // Writes a backup of both records under the current app id.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("lanrofen.pro.prodl.BACKUP_ACTION"));
        idle();
        // freshInstall empties the table and relaunches under a new app id, so startup finds the
        // earlier install's backup and asks to restore.
        freshInstall("fresh");
        add("own.mp4", DownloadStatus.COMPLETED, 0);
        clickPositive();
        // own.mp4 is added before confirming; the count of 2 is own.mp4 plus one restored record,
        // and the new pdl_fresh backup must name both own.mp4 and kept.mp4.
        assertEquals(2, dao().getAllLatest().size());
        String backup = Encryption.getDefault("abc", "def", new byte[16])
                .decryptOrNull(IOUtils.readExternalFile(activity, new File(dir, "pdl_fresh").getPath()));
        assertTrue(backup.contains("own.mp4") && backup.contains("kept.mp4"));

        // The good backup is renamed and then overwritten with plain text, so the next fresh
        // install finds only an unreadable backup and confirming restores nothing.
        new File(dir, "pdl_fresh").renameTo(new File(dir, "pdl_old"));
        try (OutputStream out = new FileOutputStream(new File(dir, "pdl_old"))) {
            out.write("not a backup".getBytes());
        }
        freshInstall("fresher");
        clickPositive();
        assertTrue(dao().getAllLatest().isEmpty());

        // Our own backup, whichever way the folder lists it, hides no other install's backup.
        for (File file : dir.listFiles()) {
            file.delete();
        }
        // Both creation orders are tried: with app id ids[0], checkBackupFileExists must return
        // the other id's file, never its own, each time.
        for (String[] ids : new String[][]{{"a", "b"}, {"b", "a"}}) {
            File other = new File(dir, "pdl_" + ids[1]);
            assertTrue(other.createNewFile() && new File(dir, "pdl_" + ids[0]).createNewFile());
            SharedPreHelper.setAppId(activity, ids[0]);
            assertEquals(other.getPath(), new BackupRestoreFile(activity).checkBackupFileExists());
            // Removes both files so the next order starts from an empty folder.
            assertTrue(other.delete() && new File(dir, "pdl_" + ids[0]).delete());
        }
    }

    /**
     * Empties the table by deleting each row by id, sets the new app id and launches a new
     * activity; idle runs what its startup posted to the main looper before the test presses the
     * dialog.
     */
    private void freshInstall(String appId) {
        for (VideoModel row : dao().getAllLatest()) {
            dao().delete(String.valueOf(row.getId()));
        }
        SharedPreHelper.setAppId(activity, appId);
        launch();
        idle();
    }

    private void launch() {
        // setup runs the activity through create, start, resume and visible, and the new one
        // becomes the current activity.
        controllers.add(Robolectric.buildActivity(MainActivity.class).setup());
        activity = controllers.get(controllers.size() - 1).get();
    }

    private VideoModel startDownload(String path) {
        VideoModel video = model("clip.mp4", DownloadStatus.DOWNLOADING, 1);
        video.setUrlStreaming("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // Inserts first so the record has its id before the download starts; manager type 2 is
        // always used here, and a default path stays blocked on gate.
        video.setId(dao().insert(video));
        DMFactory.getDM(2, activity).executeDownload(video);
        return video;
    }

    private void add(String fileName, DownloadStatus status, int newStatus) {
        dao().insert(model(fileName, status, newStatus));
    }

    private VideoModel model(String fileName, DownloadStatus status, int newStatus) {
        VideoModel video = new VideoModel();
        video.setTitle(fileName);
        video.setFileName(fileName);
        // Title and file name are the same; location is always the download folder.
        video.setLocation(dir.getPath());
        video.setStatus(status.getValue());
        video.setNewStatus(newStatus);
        return video;
    }

    private void refresh(int count) throws Exception {
        // Asks the downloaded list to reload and waits until its adapter holds exactly count rows.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION"));
        waitFor(() -> list(DownloadFragment.class).getAdapter().getCount() == count);
    }

    private GettingItemView gettingRow() throws Exception {
        ListView list = list(GettingFragment.class);
        // Waits for the downloading list to lay out a single child and returns it; callers start
        // exactly one download first.
        waitFor(() -> list.getChildCount() == 1);
        return (GettingItemView) list.getChildAt(0);
    }

    private View downloadedRow(int position) {
        ListView list = list(DownloadFragment.class);
        // Builds a row from the adapter instead of reading a laid-out child, so any position can
        // be checked even if it is off screen.
        return list.getAdapter().getView(position, null, list);
    }

    private void sheet(int itemId) {
        ListView list = list(DownloadFragment.class);
        // Clicks the first downloaded row, then searches the newest dialog for its first
        // AbsListView and clicks the item whose menu id matches, failing if none does.
        list.performItemClick(null, 0, 0);
        AbsListView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AbsListView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId) {
                grid.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        fail("no sheet item");
    }

    private void pickFolder() {
        ListView folders = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Picks the first folder in the newest dialog, then presses the positive button of the
        // latest dialog twice; each press idles the looper so the second one finds whatever dialog
        // the first left showing.
        folders.performItemClick(null, 0, 0);
        clickPositive();
        clickPositive();
    }

    private void clickPositive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be a framework or a support AlertDialog, so both types are
        // handled.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the type, the starting view included,
        // or null when there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ListView list(Class<? extends Fragment> type) {
        // Returns list_view of the first attached fragment of the type, and fails the test if
        // there is no such fragment.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.list_view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static VideoDao dao() {
        return (VideoDao) DaoFactory.getDao(0);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 checks 20 ms apart, about 10 s, idling the main looper before each so UI
        // updates posted by background threads run before the condition is read.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
