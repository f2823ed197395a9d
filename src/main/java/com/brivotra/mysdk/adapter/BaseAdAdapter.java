/*
 * Base list adapter that shows an optional ad row ahead of a list of items of type T. setAd and
 * setData each replace their value and call notifyDataSetChanged so the list redraws. getCount,
 * getItemViewType and getItem all shift positions by one while an ad is set. Subclasses supply
 * getView and can use ViewHolderAd for the ad row.
 */
package com.brivotra.mysdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class BaseAdAdapter<T, A> extends BaseAdapter {
    public static final String TAG = BaseAdAdapter.class.getSimpleName();
    public Activity mContext;

    protected LayoutInflater mInflater;
    protected ArrayList<T> mDataList;
    public A mAdData;

    public BaseAdAdapter(Activity c) {
        this.mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setAd(A ad) {
        this.mAdData = ad;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<T> data) {
        this.mDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the ad row, only at position 0 and only while an ad is set; every other row
        // is type 1, which matches the two types declared in getViewTypeCount.
        if (position == 0 && mAdData != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // The ad adds one row, so three items plus an ad give 4, and a null list with no ad gives
        // 0.
        int adCount = 0;
        if (mAdData != null) {
            adCount = 1;
        }

        if (mDataList == null) {
            return adCount;
        } else {
            return mDataList.size() + adCount;
        }
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        // With an ad set, position p maps to list index p-1, so position 2 gives index 1; any
        // index out of range throws, is caught, and yields null.
        try {
            if (mDataList == null) {
                if (mAdData != null) {
                    object = mAdData;
                }
            } else {
                if (mAdData == null) {
                    object = mDataList.get(position);
                } else {
                    object = mDataList.get(position - 1);
                }
            }
        } catch (Exception e) {
        }

        return object;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolderAd {
        public TextView textViewTitle, textViewDes;
        public ImageView imageView;
        public Button buttonAction;
    }
}
