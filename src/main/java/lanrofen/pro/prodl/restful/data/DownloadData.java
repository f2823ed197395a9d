/*
 * Builds a GET URL to the video-info server with the page URL as its single url query parameter,
 * and sends it through the base class's connection helper with 200 as the expected code. On a 200
 * it maps the body into a DownloadResponse. Failures come back as status codes in the
 * ConnectionResponse, not as exceptions, and the content object then stays unset.
 */
package lanrofen.pro.prodl.restful.data;

import android.content.Context;

import com.brivotra.mysdk.restful.ConnectionDefinition;
import com.brivotra.mysdk.restful.data.BaseData;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.restful.model.ResultResponse;
import com.brivotra.mysdk.util.UrlUtils;

import lanrofen.pro.prodl.ConfigApp;
import lanrofen.pro.prodl.model.DownloadRequest;
import lanrofen.pro.prodl.model.DownloadResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Asks the video-info server (ConfigApp.videoInfoServerUrl) for the video of a page URL. Blocking.
 */
public class DownloadData extends BaseData {

    public DownloadData(Context pContext) {
        super(pContext);
    }

    public ResultResponse<DownloadResponse> getDownload(DownloadRequest request) {
        ResultResponse<DownloadResponse> result = new ResultResponse<>();
        ConnectionResponse connectionResponse;
        try {
            // UTF-8 encoding keeps the page URL's own ? and & characters inside the one parameter
            // instead of splitting the query.
            URL url = new URL(ConfigApp.videoInfoServerUrl + "?url=" + UrlUtils.urlEncodeUTF8(request.getUrl()));
            connectionResponse = mConnectionHelper.get(url, ConnectionDefinition.HttpCode.C200.getValue());
        } catch (MalformedURLException e) {
            // A fresh response carries INVALID_URL_REQUEST, so callers see this failure the same
            // way as a network error.
            connectionResponse = new ConnectionResponse();
            connectionResponse.setStatusCode(ConnectionDefinition.ProcessErrorCode.INVALID_URL_REQUEST.getValue());
        }
        result.setConnectionResponse(connectionResponse);
        // Only a 200 is parsed; any other code leaves the content object null.
        if (connectionResponse.getStatusCode() == ConnectionDefinition.HttpCode.C200.getValue()) {
            try {
                result.setContentObject(mJsonHelper.mapJsonToObject(connectionResponse.getContentSuccess(), DownloadResponse.class));
            } catch (IOException e) {
                // The object already set on result is changed in place, so callers testing for 200
                // see a body that would not map as a failure.
                connectionResponse.setStatusCode(ConnectionDefinition.ProcessErrorCode.PARSE_TO_OBJECT_FAIL.getValue());
            }
        }
        return result;
    }
}
