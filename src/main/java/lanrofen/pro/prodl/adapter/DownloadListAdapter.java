/*
 * Lists the download formats offered for a video, one row per DownloadFormatResponse showing its
 * extension, resolution and size. setData swaps in a new list and redraws, and while no list is
 * set the count is zero. A row whose file size is 0 passes its size field to a
 * StreamingLengthCache, which is created once per adapter, instead of formatting a byte count.
 */
package lanrofen.pro.prodl.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivotra.mysdk.util.ConvertUtils;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.helper.StreamingLengthCache;
import lanrofen.pro.prodl.model.DownloadFormatResponse;

import java.util.ArrayList;

public class DownloadListAdapter extends BaseAdapter {
    private ArrayList<DownloadFormatResponse> mDataList;
    private Activity mContext;
    /**
     * Shared by all rows, so every size lookup goes through the one cache object.
     */
    private StreamingLengthCache mStreamingLengthCache;

    public DownloadListAdapter(Activity context) {
        mContext = context;
        mStreamingLengthCache = new StreamingLengthCache(context);
    }

    public void setData(ArrayList<DownloadFormatResponse> dataList) {
        // Keeps the caller's list reference, so later changes to that list show only after another
        // notifyDataSetChanged.
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mContext.getLayoutInflater().inflate(R.layout.download_item, parent, false);
            viewHolder.textViewExt = (TextView) convertView.findViewById(R.id.text_view_ext);
            viewHolder.textViewFormat = (TextView) convertView.findViewById(R.id.text_view_format);
            viewHolder.textViewLength = (TextView) convertView.findViewById(R.id.text_view_length);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // ListView asks only for positions below getCount, which is 0 while mDataList is null, so
        // the list is set by the time this runs.
        DownloadFormatResponse downloadItem = mDataList.get(position);
        if (downloadItem != null) {
            viewHolder.textViewExt.setText(downloadItem.getExt());
            viewHolder.textViewFormat.setText(downloadItem.getResolution());
            // A size of 0 hands the text view, the item and the "getting size" string to
            // getContentLength, which is left to fill the field; any other size is formatted from
            // bytes by ConvertUtils.
            if (downloadItem.getFilesize() == 0) {
                mStreamingLengthCache.getContentLength(viewHolder.textViewLength, downloadItem, mContext.getResources().getString(R.string.getting_size_notify));
            } else {
                viewHolder.textViewLength.setText(ConvertUtils.convertByteToStr(downloadItem.getFilesize()));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView textViewExt;
        TextView textViewFormat;
        TextView textViewLength;
    }
}
