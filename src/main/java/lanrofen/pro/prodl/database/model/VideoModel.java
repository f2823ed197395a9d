/*
 * One video, stored as a row of the VideoModel table, written to a Parcel, and handled by Jackson
 * through its getters. The same fields serve all three uses. DBColumn drives BaseDao's schema and
 * reads. writeToParcel and the Parcel constructor copy the fields in a fixed order. Jackson skips
 * the derived file path.
 */
package lanrofen.pro.prodl.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivotra.mysdk.database.model.annotation.DBColumn;
import com.brivotra.mysdk.database.model.annotation.DBTable;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.File;

// "stability" is the getter that newer Parcelable interfaces add; it is no data of the video.
@JsonIgnoreProperties({"stability"})
@DBTable(name = "VideoModel")
public class VideoModel implements Parcelable {
    // Autoincrement primary key. It is a long field, so BaseDao reads it with getLong, and insert
    // leaves it for SQLite to assign.
    @DBColumn(name = "_id", type = "INTEGER", isPrimaryKey = true, isAutoincrement = true)
    private long id;
    @DBColumn(name = "youtube_video_id")
    private String youtubeVideoId;
    @DBColumn(name = "video_url")
    private String videoUrl;
    @DBColumn(name = "download_code")
    private String downloadCode;
    @DBColumn(name = "format_name")
    private String formatName;
    @DBColumn(name = "url_streaming")
    private String urlStreaming;
    @DBColumn(name = "format_resolution")
    private String formatResolution;
    @DBColumn(name = "title")
    private String title;
    // createTable quotes column names, so the keyword desc is still a valid name there.
    @DBColumn(name = "desc")
    private String desc;
    @DBColumn(name = "duration")
    private String duration;
    @DBColumn(name = "thumbnail")
    private String thumbnailURL;
    // INTEGER suits the long field. insert writes it as text, and column affinity stores it as a
    // number.
    @DBColumn(name = "file_size", type = "INTEGER")
    private long fileSize;
    // A float field, so BaseDao reads it with getFloat from the REAL column.
    @DBColumn(name = "length", type = "REAL")
    private float length;
    @DBColumn(name = "length_text")
    private String lengthText;
    @DBColumn(name = "location")
    private String location;
    @DBColumn(name = "file_name")
    private String fileName;
    // Both status columns are int fields read with getInt.
    @DBColumn(name = "status", type = "INTEGER")
    private int status;
    @DBColumn(name = "new_status", type = "INTEGER")
    private int newStatus;

    // BaseDao.getAll and Jackson build instances through this no-argument constructor.
    public VideoModel() {
    }

    protected VideoModel(Parcel in) {
        // Reads must follow the exact order and types of writeToParcel. A field added to one and
        // not the other shifts every later value.
        id = in.readLong();
        youtubeVideoId = in.readString();
        videoUrl = in.readString();
        downloadCode = in.readString();
        formatName = in.readString();
        urlStreaming = in.readString();
        formatResolution = in.readString();
        title = in.readString();
        desc = in.readString();
        duration = in.readString();
        thumbnailURL = in.readString();
        fileSize = in.readLong();
        // readFloat pairs with writeFloat for length; reading another width here would misalign
        // every later field.
        length = in.readFloat();
        lengthText = in.readString();
        location = in.readString();
        fileName = in.readString();
        status = in.readInt();
        newStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order as the Parcel constructor reads. writeString accepts null, so
        // unset strings survive the round trip.
        dest.writeLong(id);
        dest.writeString(youtubeVideoId);
        dest.writeString(videoUrl);
        dest.writeString(downloadCode);
        dest.writeString(formatName);
        dest.writeString(urlStreaming);
        dest.writeString(formatResolution);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(duration);
        dest.writeString(thumbnailURL);
        dest.writeLong(fileSize);
        dest.writeFloat(length);
        dest.writeString(lengthText);
        dest.writeString(location);
        dest.writeString(fileName);
        dest.writeInt(status);
        dest.writeInt(newStatus);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    // Parcelable requires a static field named CREATOR to rebuild objects from a Parcel.
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            // Creates the array used when a Parcel holds a typed array of these objects.
            return new VideoModel[size];
        }
    };

    /**
     * Full path of the downloaded file; derived, so it is not written to JSON.
     */
    @JsonIgnore
    public String getFilePath() {
        // Joins folder and name with the platform separator: location "/storage/videos" and
        // fileName "clip.mp4" give "/storage/videos/clip.mp4". A null part appears as the text
        // null.
        return location + File.separator + fileName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public void setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDownloadCode() {
        return downloadCode;
    }

    public void setDownloadCode(String downloadCode) {
        this.downloadCode = downloadCode;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getUrlStreaming() {
        return urlStreaming;
    }

    public void setUrlStreaming(String urlStreaming) {
        this.urlStreaming = urlStreaming;
    }

    public String getFormatResolution() {
        return formatResolution;
    }

    public void setFormatResolution(String formatResolution) {
        this.formatResolution = formatResolution;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public String getLengthText() {
        return lengthText;
    }

    public void setLengthText(String lengthText) {
        this.lengthText = lengthText;
    }

    public String getLocation() {
        return location;
    }

    // getFilePath adds the separator itself, so a location ending in one yields a doubled
    // separator in the path.
    public void setLocation(String location) {
        this.location = location;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }
}
