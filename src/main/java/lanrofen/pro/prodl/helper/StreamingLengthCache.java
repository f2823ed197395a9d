/*
 * Shows a format's size by asking its URL for a content length on a background thread. On the UI
 * thread it then caches the length per URL, stores it as the format's filesize and sets the text.
 * Later calls for the same URL are answered from the map with no request. The map is written only
 * on the UI thread and read by getContentLength on its caller's thread.
 */
package lanrofen.pro.prodl.helper;

import android.app.Activity;
import android.widget.TextView;

import com.brivotra.mysdk.util.ConvertUtils;

import lanrofen.pro.prodl.model.DownloadFormatResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Finds a format's size from its URL's content length off the main thread, remembers it per URL,
 * keeps it as the format's filesize and shows it.
 */
public class StreamingLengthCache {
    private Activity mContext;
    /**
     * Keyed by URL, and it holds -1 when a lookup failed, so a failed URL is answered from here
     * and not asked again.
     */
    private HashMap<String, Long> mLengthMap = new HashMap<>();

    public StreamingLengthCache(Activity context) {
        mContext = context;
    }

    public void getContentLength(final TextView textView, final DownloadFormatResponse format, String waitingText) {
        final String url = format.getUrl();
        // A hit, a cached -1 included, is shown at once without the waiting text.
        if (mLengthMap.containsKey(url)) {
            show(textView, format, mLengthMap.get(url));
            return;
        }
        textView.setText(waitingText);
        new Thread() {
            @Override
            public void run() {
                // Stays -1 when opening or reading the connection throws; getContentLength also
                // returns -1 when the server gives no length.
                long length = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    length = connection.getContentLength();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final long contentLength = length;
                // Views may only be touched on the UI thread, so the cache write and the text
                // update are posted there together.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLengthMap.put(url, contentLength);
                        show(textView, format, contentLength);
                    }
                });
            }
        }.start();
    }

    private void show(TextView textView, DownloadFormatResponse format, long length) {
        // The length, -1 included, replaces the format's filesize for any later reader of this
        // format.
        format.setFilesize(length);
        textView.setText(ConvertUtils.convertByteToStr(length));
    }
}
