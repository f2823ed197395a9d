package lanrofen.pro.prodl.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The video-info server's answer: the video's info under "info".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadResponse {
    /**
     * Null when the answer has no info key; GetDownloadFromServerTask then reports an error.
     */
    private DownloadInfoResponse info;

    public DownloadInfoResponse getInfo() {
        return info;
    }

    public void setInfo(DownloadInfoResponse info) {
        this.info = info;
    }
}
