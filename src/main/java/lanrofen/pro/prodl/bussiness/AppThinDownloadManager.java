package lanrofen.pro.prodl.bussiness;

import android.content.Context;
import android.net.Uri;

import com.brivotra.mysdk.tracking.Logging;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.SharedPreHelper;

import java.io.File;

/**
 * ThinDownloadManager implementation
 * --------------------------------------------
 * Available commands : cancel
 */
public class AppThinDownloadManager extends AbsDownloadManager {
    // Define variables
    public static final String TAG = AppThinDownloadManager.class.getSimpleName();
    /**
     * The first call creates it. Later calls return the same instance and ignore their context
     * argument.
     */
    private static AppThinDownloadManager instance;// Get class instance
    /**
     * One ThinDownloadManager queue serves every download started through this instance.
     */
    private ThinDownloadManager mDownloadManager;
    /**
     * mVideoModel and mDownloadReference describe only the latest call. Each executeDownload
     * overwrites them.
     */
    private VideoModel mVideoModel;// Define Model Video Objects
    private long mDownloadReference;

    /**
     * Check if instance not null
     *
     * @param context Context
     * @return AppThinDownloadManager
     */
    public static AppThinDownloadManager getInstance(Context context) {
        if (null == instance) {
            instance = new AppThinDownloadManager(context);
        }
        return instance;
    }


    /**
     * Constructor
     *
     * @param context Context
     */
    private AppThinDownloadManager(Context context) {
        super(context);
        mDownloadManager = new ThinDownloadManager();
    }

    /**
     * Download video URL
     *
     * @param videoModel
     * @return long
     */
    @Override
    public long executeDownload(VideoModel videoModel) {
        try {
            // Check if Download Listener not null
            if (null != mListener) {
                // Fires before the URL or path is checked, so listeners see it even when the
                // request fails below.
                mListener.onPreparing();
            }
            // Set video model
            mVideoModel = videoModel;
            // No download yet for this video, so a failure below reports and returns -1.
            mDownloadReference = -1;
            // ---- Start init download content ----
            // Init download url
            Uri downloadUri = Uri.parse(videoModel.getUrlStreaming());
            // Init destinationUri
            File file = new File(videoModel.getLocation(), videoModel.getFileName());
            Uri destinationUri = Uri.parse("file://" + file.getAbsolutePath());
            // Create Download Request
            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setRetryPolicy(new DefaultRetryPolicy())
                    .setDestinationURI(destinationUri)
                    .setPriority(DownloadRequest.Priority.HIGH)
                    .setStatusListener(new DownloadStatusListenerV1() {

                        // Callbacks take the id from the request itself, not mDownloadReference,
                        // because a later executeDownload may have overwritten that field.
                        @Override
                        public void onDownloadComplete(DownloadRequest downloadRequest) {
                            if (null != mListener) {
                                mListener.onDownloadComplete(downloadRequest.getDownloadId());
                            }
                        }

                        @Override
                        public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                            if (null != mListener) {
                                // videoModel is the captured parameter, so each failure reports
                                // its own video rather than whatever mVideoModel now holds.
                                mListener.onDownloadFailed(downloadRequest.getDownloadId(), errorCode, errorMessage, videoModel);
                            }
                        }

                        @Override
                        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                            if (null != mListener) {
                                mListener.onProgress(downloadRequest.getDownloadId(), totalBytes, downloadedBytes, progress);
                            }
                        }
                    });
            // Enqueue Download Request
            mDownloadReference = mDownloadManager.add(downloadRequest);
            // Save to download
            SharedPreHelper.saveDownloadData(mContext, mDownloadReference, mVideoModel);
            // ---- End init download content ----
            // Check if Download Listener not null
            if (null != mListener) {
                // Fires only after the id has been saved, and passes the queue id.
                mListener.onDownloadStart(mDownloadReference);
            }

        } catch (SecurityException e) {
            // If has security exception, on download failed and call to listener
            if (null != mListener) {
                // A SecurityException is reported as a wrong download location with error code 0.
                // The reference is still -1 if add never returned.
                mListener.onDownloadFailed(mDownloadReference, 0, mContext.getString(R.string.download_location_wrong_msg), mVideoModel);
            }
        } catch (Exception ex) {
            Logging.writeErrorLog(TAG, ex.getMessage());
            // If Exception, on download failed and call to listener
            if (null != mListener) {
                mListener.onDownloadFailed(mDownloadReference, 0, ex.getMessage(), mVideoModel);
            }
        }
        // Returns the queue id, or -1 when setup failed before add. A failure after add reports
        // onDownloadFailed with the real id and still returns it.
        return mDownloadReference;
    }

    /**
     * Cancel download
     *
     * @param downloadReference downloadReference
     * @return int
     */
    @Override
    public int cancelDownloading(long downloadReference) {
        // Narrowed to int because cancel takes an int id.
        return mDownloadManager.cancel((int) downloadReference);
    }

}
