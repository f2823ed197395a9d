package lanrofen.pro.prodl.task;

import android.app.Activity;

import lanrofen.pro.prodl.CustomApp;
import lanrofen.pro.prodl.model.DownloadResponse;

/**
 * Takes the response kept in CustomApp.mDownloadMap under the page URL off the main thread and hands
 * it, or null when absent, to the listener on the UI thread.
 */
public class GetDownloadFromCacheTask extends Thread {
    public static final String TAG = GetDownloadFromCacheTask.class.getSimpleName();
    private Activity mContext;
    private String mUrl;
    private GetDownloadFromCacheTaskListener mListener;

    public interface GetDownloadFromCacheTaskListener {
        void onResultAlready(DownloadResponse download);
    }

    /**
     * Set it before start(); run reads it before posting.
     */
    public void addGetDownloadFromCacheTaskListener(GetDownloadFromCacheTaskListener listener) {
        this.mListener = listener;
    }

    public GetDownloadFromCacheTask(Activity context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    @Override
    public void run() {
        // Read on this thread from the shared static map; null when this URL was never stored.
        final DownloadResponse download = CustomApp.mDownloadMap.get(mUrl);
        if (mListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, since the listener can be set to null after
                    // the post.
                    if (mListener != null) {
                        mListener.onResultAlready(download);
                    }
                }
            });
        }
    }
}
