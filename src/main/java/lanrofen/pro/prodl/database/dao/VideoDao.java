/*
 * Reads and updates video rows in the VideoModel table. Three synchronized setters each change one
 * column (location, status or new_status) of the row whose _ID matches. Three readers return lists
 * ordered by _ID, two filtered by status and one unfiltered. The readers share one row-mapping
 * pattern that copies every column by name into a new VideoModel and closes the cursor in a
 * finally block. On any exception they log it and return the rows mapped before it.
 */
package lanrofen.pro.prodl.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.database.dao.BaseDao;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.database.model.VideoModel;

import java.util.ArrayList;

public class VideoDao extends BaseDao<VideoModel> {

    /**
     * Forwards to BaseDao; DaoFactory builds this with VideoModel.class for type 0, and the mDB
     * handle used below comes from that base class.
     */
    public VideoDao(Class<VideoModel> tClass, DatabaseConnection dbConnection, Context context) {
        super(tClass, dbConnection, context);
    }

    /**
     * Writes value into the location column of one row and returns how many rows changed, 0 when
     * no row has that id. synchronized serializes the three update methods on one instance.
     * DaoFactory builds a new VideoDao per call, so calls made through different instances are not
     * ordered by it.
     */
    public synchronized int updateLocation(long id, String value) {
        ContentValues values = new ContentValues();
        values.put("location", value);
        // Which row to update, based on the id
        String selection = DaoDefinition.VideoEntry._ID + "=?";
        // The long id is bound as text, e.g. 42L becomes "42", matching the ? placeholder in
        // selection.
        String[] selectionArgs = {String.valueOf(id)};
        return mDB.update(
                DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);
    }

    /**
     * Same pattern as updateLocation, but stores an int in the status column. The readers below
     * filter on this column, so storing the DOWNLOADING or COMPLETED value decides whether a row
     * appears in getGettingLatest or getAllCompleted.
     */
    public synchronized int updateStatus(long id, int value) {
        ContentValues values = new ContentValues();
        values.put("status", value);
        // Which row to update, based on the id
        String selection = DaoDefinition.VideoEntry._ID + "=?";
        String[] selectionArgs = {String.valueOf(id)};
        return mDB.update(
                DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);
    }

    /**
     * Same pattern again for the new_status column, which the readers copy into each model but
     * never filter on.
     */
    public synchronized int updateNewStatus(long id, int value) {
        ContentValues values = new ContentValues();
        values.put("new_status", value);
        // Which row to update, based on the id
        String selection = DaoDefinition.VideoEntry._ID + "=?";
        String[] selectionArgs = {String.valueOf(id)};
        return mDB.update(
                DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);
    }


    /**
     * Get all videos which are downloading, newest first
     */
    public ArrayList<VideoModel> getGettingLatest() {
        // Returns rows whose status equals the DOWNLOADING value, highest _ID first. The list is
        // created before the query, so it is returned empty, never null, when nothing matches or
        // mapping fails.
        ArrayList<VideoModel> videoList = new ArrayList<>();
        //where
        String whereClause = "status= ?";
        // The enum's numeric value is turned into a string because query arguments are passed as
        // strings.
        String[] whereArgs = {String.valueOf(Constant.DownloadStatus.DOWNLOADING.getValue())};

        Cursor cursor = mDB.query(DaoDefinition.VideoEntry.TABLE_NAME, null, whereClause, whereArgs, null, null, DaoDefinition.VideoEntry._ID + " DESC");
        try {
            // moveToFirst returns false on an empty result, which skips the do-while. Otherwise
            // the loop maps the current row and advances until moveToNext returns false.
            if (cursor.moveToFirst()) {
                do {
                    VideoModel item = new VideoModel();
                    item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry._ID)));
                    item.setYoutubeVideoId(cursor.getString(cursor.getColumnIndexOrThrow("youtube_video_id")));
                    item.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                    item.setDownloadCode(cursor.getString(cursor.getColumnIndexOrThrow("download_code")));
                    item.setFormatName(cursor.getString(cursor.getColumnIndexOrThrow("format_name")));
                    item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                    item.setFormatResolution(cursor.getString(cursor.getColumnIndexOrThrow("format_resolution")));
                    item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    item.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
                    item.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                    item.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")));
                    // Getter types follow the columns' use: file_size is read as long, length as
                    // float, and status and new_status as int.
                    item.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                    item.setLength(cursor.getFloat(cursor.getColumnIndexOrThrow("length")));
                    item.setLengthText(cursor.getString(cursor.getColumnIndexOrThrow("length_text")));
                    item.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
                    item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                    item.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                    item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                    item.setNewStatus(cursor.getInt(cursor.getColumnIndexOrThrow("new_status")));
                    // Each item is added only after all its columns are set, so a failure partway
                    // through a row drops that row but keeps earlier ones.
                    videoList.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A missing column (getColumnIndexOrThrow throws IllegalArgumentException) or any
            // other failure is only logged, and the caller still gets the partial list.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the loop finished or threw.
            cursor.close();
        }
        return videoList;
    }

    /**
     * Get all videos, newest first
     */
    public ArrayList<VideoModel> getAllLatest() {
        // Returns every video row regardless of status, highest _ID first, mapped the same way as
        // getGettingLatest.
        ArrayList<VideoModel> videoList = new ArrayList<>();
        // Null selection and arguments mean no filter; an empty table gives an empty list.
        Cursor cursor = mDB.query(DaoDefinition.VideoEntry.TABLE_NAME, null, null, null, null, null, DaoDefinition.VideoEntry._ID + " DESC");
        try {
            if (cursor.moveToFirst()) {
                do {
                    VideoModel item = new VideoModel();
                    item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry._ID)));
                    item.setYoutubeVideoId(cursor.getString(cursor.getColumnIndexOrThrow("youtube_video_id")));
                    item.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                    item.setDownloadCode(cursor.getString(cursor.getColumnIndexOrThrow("download_code")));
                    item.setFormatName(cursor.getString(cursor.getColumnIndexOrThrow("format_name")));
                    item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                    item.setFormatResolution(cursor.getString(cursor.getColumnIndexOrThrow("format_resolution")));
                    item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    item.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
                    item.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                    item.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")));
                    item.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                    item.setLength(cursor.getFloat(cursor.getColumnIndexOrThrow("length")));
                    item.setLengthText(cursor.getString(cursor.getColumnIndexOrThrow("length_text")));
                    item.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
                    item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                    item.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                    item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                    item.setNewStatus(cursor.getInt(cursor.getColumnIndexOrThrow("new_status")));
                    videoList.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // As above, errors are logged and the rows mapped so far are returned.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return videoList;
    }

    /**
     * Get all downloaded video
     */
    public ArrayList<VideoModel> getAllCompleted() {
        // Returns rows whose status equals the COMPLETED value, in ascending _ID order, unlike the
        // two readers above, which list the highest _ID first.
        ArrayList<VideoModel> videoList = new ArrayList<>();
        String whereClause = "status = ?";
        // Only rows whose stored status matches this value exactly are included; updateStatus is
        // the shown method that sets it.
        String[] whereArgs = {String.valueOf(Constant.DownloadStatus.COMPLETED.getValue())};
        Cursor cursor = mDB.query(DaoDefinition.VideoEntry.TABLE_NAME, null, whereClause, whereArgs, null, null, DaoDefinition.VideoEntry._ID + " ASC");
        try {
            if (cursor.moveToFirst()) {
                do {
                    VideoModel item = new VideoModel();
                    item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry._ID)));
                    item.setYoutubeVideoId(cursor.getString(cursor.getColumnIndexOrThrow("youtube_video_id")));
                    item.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                    item.setDownloadCode(cursor.getString(cursor.getColumnIndexOrThrow("download_code")));
                    item.setFormatName(cursor.getString(cursor.getColumnIndexOrThrow("format_name")));
                    item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                    item.setFormatResolution(cursor.getString(cursor.getColumnIndexOrThrow("format_resolution")));
                    item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    item.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
                    item.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                    item.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")));
                    item.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                    item.setLength(cursor.getFloat(cursor.getColumnIndexOrThrow("length")));
                    item.setLengthText(cursor.getString(cursor.getColumnIndexOrThrow("length_text")));
                    item.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
                    item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                    item.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                    item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                    item.setNewStatus(cursor.getInt(cursor.getColumnIndexOrThrow("new_status")));
                    videoList.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Failures here are also swallowed, so to callers an exception and an empty table both
            // show up as a short or empty list.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return videoList;
    }

}
