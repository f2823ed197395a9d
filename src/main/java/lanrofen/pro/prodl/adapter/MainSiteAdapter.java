/*
 * Fills a grid with site tiles and an ad tile. Each site tile shows an avatar and the site name,
 * with text and background colours taken from the model. getView builds a holder for a new view,
 * reuses the tagged holder on recycle, then binds by view type. While an ad is loaded, it reads
 * mDataList at position minus one.
 */
package lanrofen.pro.prodl.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.mysdk.adapter.BaseAdAdapter;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.nativead.NativeAdDetails;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.database.model.SiteModel;

public class MainSiteAdapter extends BaseAdAdapter<SiteModel, NativeAdDetails> {
    public MainSiteAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ViewHolderAd viewHolderAd = null;
        int typeView = getItemViewType(position);
        if (convertView == null) {
            switch (typeView) {
                case 0:
                    viewHolderAd = new ViewHolderAd();
                    // The ad tile caches only its image and title views.
                    convertView = mInflater.inflate(R.layout.grid_ad_item, null);
                    viewHolderAd.imageView = (ImageView) convertView.findViewById(R.id.image_view);
                    viewHolderAd.textViewTitle = (TextView) convertView.findViewById(R.id.text_view_title);
                    convertView.setTag(viewHolderAd);
                    break;
                case 1:
                    viewHolder = new ViewHolder();
                    // Inflating against parent without attaching gives the tile the grid's layout
                    // params.
                    convertView = mContext.getLayoutInflater().inflate(R.layout.grid_view_site_item, parent, false);
                    viewHolder.root = (LinearLayout) convertView.findViewById(R.id.root);
                    viewHolder.imageViewAvatar = (ImageView) convertView.findViewById(R.id.image_view_avatar);
                    viewHolder.textViewAvatar = (TextView) convertView.findViewById(R.id.text_view_avatar);
                    viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view);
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
                // With an ad loaded, position 4 reads index 3; without one it reads index 4.
                SiteModel item = mDataList.get(mAdData != null ? position - 1 : position);
                if (item != null) {
                    // getType must be non-null. Sample sites load their icon from the app assets
                    // by file name, and other sites show a text avatar, or their icon for a
                    // one-character name.
                    if (item.getType().equals(Constant.SiteType.SAMPLE_SITE.getValue())) {
                        // Both avatar views have their visibility set on every bind, since a
                        // recycled tile may come from the other site type.
                        viewHolder.imageViewAvatar.setVisibility(View.VISIBLE);
                        viewHolder.textViewAvatar.setVisibility(View.GONE);
                        Picasso.with(mContext).load("file:///android_asset/" + item.getIcon()).into(viewHolder.imageViewAvatar);
                    } else {
                        viewHolder.imageViewAvatar.setVisibility(View.GONE);
                        viewHolder.textViewAvatar.setVisibility(View.VISIBLE);
                        // A length below 2 also covers an empty name; getIcon must then hold a
                        // decimal resource id, or parseInt throws NumberFormatException.
                        if (item.getName().length() < 2) {
                            viewHolder.imageViewAvatar.setVisibility(View.VISIBLE);
                            viewHolder.textViewAvatar.setVisibility(View.GONE);
                            viewHolder.imageViewAvatar.setImageResource(Integer.parseInt(item.getIcon()));
                        } else {
                            // Builds a two-letter avatar from the first character upper-cased and
                            // the second lower-cased, e.g. "youTube" gives "Yo"; substring(1, 2)
                            // needs two characters, which the check above ensures.
                            viewHolder.textViewAvatar.setText((item.getName().substring(0, 1).toUpperCase()) + (item.getName().substring(1, 2).toLowerCase()));
                        }
                    }
                    viewHolder.textView.setText(item.getName());
                    // Color.parseColor throws IllegalArgumentException unless the string is a form
                    // such as "#RRGGBB" or a known colour name, so both colour fields must hold
                    // one.
                    viewHolder.textView.setTextColor(Color.parseColor(item.getText_color()));
                    viewHolder.root.setBackgroundColor(Color.parseColor(item.getBg_color()));
                }
                break;
        }
        return convertView;
    }

    /**
     * Caches the tile's root, avatar views and name view.
     */
    static class ViewHolder {
        ImageView imageViewAvatar;
        TextView textViewAvatar;
        LinearLayout root;
        TextView textView;
    }
}
