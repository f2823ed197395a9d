// Stand-in for ThinDownloadManager's request: the source URI, the destination file URI and the listener.
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {
    public enum Priority {HIGH}

    final Uri mUri;
    Uri mDestinationUri;
    DownloadStatusListenerV1 mListener;
    int mDownloadId;
    volatile boolean mCancelled;

    public DownloadRequest(Uri uri) {
        mUri = uri;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        mDestinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        mListener = listener;
        return this;
    }

    public int getDownloadId() {
        return mDownloadId;
    }
}
