/*
 * Loads video thumbnails into ImageViews through a chained Builder: with, load and into set the
 * Context, the file path and the target view, and execute hands them to one lazily created shared
 * instance. That instance keeps a path-keyed cache of bitmaps. A cache hit sets the image at once,
 * and a miss creates the thumbnail on a new thread and posts it to the main thread for display.
 */
package com.brivotra.mysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CreateThumbnailUtils {
    public final static String TAG = CreateThumbnailUtils.class.getSimpleName();

    private static CreateThumbnailUtils mCreateThumbnailUtil;
    private Map<String, Bitmap> mThumbnailCaches;

    private CreateThumbnailUtils() {
        mThumbnailCaches = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    }

    private static CreateThumbnailUtils getInstance() {
        // The instance is created on the first execute and reused afterward, so every Builder
        // shares one cache.
        if (mCreateThumbnailUtil == null) {
            mCreateThumbnailUtil = new CreateThumbnailUtils();
        }
        return mCreateThumbnailUtil;
    }

    private void loadThumbnail(final Context context, final String path, final ImageView imageView) {
        // Whatever createVideoThumbnail returns, including a null result, is cached, so once a
        // path's first worker has finished, later calls for it reuse the stored result without
        // decoding again.
        if (mThumbnailCaches.containsKey(path)) {
            imageView.setImageBitmap(mThumbnailCaches.get(path));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path,
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    // Written from this worker thread while the UI thread reads it, hence the
                    // synchronized map.
                    mThumbnailCaches.put(path, thumb);
                    // An ImageView must be changed on the UI thread, so the bitmap is handed over
                    // through a Handler bound to the main Looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(thumb);
                        }
                    });
                }
            }).start();
        }
    }

    public static class Builder {
        private Context context;
        private String path;
        private ImageView imageView;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder into(ImageView image) {
            this.imageView = image;
            return this;
        }

        public void execute() {
            CreateThumbnailUtils.getInstance().loadThumbnail(context, path, imageView);
        }
    }
}
