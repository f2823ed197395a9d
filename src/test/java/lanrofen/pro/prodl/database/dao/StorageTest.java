/*
 * Writes VideoModel and SiteModel rows through the DAOs that DaoFactory hands out once the app has
 * started, and reads them back field by field. It covers filtering by status, deleting by id and
 * by model, and the shared-preference records that link a download id to a video.
 */
package lanrofen.pro.prodl.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.database.model.SiteModel;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.SharedPreHelper;

/**
 * Rows of both models through the DAOs of the started app, and the download data kept per
 * download.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * The description holds both quote characters to test SQL quoting. 5000000000 is beyond the
     * int range, so the size has to be stored as a long, and 12.5 checks that a fractional length
     * survives.
     */
    private static VideoModel video(String title, int status) {
        VideoModel video = new VideoModel();
        video.setTitle(title);
        video.setDesc("it's \"quoted\"");
        video.setFileSize(5000000000L);
        video.setLength(12.5f);
        video.setLocation("/videos");
        video.setFileName(title + ".mp4");
        video.setStatus(status);
        video.setNewStatus(Constant.DownloadNewStatus.NEW.getValue());
        return video;
    }

    @Test
    public void videoRowsInsertReadFilterDelete() {
        VideoDao dao = (VideoDao) DaoFactory.getDao(0);
        long done = dao.insert(video("done", Constant.DownloadStatus.COMPLETED.getValue()));
        long running = dao.insert(video("running", Constant.DownloadStatus.DOWNLOADING.getValue()));
        // Ids grow with each insert and start above zero.
        assertTrue(running > done && done > 0);

        ArrayList<VideoModel> completed = dao.getAllCompleted();
        assertEquals(1, completed.size());
        VideoModel read = completed.get(0);
        assertEquals(done, read.getId());
        assertEquals("it's \"quoted\"", read.getDesc());
        assertEquals(5000000000L, read.getFileSize());
        assertEquals(12.5f, read.getLength(), 0f);
        // getFilePath joins location and file name with a slash: "/videos" + "/" + "done.mp4".
        assertEquals("/videos/done.mp4", read.getFilePath());
        assertEquals(Constant.DownloadNewStatus.NEW.getValue(), read.getNewStatus());
        // getGettingLatest returns the row still downloading, not the completed one.
        assertEquals("running", dao.getGettingLatest().get(0).getTitle());

        // delete by id string returns the number of rows removed, 1 the first time and 0 once the
        // row is gone.
        assertEquals(1, dao.delete(String.valueOf(done)));
        assertEquals(0, dao.delete(String.valueOf(done)));
        assertEquals(1, dao.delete(dao.getAllLatest().get(0)));
        assertTrue(dao.getAllLatest().isEmpty());
    }

    @Test
    public void bookmarkInsertFindDelete() {
        BookmarkDao dao = (BookmarkDao) DaoFactory.getDao(1);
        SiteModel site = new SiteModel();
        site.setType(Constant.SiteType.BOOKMARK.getValue());
        site.setName("Local");
        // The single quotes in the URL check that lookups by URL are quoted correctly too.
        site.setUrl("http://127.0.0.1/page?a='1'");
        site.setIcon("7");
        site.setText_color("#cacbcd");
        site.setBg_color("#1eb2e8");
        assertTrue(dao.insert(site) > 0);

        SiteModel found = dao.getBookmarkViaURL("http://127.0.0.1/page?a='1'");
        assertEquals("Local", found.getName());
        assertEquals("#1eb2e8", found.getBg_color());
        assertEquals(1, dao.getAll().size());
        assertEquals(1, dao.delete(found));
        assertNull(dao.getBookmarkViaURL("http://127.0.0.1/page?a='1'"));
    }

    /**
     * Download data is stored both ways, from download id 42 to the video and from video id 9 to
     * 42. The lookups give -1 or null when nothing is stored, and each direction is removed
     * separately.
     */
    @Test
    public void downloadDataKeptPerDownloadUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        VideoModel video = video("clip", Constant.DownloadStatus.DOWNLOADING.getValue());
        video.setId(9);
        assertEquals(-1, SharedPreHelper.getDownloadId(context, 9));

        SharedPreHelper.saveDownloadData(context, 42, video);
        assertEquals(42, SharedPreHelper.getDownloadId(context, 9));
        VideoModel stored = SharedPreHelper.getDownloadData(context, 42);
        assertEquals(9, stored.getId());
        assertEquals("/videos/clip.mp4", stored.getFilePath());

        SharedPreHelper.removeDownloadData(context, 42);
        SharedPreHelper.removeDownloadId(context, 9);
        assertNull(SharedPreHelper.getDownloadData(context, 42));
        assertEquals(-1, SharedPreHelper.getDownloadId(context, 9));
    }
}
