package lanrofen.pro.prodl.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One downloadable format of a video, with youtube-dl's JSON names. A filesize of 0 is unknown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadFormatResponse {
    /**
     * Field names follow the JSON keys, hence the underscores.
     */
    private String format_id;
    private String format;
    private String url;
    private String ext;
    private String resolution;
    private int width;
    private int height;
    /**
     * 0 when the JSON has no filesize; StreamingLengthCache may later store a measured length or
     * -1.
     */
    private long filesize;

    public String getFormat_id() {
        return format_id;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * The given resolution, else width x height, else the height as "720p", else the format name.
     */
    public String getResolution() {
        // Width 1280 and height 720 give "1280x720". Width 0 and height 720 give "720p". Height 0
        // falls back to the format name, which may be null.
        if (resolution != null) {
            return resolution;
        }
        if (height > 0) {
            return width > 0 ? width + "x" + height : height + "p";
        }
        return format;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }
}
