/*
 * run() chooses a source for the requested URL on this thread, and deliver() then posts either the
 * DownloadResponse or a ConnectionResponse error to the listener on the UI thread. A result counts
 * only when it has info, and its webpage_url falls back to the requested URL. getFileResponse
 * builds a one-format answer from the URL's last path segment with no network call. The listener
 * must be set before start().
 */
package lanrofen.pro.prodl.task;

import android.app.Activity;

import com.brivotra.mysdk.restful.ConnectionDefinition;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.restful.model.ResultResponse;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.bussiness.DailymotionUrlExtractor;
import lanrofen.pro.prodl.model.DownloadFormatResponse;
import lanrofen.pro.prodl.model.DownloadInfoResponse;
import lanrofen.pro.prodl.model.DownloadRequest;
import lanrofen.pro.prodl.model.DownloadResponse;
import lanrofen.pro.prodl.restful.data.DownloadData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Finds the video of a URL off the main thread: a Dailymotion video through its extractor, otherwise
 * the video-info server when checkServer is set, else the URL itself as a direct video file.
 * The result, or the error, goes to the listener on the UI thread.
 */
public class GetDownloadFromServerTask extends Thread {
    public static final String TAG = GetDownloadFromServerTask.class.getSimpleName();
    private Activity mContext;
    private DownloadRequest mRequest;
    private boolean mCheckServer;
    private GetDownloadFromServerTaskListener mListener;

    public interface GetDownloadFromServerTaskListener {
        void onResultAlready(DownloadResponse data);

        void onErrorAlready(ConnectionResponse data);
    }

    public void addGetDownloadFromServerTaskListener(GetDownloadFromServerTaskListener listener) {
        this.mListener = listener;
    }

    public GetDownloadFromServerTask(Activity context, DownloadRequest request, boolean checkServer) {
        this.mContext = context;
        this.mRequest = request;
        this.mCheckServer = checkServer;
    }

    @Override
    public void run() {
        String urlStr = mRequest.getUrl();
        String dailymotionId = DailymotionUrlExtractor.getVideoId(urlStr);
        DownloadResponse response = null;
        // Starts as UNKNOWN_ERROR, so the extractor and file paths, which give no connection
        // response, report that code when they fail; only the server path replaces it.
        ConnectionResponse error = new ConnectionResponse();
        error.setStatusCode(ConnectionDefinition.ProcessErrorCode.UNKNOWN_ERROR.getValue());
        // Both checks must hold: the URL has to contain the Dailymotion channel text and the
        // extractor has to find an id, otherwise the URL goes to the server or file path.
        if (urlStr.contains(Constant.FeaturedChannel.DAILYMOTION.getValue()) && dailymotionId != null) {
            response = new DailymotionUrlExtractor(mContext).extractUrl(dailymotionId);
        } else if (mCheckServer) {
            ResultResponse<DownloadResponse> result = new DownloadData(mContext).getDownload(mRequest);
            response = result.getContentObject();
            // The server's own connection response replaces the default, so a failure carries its
            // real HTTP or process code.
            error = result.getConnectionResponse();
        } else {
            response = getFileResponse(urlStr);
        }

        // A response with no info, such as a parsed server answer without an info key, is
        // delivered as an error.
        if (response != null && response.getInfo() != null) {
            // A page URL the server already gave is kept.
            if (response.getInfo().getWebpage_url() == null) {
                response.getInfo().setWebpage_url(urlStr);
            }
            deliver(response, null);
        } else {
            deliver(null, error);
        }
    }

    private DownloadResponse getFileResponse(String urlStr) {
        String path;
        try {
            path = new URL(urlStr).getPath();
        } catch (MalformedURLException e) {
            // A malformed URL gives null, which run() reports as UNKNOWN_ERROR.
            return null;
        }
        // One trailing slash is cut, so a path like /a/clip.mp4/ still gives clip.mp4 and not an
        // empty name.
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // lastIndexOf gives -1 when there is no slash, so the +1 keeps the whole string; an empty
        // path gives an empty name.
        String name = path.substring(path.lastIndexOf('/') + 1);
        // Testing dot > 0 keeps a name like .mp4 whole as the title with no ext; for example,
        // clip.v2.mp4 gives title clip.v2 and ext mp4.
        int dot = name.lastIndexOf('.');

        DownloadInfoResponse info = new DownloadInfoResponse();
        info.setUrl(urlStr);
        info.setTitle(dot > 0 ? name.substring(0, dot) : name);
        info.setExt(dot > 0 ? name.substring(dot + 1) : null);

        DownloadFormatResponse format = new DownloadFormatResponse();
        // The only format points at the same address the user gave; its resolution and size stay
        // unset.
        format.setUrl(urlStr);
        format.setExt(info.getExt());
        ArrayList<DownloadFormatResponse> formats = new ArrayList<>();
        formats.add(format);
        info.setFormats(formats);

        DownloadResponse response = new DownloadResponse();
        response.setInfo(info);
        return response;
    }

    /**
     * A non-null response wins and the error is ignored; with no listener nothing is posted at
     * all.
     */
    private void deliver(final DownloadResponse response, final ConnectionResponse error) {
        if (mListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response != null) {
                        mListener.onResultAlready(response);
                    } else {
                        mListener.onErrorAlready(error);
                    }
                }
            });
        }
    }
}
