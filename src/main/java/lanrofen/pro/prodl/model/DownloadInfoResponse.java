/*
 * Holds one video's info as mapped from JSON, with unknown keys skipped and absent keys left at
 * their defaults. GetDownloadFromServerTask also builds one by hand for a direct file link, with
 * url, title, ext and a single-entry formats list, and it fills webpage_url with the asked URL
 * when the answer has none.
 */
package lanrofen.pro.prodl.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * A video's info with youtube-dl's JSON names; url, ext and format describe the default format.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadInfoResponse {
    private String title;
    /**
     * Null when the JSON has no page URL, until GetDownloadFromServerTask sets it to the requested
     * URL.
     */
    private String webpage_url;
    private String url;
    private String ext;
    private String format;
    private String thumbnail;
    /**
     * width and height stay 0 when the JSON lacks them, since int fields keep their default.
     */
    private int width;
    private int height;
    /**
     * Kept as the JSON gives it, and 0 when absent.
     */
    private long duration;
    /**
     * Null when the JSON has no formats key, so readers must check before iterating.
     */
    private ArrayList<DownloadFormatResponse> formats;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebpage_url() {
        return webpage_url;
    }

    public void setWebpage_url(String webpage_url) {
        this.webpage_url = webpage_url;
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

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public ArrayList<DownloadFormatResponse> getFormats() {
        return formats;
    }

    public void setFormats(ArrayList<DownloadFormatResponse> formats) {
        this.formats = formats;
    }
}
