package lanrofen.pro.prodl.bussiness;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.brivotra.mysdk.tracking.Logging;

import lanrofen.pro.prodl.CustomApp;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.SharedPreHelper;

import java.io.File;

/**
 * Default DownloadManager implementation
 * --------------------------------------------
 * The Default DownloadManager already is the build-in
 * Android Download process which there are many available functions.
 */
public class DefaultDownloadManager extends AbsDownloadManager {
    // Define variables
    public static final String TAG = DefaultDownloadManager.class.getSimpleName();
    /**
     * The first call creates it. Later calls return the same instance and ignore their context
     * argument.
     */
    private static DefaultDownloadManager mInstance;// Get class instance
    private VideoModel mVideoModel;// Define Model Video Objects
    private long mDownloadReference;


    /**
     * Check instance is not null
     *
     * @param context Context
     * @return DefaultDownloadManager
     */
    public static DefaultDownloadManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DefaultDownloadManager(context);
        }
        return mInstance;
    }


    /**
     * Constructor
     *
     * @param context Context
     */
    private DefaultDownloadManager(Context context) {
        super(context);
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
            // Create Download Request
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // The flags are OR-ed, so either Wi-Fi or mobile data may carry the download.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);//no download while roaming
            // The system notification shows the app name as its title and the video title as its
            // description.
            request.setTitle(mContext.getResources().getString(R.string.app_name));
            request.setDescription(videoModel.getTitle());

            // Init destinationUri
            File file = new File(videoModel.getLocation(), videoModel.getFileName());
            // The platform manager takes a file URI here. A path it refuses raises
            // SecurityException, which is reported below as a wrong location.
            Uri destinationUri = Uri.parse("file://" + file.getAbsolutePath());
            request.setDestinationUri(destinationUri);
            // Enqueue Download Request
            mDownloadReference = CustomApp.mDownloadManager.enqueue(request);
            // Save to download
            SharedPreHelper.saveDownloadData(mContext, mDownloadReference, mVideoModel);
            // ---- End init download content ----
            // Check if Download Listener not null
            if (null != mListener) {
                // Fires only after the id has been saved, and passes the enqueue id.
                mListener.onDownloadStart(mDownloadReference);
            }

        } catch (SecurityException e) {
            // If has security exception, on download failed and call to listener
            if (null != mListener) {
                // Error code 0. The reference is still -1 if enqueue never returned.
                mListener.onDownloadFailed(mDownloadReference, 0, mContext.getString(R.string.download_location_wrong_msg), mVideoModel);
            }
        } catch (Exception ex) {
            Logging.writeErrorLog(TAG, ex.getMessage());
            // If Exception, on download failed and call to listener
            if (null != mListener) {
                mListener.onDownloadFailed(mDownloadReference, 0, ex.getMessage(), mVideoModel);
            }
        }
        // Returns the enqueue id, or -1 when setup failed before enqueue.
        return mDownloadReference;
    }

}
