package lanrofen.pro.prodl.adapter;

import android.view.View;

/**
 * Sends a click to the adapter's native ad, so mAdData must be set before any click arrives.
 */
class GettingAdapterClickListener implements View.OnClickListener {
    final GettingAdapter adapter;

    GettingAdapterClickListener(GettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.mAdData.sendClick(adapter.mContext);
    }
}
