/*
 * Sets up process-wide state when the application starts and exposes it through public static
 * fields that the rest of the app reads directly. onCreate runs its steps in a fixed order: the
 * status map and download manager, the purchase key, Parse push, the database, the bundled JSON
 * lists, crash reporting and the app id. The static fields stay null until their step runs, and
 * onTerminate closes the database and drops the download map.
 */
package lanrofen.pro.prodl;

import android.app.DownloadManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.brivotra.mysdk.ConfigAppSDK;
import com.brivotra.mysdk.ads.ConfigAds;
import com.brivotra.mysdk.database.ConfigDatabase;
import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.database.DatabaseHelper;
import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.model.AppItem;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.IOUtils;
import com.brivotra.mysdk.util.ParsePushUtils;
import com.brivotra.mysdk.util.SystemUtils;
import com.parse.Parse;
import com.parse.ParseInstallation;

import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.model.SiteModel;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.PurchaseItem;
import lanrofen.pro.prodl.helper.SharedPreHelper;
import lanrofen.pro.prodl.helper.SharedPreSettingHelper;
import lanrofen.pro.prodl.model.DownloadResponse;
import lanrofen.pro.prodl.util.AppUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomApp extends MultiDexApplication {

    public static final String TAG = CustomApp.class.getSimpleName();
    /**
     * Loaded from assets in initData; stays null if that step throws before assignment.
     */
    public static ArrayList<AppItem> mAppList;
    public static ArrayList<SiteModel> mSiteList;
    /**
     * Read in initDatabase before the connection is opened.
     */
    public static boolean mDatabaseExists;
    /**
     * Set first in onCreate because initDatabase and initData read it.
     */
    public static CustomApp mContext;

    public static DatabaseConnection mDatabaseConnection;

    public static DownloadManager mDownloadManager;
    public static HashMap<String, DownloadResponse> mDownloadMap;
    /**
     * Maps DownloadStatus ints to DownloadStatusName labels; WAITING (3) is not put in, so get(3)
     * returns null.
     */
    public static HashMap<Integer, String> mStatusMap;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede init() and the later steps, which read mContext.
        mContext = this;

        ConfigAppSDK.isDebug = false;

        ConfigAds.startAppBannerOn = false;

        init();
        initBase64AppKey();
        initParse();
        initDatabase();
        initData();
        initFabric();
        initAppId();
    }

    private void initBase64AppKey() {
        // Drops the last three characters of the key, so a key of length 10 becomes length 7; a
        // key shorter than three characters makes substring throw.
        PurchaseItem.base64EncodedPublicKey = PurchaseItem.base64EncodedPublicKey.substring(0, PurchaseItem.base64EncodedPublicKey.length() - 3);
    }

    private void initFabric() {
        Fabric.with(this, new Crashlytics());
    }

    private void init() {
        mStatusMap = new HashMap<>();
        mStatusMap.put(Constant.DownloadStatus.COMPLETED.getValue(), Constant.DownloadStatusName.COMPLETED.getValue());
        mStatusMap.put(Constant.DownloadStatus.INTERRUPTED.getValue(), Constant.DownloadStatusName.INTERRUPTED.getValue());
        mStatusMap.put(Constant.DownloadStatus.DOWNLOADING.getValue(), Constant.DownloadStatusName.DOWNLOADING.getValue());

        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        mDownloadMap = new HashMap<>();
    }

    public void initAlbumDir() {
        // Only fills the setting when none is saved, so a location chosen earlier is kept.
        String savedLocation = SharedPreHelper.getDefaultAlbumDir(this);
        if (TextUtils.isEmpty(savedLocation)) {
            File fileDir = IOUtils.getAlbumStorageDir(getResources().getString(R.string.app_name));
            // Stores the same path as both the saved location and the default album directory.
            SharedPreSettingHelper.setSavedLocation(this, fileDir.getAbsolutePath());
            SharedPreHelper.setDefaultAlbumDir(this, fileDir.getAbsolutePath());
        }
    }

    private void initAppId() {
        // The id is generated once and then reused on later launches.
        if (TextUtils.isEmpty(SharedPreHelper.getAppId(this))) {
            SharedPreHelper.setAppId(this, AppUtils.generateAppId());
        }
    }

    private void initDatabase() {
        // init database connection
        DatabaseHelper databaseHelper = new DatabaseHelper(this, new ConfigDatabase(getPackageName() + ".db", 3)) {

            // create new database
            @Override
            public void onCreate(SQLiteDatabase db) {
                DaoFactory.getDao(0).createTable(db);
                DaoFactory.getDao(1).createTable(db);
            }

            // update database (if necessary)
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A version 1 database gains the new_status column on VideoModel and then the
                // table from DAO 1; version 2 only needs that table.
                if (oldVersion == 1) {
                    String upgradeQuery = "ALTER TABLE " + VideoModel.class.getSimpleName() + " ADD COLUMN new_status TEXT";
                    db.execSQL(upgradeQuery);

                    DaoFactory.getDao(1).createTable(db);
                }

                if (oldVersion == 2) {
                    DaoFactory.getDao(1).createTable(db);
                }
            }
        };

        mDatabaseConnection = new DatabaseConnection(getApplicationContext(), databaseHelper);
        // Evaluated before open(), so it reports the database state as found at launch.
        mDatabaseExists = mDatabaseConnection.checkDatabaseExisted(mContext);
        mDatabaseConnection.open();
    }

    private void initParse() {
        // Any exception in push setup is logged and swallowed, so startup continues without push.
        try {
            // parse initialization (for push plugin)
            Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_id));
            ParseInstallation parseInstallation = ParseInstallation.getCurrentInstallation();
            parseInstallation.put("deviceId", SystemUtils.getDeviceId(this));
            parseInstallation.saveInBackground();

            ParsePushUtils.subscribeChannel(null);

            // subscribe channel
            String appStoreName = SystemUtils.getAppStoreName(this, SystemUtils.getPackageInstallerName(this));
            // The channel name comes from the installer package reported by the system.
            ParsePushUtils.subscribeChannel(appStoreName);

            Logging.writeLog("installerName", appStoreName);
        } catch (Exception ex) {
            Logging.writeErrorLog(TAG, ex.toString());
        }
    }

    private void initData() {
        // A failure on the first file leaves both lists null; a failure on the second leaves only
        // mSiteList null.
        try {
            JsonHelper jsonHelper = new JsonHelper(mContext);

            String fileName = "more_apps_source/more_apps.json";
            mAppList = jsonHelper.mapFileFromAssetToList(fileName, AppItem.class);

            fileName = "site_source/site_sample.json";
            mSiteList = jsonHelper.mapFileFromAssetToList(fileName, SiteModel.class);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // close database connection
        mDatabaseConnection.close();
        mDownloadMap.clear();
        // Later reads of mDownloadMap after termination see null.
        mDownloadMap = null;
    }

}
