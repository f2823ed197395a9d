/*
 * Receives download callbacks and keeps the video's status in its table, the saved download data
 * and the views in step. The views are reached through local broadcasts. Progress goes out as an
 * update intent with byte counts. Start, completion and failure also ask the list to refresh.
 */
package lanrofen.pro.prodl.bussiness;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.brivotra.mysdk.helper.ToastHelper;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.dao.VideoDao;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.SharedPreHelper;
import lanrofen.pro.prodl.widget.GettingItemView;

/**
 * Turns download events into database updates and local broadcasts for the download tabs.
 */
public class AppDownloadListener implements AbsDownloadManager.AbsDownloadManagerListener {
    private Context mContext;

    public AppDownloadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onDownloadStart(long downloadId) {
        send(new Intent("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION"));
    }

    @Override
    public void onProgress(long downloadId, long totalBytes, long downloadedBytes, int progress) {
        // Sent on every progress callback. The extra keys set in sendUpdate must match the keys
        // the receiving view reads.
        sendUpdate(downloadId, totalBytes, downloadedBytes, Constant.DownloadStatus.DOWNLOADING.getValue());
    }

    @Override
    public void onDownloadComplete(long downloadId) {
        // The saved data must still exist at this point, so the two removals at the end have to
        // come last.
        VideoModel video = SharedPreHelper.getDownloadData(mContext, downloadId);
        ((VideoDao) DaoFactory.getDao(0)).updateStatus(video.getId(), Constant.DownloadStatus.COMPLETED.getValue());
        // Completion sends zero byte counts; only the status carries meaning.
        sendUpdate(downloadId, 0, 0, Constant.DownloadStatus.COMPLETED.getValue());
        send(new Intent("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION"));
        send(new Intent("lanrofen.pro.prodl.BACKUP_ACTION"));
        SharedPreHelper.removeDownloadData(mContext, downloadId);
        SharedPreHelper.removeDownloadId(mContext, video.getId());
    }

    @Override
    public void onDownloadFailed(long downloadId, int errorCode, String errorMessage, Object... objects) {
        // Callers must pass the failed VideoModel first in objects, or the cast fails.
        VideoModel video = (VideoModel) objects[0];
        ((VideoDao) DaoFactory.getDao(0)).updateStatus(video.getId(), Constant.DownloadStatus.INTERRUPTED.getValue());
        send(new Intent("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION"));
        // The error text is shown to the user exactly as given.
        ToastHelper.show(mContext, errorMessage);
    }

    private void sendUpdate(long downloadId, long totalBytes, long downloadedBytes, int status) {
        Intent intent = new Intent(GettingItemView.UPDATE_GETTING_ITEM);
        intent.putExtra("downloadIDKey", downloadId);
        intent.putExtra("totalBytesKey", totalBytes);
        intent.putExtra("downloadedBytesKey", downloadedBytes);
        intent.putExtra("downloadStatusKey", status);
        send(intent);
    }

    private void send(Intent intent) {
        // Local broadcasts stay inside this app's process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
