package lanrofen.pro.prodl.bussiness;

import android.content.Context;
import android.content.Intent;

import lanrofen.pro.prodl.database.model.VideoModel;

/**
 * DownloadManager abstract
 * Abstract class for each method for a concrete
 * class implementation of the function of a DM Ex: Download video
 */
public abstract class AbsDownloadManager {
    // Declare variables, for listening the events of download progress
    protected Context mContext;
    protected AbsDownloadManagerListener mListener;
    protected Intent mIntentRefresh;

    /**
     * Add/Set listener
     *
     * @param listener AbsDownloadManagerListener
     */
    public void addAbsDownloadManagerListener(AbsDownloadManagerListener listener) {
        // Replaces any earlier listener, since only one is held. Passing null silences all
        // callbacks, because every call site checks for null first.
        mListener = listener;
    }

    /**
     * Constructor
     *
     * @param context Context
     */
    public AbsDownloadManager(Context context) {
        mContext = context;
        // Built once per manager and kept, so subclasses can reuse the same refresh action intent.
        mIntentRefresh = new Intent("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION");
    }

    /**
     * Download video URL
     *
     * @param videoModel
     * @return long
     */
    public abstract long executeDownload(VideoModel videoModel);

    /**
     * Pause download
     *
     * @param downloadReference downloadReference
     * @return int
     */
    public int pauseDownloading(long downloadReference) {
        // -2 is the default result for managers that do not support pause. Neither manager here
        // overrides it.
        return -2;
    }

    /**
     * Cancel download
     *
     * @param downloadReference downloadReference
     * @return int
     */
    public int cancelDownloading(long downloadReference) {
        // Same -2 default for cancel. DefaultDownloadManager keeps it, and AppThinDownloadManager
        // overrides it.
        return -2;
    }

    /**
     * Listener basic of download
     */
    public interface AbsDownloadManagerListener {
        void onPreparing();

        void onDownloadStart(long downloadId);

        void onProgress(long downloadId, long totalBytes, long downloadedBytes, int progress);

        void onDownloadComplete(long downloadId);

        /**
         * objects carries extra context. Both managers pass the VideoModel of the failed download.
         */
        void onDownloadFailed(long downloadId, int errorCode, String errorMessage, Object... objects);
    }

}
