// Stand-in for ThinDownloadManager: downloads each request's URI to its destination file on a worker
// thread with HttpURLConnection and reports progress, completion and failure (an HTTP error, or fewer bytes than
// the announced length) on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    private final AtomicInteger mNextId = new AtomicInteger(1);
    private final Map<Integer, DownloadRequest> mRunning = new ConcurrentHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Starts the download and returns its id. */
    public int add(final DownloadRequest request) {
        request.mDownloadId = mNextId.getAndIncrement();
        mRunning.put(request.mDownloadId, request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        }).start();
        return request.mDownloadId;
    }

    /** Stops the download: 1 when it was running, 0 otherwise. */
    public int cancel(int downloadId) {
        DownloadRequest request = mRunning.remove(downloadId);
        if (request == null) {
            return 0;
        }
        request.mCancelled = true;
        return 1;
    }

    private void download(final DownloadRequest request) {
        File file = new File(request.mDestinationUri.getPath());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.mUri.toString()).openConnection();
            try {
                int code = connection.getResponseCode();
                if (code >= 400) {
                    fail(request, code, "HTTP " + code + " " + connection.getResponseMessage());
                    return;
                }
                final long total = connection.getContentLengthLong();
                long done = 0;
                int lastProgress = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while (!request.mCancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        final long downloaded = done;
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            post(request, new Runnable() {
                                @Override
                                public void run() {
                                    request.mListener.onProgress(request, total, downloaded, progress);
                                }
                            });
                        }
                    }
                }
                // A connection that ends early just ends the stream: fewer bytes than announced is a failure.
                if (!request.mCancelled && total > 0 && done < total) {
                    fail(request, 0, "Received " + done + " of " + total + " bytes");
                    return;
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception ex) {
            fail(request, 0, ex.toString());
            return;
        }
        if (request.mCancelled) {
            file.delete();
            return;
        }
        mRunning.remove(request.mDownloadId);
        post(request, new Runnable() {
            @Override
            public void run() {
                request.mListener.onDownloadComplete(request);
            }
        });
    }

    private void fail(final DownloadRequest request, final int code, final String message) {
        mRunning.remove(request.mDownloadId);
        post(request, new Runnable() {
            @Override
            public void run() {
                request.mListener.onDownloadFailed(request, code, message);
            }
        });
    }

    private void post(final DownloadRequest request, final Runnable callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.mCancelled && request.mListener != null) {
                    callback.run();
                }
            }
        });
    }
}
