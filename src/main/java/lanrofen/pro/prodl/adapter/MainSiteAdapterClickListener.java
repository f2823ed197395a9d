package lanrofen.pro.prodl.adapter;

import android.view.View;

import com.startapp.android.publish.nativead.NativeAdDetails;

/**
 * Sends a click to the adapter's native ad. mAdData is cast, so it must be set before any click
 * arrives.
 */
class MainSiteAdapterClickListener implements  View.OnClickListener {
    final MainSiteAdapter adapter;
    MainSiteAdapterClickListener(MainSiteAdapter adapter){
        this.adapter=adapter;
    }
    @Override
    public void onClick(View v) {
        ((NativeAdDetails)adapter.mAdData).sendClick(adapter.mContext);
    }
}
