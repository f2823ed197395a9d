/*
 * Binds the download list: an ad row filled from the native ad data, and one row per saved video
 * showing a thumbnail, file name, a coloured status label, size and a marker for new items.
 * getView picks the row kind from getItemViewType. On first use it inflates the row and caches its
 * views in a holder tagged on the view, and on recycle it reads that holder back. It then fills
 * the row. While mAdData is set, list positions are one past the mDataList indices.
 */
package lanrofen.pro.prodl.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.mysdk.adapter.BaseAdAdapter;
import com.brivotra.mysdk.util.ConvertUtils;
import com.brivotra.mysdk.util.CreateThumbnailUtils;
import com.brivotra.mysdk.util.IOUtils;
import com.brivotra.mysdk.util.SystemUtils;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.nativead.NativeAdDetails;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.CustomApp;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.database.model.VideoModel;

public class DownloadAdapter extends BaseAdAdapter<VideoModel, NativeAdDetails> {
    public static final String TAG = DownloadAdapter.class.getSimpleName();

    public DownloadAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching typeView is assigned and the other stays null, so each bind
        // branch below must touch only its own holder.
        ViewHolder viewHolder = null;
        ViewHolderAd viewHolderAd = null;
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
                    // Tagging the holder lets a recycled row return its views without repeating
                    // the findViewById lookups.
                    convertView.setTag(viewHolderAd);
                    break;
                case 1:
                    viewHolder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.list_download_item, parent, false);
                    viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_thumbnail);
                    viewHolder.textViewFileName = (TextView) convertView.findViewById(R.id.text_view_file_name);
                    viewHolder.textViewStatus = (TextView) convertView.findViewById(R.id.text_view_status);
                    viewHolder.textViewSize = (TextView) convertView.findViewById(R.id.text_view_size);
                    viewHolder.imageViewNewIndicator = (ImageView) convertView.findViewById(R.id.image_view_new_indicator);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            switch (typeView) {
                case 0:
                    // The cast relies on convertView having been built for the same typeView, as
                    // ListView recycles views per view type.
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
                    viewHolderAd.imageView.setImageBitmap(mAdData.getImageBitmap());
                    viewHolderAd.textViewTitle.setText(mAdData.getTitle());
                    viewHolderAd.textViewDes.setText(mAdData.getDescription());
                    // sendImpression runs on every bind of the ad row, including rebinds when the
                    // row scrolls back into view.
                    mAdData.sendImpression(mContext);
                    /** CHANGE THIS IF YOU HAVE IMAGE AND OTHER TYPE AD */
                    ((LinearLayout) viewHolderAd.imageView.getParent()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAdData.sendClick(mContext);
                        }
                    });
                }
                break;
            case 1:
                // With an ad loaded, position p reads index p-1 (position 3 shows index 2);
                // without one, positions map directly.
                VideoModel item = mDataList.get(mAdData != null ? position-1 : position);
                if (item != null) {
                    String imageUrl = item.getThumbnailURL();
                    // Thumbnail choice: a non-empty URL is loaded with ic_movie_list as the error
                    // image; otherwise the default icon shows when no file exists at getFilePath;
                    // otherwise a thumbnail is built from the local file.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Picasso.with(mContext).load(imageUrl).error(R.drawable.ic_movie_list).into(viewHolder.imageView);
                    } else if(!IOUtils.checkFileExist(item.getFilePath())) {
                        viewHolder.imageView.setImageResource(R.drawable.ic_movie_list);
                    }else {
                        CreateThumbnailUtils.Builder builder = new  CreateThumbnailUtils.Builder();
                        builder.with(mContext).load(item.getFilePath()).into(viewHolder.imageView).execute();
                    }
                    viewHolder.textViewFileName.setText(item.getFileName());
                    // The label text is looked up by the numeric status in CustomApp.mStatusMap; a
                    // status with no entry gives null, which a TextView shows as empty.
                    viewHolder.textViewStatus.setText(CustomApp.mStatusMap.get(item.getStatus()));
                    // Interrupted is red, completed is green and any other status is orange; every
                    // path sets a colour, so a recycled row never keeps the previous item's
                    // colour.
                    if (item.getStatus() == Constant.DownloadStatus.INTERRUPTED.getValue()) {
                        viewHolder.textViewStatus.setBackgroundColor(SystemUtils.getColor(mContext, android.R.color.holo_red_dark));
                    } else if (item.getStatus() == Constant.DownloadStatus.COMPLETED.getValue()) {
                        viewHolder.textViewStatus.setBackgroundColor(SystemUtils.getColor(mContext, R.color.theme_custom_green));
                    } else {
                        viewHolder.textViewStatus.setBackgroundColor(SystemUtils.getColor(mContext, R.color.theme_custom_orange));
                    }
                    viewHolder.textViewSize.setText(ConvertUtils.convertByteToStr(item.getFileSize()));
                    // The indicator is shown only for the NEW value and hidden otherwise, set in
                    // both branches because rows are reused.
                    if (item.getNewStatus() == Constant.DownloadNewStatus.NEW.getValue()) {
                        viewHolder.imageViewNewIndicator.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.imageViewNewIndicator.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Caches the item row's views so binding does not search the layout again.
     */
    static class ViewHolder {
        ImageView imageView;
        ImageView imageViewNewIndicator;
        TextView textViewFileName;
        TextView textViewStatus;
        TextView textViewSize;
    }
}
