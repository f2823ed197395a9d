package lanrofen.pro.prodl.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivotra.mysdk.helper.JsonHelper;

import lanrofen.pro.prodl.database.model.VideoModel;

import java.io.IOException;

/**
 * App state in the preferences file named after the package: album dir, app id, and for each
 * running download the video under its download id and the download id under the video id.
 */
public class SharedPreHelper {
    private static final String DEFAULT_ALBUM_DIR = "default_album_dir";
    private static final String APP_ID = "app_id";
    /**
     * Keys are the prefix plus the id: download 42 of video 7 is kept as download_data_42 and
     * download_id_7.
     */
    private static final String DOWNLOAD_DATA = "download_data_";
    private static final String DOWNLOAD_ID = "download_id_";

    /**
     * All helpers share this one file; apply() writes to disk later, but reads through these
     * helpers see the new value at once.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getDefaultAlbumDir(Context context) {
        return getPreferences(context).getString(DEFAULT_ALBUM_DIR, null);
    }

    public static void setDefaultAlbumDir(Context context, String dir) {
        getPreferences(context).edit().putString(DEFAULT_ALBUM_DIR, dir).apply();
    }

    public static String getAppId(Context context) {
        return getPreferences(context).getString(APP_ID, null);
    }

    public static void setAppId(Context context, String appId) {
        getPreferences(context).edit().putString(APP_ID, appId).apply();
    }

    /**
     * Both keys go in one edit, so they are stored together. A later save of the same video
     * replaces its download id but leaves the earlier download's data entry.
     */
    public static void saveDownloadData(Context context, long downloadId, VideoModel video) {
        getPreferences(context).edit()
                .putString(DOWNLOAD_DATA + downloadId, new JsonHelper(context).createJsonFromObject(video))
                .putLong(DOWNLOAD_ID + video.getId(), downloadId)
                .apply();
    }

    /**
     * Returns the video saved for this download id, or null when there is none.
     */
    public static VideoModel getDownloadData(Context context, long downloadId) {
        String json = getPreferences(context).getString(DOWNLOAD_DATA + downloadId, null);
        if (json == null) {
            return null;
        }
        try {
            return new JsonHelper(context).mapJsonToObject(json, VideoModel.class);
        } catch (IOException e) {
            // A stored value that no longer maps to VideoModel is treated like a missing one.
            return null;
        }
    }

    /**
     * Returns the download id of the video, or -1 when it has none.
     */
    public static long getDownloadId(Context context, long videoId) {
        return getPreferences(context).getLong(DOWNLOAD_ID + videoId, -1);
    }

    /**
     * Removes only the data entry; the video's download id stays until removeDownloadId is called.
     */
    public static void removeDownloadData(Context context, long downloadId) {
        getPreferences(context).edit().remove(DOWNLOAD_DATA + downloadId).apply();
    }

    public static void removeDownloadId(Context context, long videoId) {
        getPreferences(context).edit().remove(DOWNLOAD_ID + videoId).apply();
    }
}
