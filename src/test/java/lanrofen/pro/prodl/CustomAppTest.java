/*
 * Checks what CustomApp.onCreate builds in its static fields: the database connection, status map,
 * app and site lists, and the app id. A second onCreate over the same files stands in for a later
 * launch. Old databases are built by hand at versions 1 and 2 and upgraded by onCreate. The test
 * also checks the album folder that initAlbumDir sets up.
 */
package lanrofen.pro.prodl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import lanrofen.pro.prodl.database.dao.BookmarkDao;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.dao.VideoDao;
import lanrofen.pro.prodl.database.model.SiteModel;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.SharedPreHelper;
import lanrofen.pro.prodl.helper.SharedPreSettingHelper;

/**
 * The app as Robolectric starts it from the manifest: CustomApp.onCreate on a fresh install, on a
 * later launch, and over databases left by versions 1 and 2.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAppTest {

    /**
     * Robolectric creates this application from the manifest for each test, and onCreate has
     * already run by the time the test body starts.
     */
    private final CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();

    /**
     * Looks up the exact table name in sqlite_master. moveToFirst is true only when a matching row
     * exists, and the cursor is closed before returning.
     */
    private static boolean hasTable(SQLiteDatabase db, String name) {
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name});
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    @Test
    public void freshInstallThenLaterLaunch() throws Exception {
        SQLiteDatabase db = CustomApp.mDatabaseConnection.getDatabase();
        // False here and true after the second onCreate, so the flag tells a first install apart
        // from a later launch.
        assertFalse(CustomApp.mDatabaseExists);
        assertEquals(3, db.getVersion());
        assertTrue(hasTable(db, "VideoModel"));
        assertTrue(hasTable(db, "SiteModel"));
        assertEquals("Interrupted", CustomApp.mStatusMap.get(Constant.DownloadStatus.INTERRUPTED.getValue()));
        assertTrue(CustomApp.mAppList.isEmpty());
        // Each of the four seeded sites must be a sample site whose icon opens as an asset. open
        // throws if the asset is not there, which fails the test.
        assertEquals(4, CustomApp.mSiteList.size());
        for (SiteModel site : CustomApp.mSiteList) {
            assertEquals(Constant.SiteType.SAMPLE_SITE.getValue(), site.getType());
            app.getAssets().open(site.getIcon()).close();
        }
        String appId = SharedPreHelper.getAppId(app);
        assertEquals(32, appId.length());

        VideoModel video = new VideoModel();
        video.setTitle("kept");
        ((VideoDao) DaoFactory.getDao(0)).insert(video);
        // Closing the connection first lets onCreate reopen the same database file, so the earlier
        // row and the stored app id are expected to survive.
        CustomApp.mDatabaseConnection.close();
        app.onCreate();

        assertTrue(CustomApp.mDatabaseExists);
        assertEquals(appId, SharedPreHelper.getAppId(app));
        assertEquals("kept", ((VideoDao) DaoFactory.getDao(0)).getAllLatest().get(0).getTitle());
    }

    @Test
    public void upgradeFromVersionOneAndTwoKeepsRows() throws Exception {
        // The database file is named after the package with a ".db" suffix.
        String name = app.getPackageName() + ".db";
        for (int version = 1; version <= 2; version++) {
            // Each pass closes and deletes the database, so onCreate sees only the hand-built old
            // file.
            CustomApp.mDatabaseConnection.close();
            app.deleteDatabase(name);
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
            // The DAO creates the current VideoModel table. The version 1 pass then drops
            // new_status to rebuild the older layout.
            DaoFactory.getDao(0).createTable(old);
            if (version == 1) {
                old.execSQL("ALTER TABLE VideoModel DROP COLUMN new_status");
            }
            // desc is quoted because it is an SQL keyword. Status 0 has to count as completed,
            // since getAllCompleted is expected to return this row.
            old.execSQL("INSERT INTO VideoModel (title, \"desc\", status) VALUES ('old', 'd', 0)");
            old.setVersion(version);
            old.close();

            app.onCreate();

            SQLiteDatabase db = CustomApp.mDatabaseConnection.getDatabase();
            assertEquals(3, db.getVersion());
            ArrayList<VideoModel> videos = ((VideoDao) DaoFactory.getDao(0)).getAllCompleted();
            assertEquals(1, videos.size());
            assertEquals("d", videos.get(0).getDesc());
            ((VideoDao) DaoFactory.getDao(0)).updateNewStatus(videos.get(0).getId(), 1);
            assertEquals(1, ((VideoDao) DaoFactory.getDao(0)).getAllLatest().get(0).getNewStatus());

            // Inserting and finding a bookmark shows the SiteModel table is usable after the
            // upgrade as well.
            SiteModel site = new SiteModel();
            site.setUrl("https://example.org/");
            site.setType(Constant.SiteType.BOOKMARK.getValue());
            BookmarkDao bookmarkDao = (BookmarkDao) DaoFactory.getDao(1);
            assertTrue(bookmarkDao.insert(site) > 0);
            assertNotNull(bookmarkDao.getBookmarkViaURL("https://example.org/"));
        }
    }

    /**
     * The first call picks a folder named after the app, creates it and copies it to the saved
     * location. The second call must leave a path the user already chose untouched.
     */
    @Test
    public void initAlbumDirSetsFolderOnceAndKeepsChoice() {
        app.initAlbumDir();
        String dir = SharedPreHelper.getDefaultAlbumDir(app);
        assertTrue(dir.endsWith(File.separator + app.getString(R.string.app_name)));
        assertTrue(new File(dir).isDirectory());
        assertEquals(dir, SharedPreSettingHelper.getSavedLocation(app));

        String chosen = new File(app.getFilesDir(), "mine").getAbsolutePath();
        SharedPreHelper.setDefaultAlbumDir(app, chosen);
        SharedPreSettingHelper.setSavedLocation(app, chosen);
        app.initAlbumDir();
        assertEquals(chosen, SharedPreHelper.getDefaultAlbumDir(app));
        assertEquals(chosen, SharedPreSettingHelper.getSavedLocation(app));
    }
}
