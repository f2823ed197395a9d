/*
 * Binds the list of downloads in progress: an ad slot, plus one GettingItemView per VideoModel,
 * tied to a download id that SharedPreHelper stores under the video's id. The cancel button asks
 * for confirmation and then asks the manager from DMFactory.getDM(2, ...) to cancel. On any result
 * but -2, it clears the stored download data and id, deletes the video record, and broadcasts a
 * local refresh action. The pause button asks the same manager to pause. Both handlers take the
 * download id from the row view when clicked.
 */
package lanrofen.pro.prodl.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.mysdk.adapter.BaseAdAdapter;
import com.brivotra.mysdk.helper.ToastHelper;
import com.brivotra.mysdk.tracking.Logging;
import com.startapp.android.publish.nativead.NativeAdDetails;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.bussiness.AbsDownloadManager;
import lanrofen.pro.prodl.bussiness.DMFactory;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.dao.VideoDao;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.SharedPreHelper;
import lanrofen.pro.prodl.widget.GettingItemView;

public class GettingAdapter extends BaseAdAdapter<VideoModel, NativeAdDetails> {
    public static final String TAG = GettingAdapter.class.getSimpleName();

    public GettingAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ViewHolderAd viewHolderAd = null;
        // View type 0 is the ad slot and 1 is a download row.
        int typeView = getItemViewType(position);
        if (convertView == null) {
            switch (typeView) {
                case 0:
                    viewHolderAd = new ViewHolderAd();
                    convertView = mInflater.inflate(R.layout.list_ad_item, null);
                    viewHolderAd.imageView = (ImageView) convertView.findViewById(R.id.image_view);
                    viewHolderAd.textViewTitle = (TextView) convertView.findViewById(R.id.text_view_title);
                    viewHolderAd.textViewDes = (TextView) convertView.findViewById(R.id.text_view_des);
                    viewHolderAd.buttonAction = (Button) convertView.findViewById(R.id.button_action);
                    convertView.setTag(viewHolderAd);
                    break;
                case 1:
                    viewHolder = new ViewHolder();
                    // The download row is a GettingItemView built in code, and it is also the
                    // holder's only field.
                    convertView = new GettingItemView(mContext);
                    viewHolder.gettingItemView = (GettingItemView) convertView;
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            switch (typeView) {
                case 0:
                    viewHolderAd = (ViewHolderAd) convertView.getTag();
                    break;
                case 1:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (typeView) {
            case 0:
                if (mAdData != null) {
                }
                break;
            case 1:
                // With an ad loaded, position p reads mDataList index p-1; otherwise the index is
                // p.
                final VideoModel item = mDataList.get(mAdData != null ? position - 1 : position);
                if (item != null) {
                    Logging.writeLog(TAG, item.getFileName());
                    Logging.writeLog(TAG, SharedPreHelper.getDownloadId(mContext, item.getId()) + "");
                    // A final copy of the holder lets the listeners below reach this row's view
                    // when a click arrives.
                    final ViewHolder holder = viewHolder;
                    // reset is called before this item's name and id are set, so it runs ahead of
                    // the new values on a reused row.
                    viewHolder.gettingItemView.reset();
                    viewHolder.gettingItemView.setFileName(item.getFileName());
                    viewHolder.gettingItemView.setDownloadID(SharedPreHelper.getDownloadId(mContext, item.getId()));
                    // setOnClickListener replaces the listener left by the previous item on a
                    // recycled row, so clicks act on the item bound last.
                    viewHolder.gettingItemView.getButtonCancel().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(R.string.cancel_getting_title)
                                    .setMessage(R.string.cancel_getting_message)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            AbsDownloadManager downloadManager = DMFactory.getDM(2, mContext);
                                            // The id is read from the row view at click time,
                                            // which is the id set for the item bound to it.
                                            int result = downloadManager.cancelDownloading(holder.gettingItemView.getDownloadID());
                                            // -2: feature not implemented yet
                                            if (result == -2) {
                                                ToastHelper.show(mContext, "Feature not implemented yet");
                                            } else {
                                                // Cleanup runs only when a stored id above -1
                                                // exists; the download data is removed first because
                                                // its key is read through the item's id, which
                                                // removeDownloadId drops next.
                                                if (SharedPreHelper.getDownloadId(mContext, item.getId()) > -1) {
                                                    SharedPreHelper.removeDownloadData(mContext, SharedPreHelper.getDownloadId(mContext, item.getId()));
                                                    SharedPreHelper.removeDownloadId(mContext, item.getId());
                                                    // Deletes the video row by its id as a string; the
                                                    // refresh broadcast is sent only when at least one
                                                    // row was deleted.
                                                    VideoDao videoDao = (VideoDao) DaoFactory.getDao(0);
                                                    if (videoDao.delete(String.valueOf(item.getId())) > 0) {
                                                        // A local broadcast reaches only receivers
                                                        // registered in this app through
                                                        // LocalBroadcastManager.
                                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION"));
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        // Does nothing; the dialog closes on its own when a button
                                        // is pressed.
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .show();
                        }
                    });
                    viewHolder.gettingItemView.getButtonPause().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbsDownloadManager downloadManager = DMFactory.getDM(2, mContext);
                            int result = downloadManager.pauseDownloading(holder.gettingItemView.getDownloadID());
                            // Only -2 is reported to the user; any other pause result is ignored.
                            if (result == -2) {
                                ToastHelper.show(mContext, "Feature not implemented yet");
                            }
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    /**
     * Holds the row view so a recycled row can be rebound without casting convertView again.
     */
    static class ViewHolder {
        GettingItemView gettingItemView;
    }
}
