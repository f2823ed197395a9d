/*
 * Feeds a list view with one row per File, showing only the file's name in the platform's simple
 * one-line row layout.
 */
package lanrofen.pro.prodl.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists folders by name for the file browser dialog.
 */
public class FileBrowserAdapter extends BaseAdapter {
    private ArrayList<File> mDataList;
    private Activity mContext;

    public FileBrowserAdapter(Activity context) {
        mContext = context;
    }

    public void setData(ArrayList<File> dataList) {
        this.mDataList = dataList;
        // The list is held, not copied; later changes by the caller show only after another
        // notify.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There are zero rows before setData, so getItem and getView are not called while the list
        // is null.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, and only their text is replaced.
            convertView = mContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mDataList.get(position).getName());
        return convertView;
    }
}
