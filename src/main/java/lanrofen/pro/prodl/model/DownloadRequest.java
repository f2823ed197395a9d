package lanrofen.pro.prodl.model;

import com.brivotra.mysdk.restful.model.IGetParamRequest;

/**
 * The page or file URL whose video is looked for.
 */
public class DownloadRequest implements IGetParamRequest {
    /**
     * DownloadData sends it encoded as the url query parameter.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
