/*
 * Shows one download row (file name, status, progress bar and size text) and updates itself from
 * local broadcasts. While attached to a window it listens for UPDATE_GETTING_ITEM. Each broadcast
 * carries a download ID, and only the view whose ID, set through setDownloadID, matches it applies
 * the update. DOWNLOADING updates the percentage, byte text and status; COMPLETED changes only the
 * status text; any other status is logged and otherwise ignored. reset returns the row to an
 * indeterminate waiting state so it can be reused.
 */
package lanrofen.pro.prodl.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.ConvertUtils;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.R;

public class GettingItemView extends LinearLayout {

  public static final String UPDATE_GETTING_ITEM =
      "lanrofen.pro.prodl.widget.GettingItemView.UPDATE";

  private TextView mTextViewFileName;
  private TextView mTextViewStatus;
  private TextView mTextViewProgress;
  private ProgressBar mProgressBar;
  /**
   * Stays 0 until setDownloadID is called, and a missing "downloadIDKey" also reads as 0, so an
   * unassigned row reacts to broadcasts without an ID.
   */
  private long mDownloadID;
  private ImageButton mImageButtonCancel;
  private ImageButton mImageButtonPause;

  public GettingItemView(Context context) {
    super(context);
    init();
  }

  public GettingItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public GettingItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    // Inflates with this layout as the root, so the findViewById lookups below find the new
    // children.
    inflate(getContext(), R.layout.getting_item_view, this);
    mTextViewFileName = (TextView) findViewById(R.id.text_view_file_name);
    mTextViewStatus = (TextView) findViewById(R.id.text_view_status);
    mTextViewProgress = (TextView) findViewById(R.id.text_view_progress);
    mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
    mImageButtonCancel = (ImageButton) findViewById(R.id.image_button_cancel);
    mImageButtonPause = (ImageButton) findViewById(R.id.image_button_pause);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    IntentFilter intentFilter = new IntentFilter(UPDATE_GETTING_ITEM);
    // The receiver lives while the row is on screen, so a discarded row is let go.
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUpdateBroadcastReceiver,
        intentFilter);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Pairs with the registration in onAttachedToWindow; every re-attach registers again, so each
    // attach must be matched by this call.
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUpdateBroadcastReceiver);
    super.onDetachedFromWindow();
  }

  /**
   * Reset the view to the waiting state.
   */
  public void reset() {
    mTextViewFileName.setText(null);
    mTextViewStatus.setText(Constant.DownloadStatusName.WAITING.getValue());
    mTextViewProgress.setText(null);
    // Only the progress text is cleared; the bar keeps its old value and max, which the
    // indeterminate mode hides until the next DOWNLOADING update.
    mProgressBar.setIndeterminate(true);
  }

  /**
   * @return ImageButton cancel.
   */
  public ImageButton getButtonCancel() {
    return mImageButtonCancel;
  }

  /**
   * @return ImageButton pause.
   */
  public ImageButton getButtonPause() {
    return mImageButtonPause;
  }

  /**
   * @param downloadID Download id.
   */
  public void setDownloadID(long downloadID) {
    // A reused row must get the new ID here, or it keeps showing updates for the previous
    // download.
    mDownloadID = downloadID;
  }

  /**
   * @return Download id.
   */
  public long getDownloadID() {
    return mDownloadID;
  }

  /**
   * @param fileName File name.
   */
  public void setFileName(String fileName) {
    mTextViewFileName.setText(fileName);
  }

  /**
   * Receive update progress.
   */
  public BroadcastReceiver mUpdateBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
      // LocalBroadcastManager delivers on the main thread, so the views can be changed directly in
      // this callback.
      if (intent.getAction().equals(UPDATE_GETTING_ITEM)) {
        Bundle bundle = intent.getExtras();
        long downloadId = bundle.getLong("downloadIDKey");
        if (mDownloadID == downloadId) {
          long downloadedBytes = bundle.getLong("downloadedBytesKey");
          long totalBytes = bundle.getLong("totalBytesKey");
          int status = bundle.getInt("downloadStatusKey");
          Logging.writeLog("DownloadId", "" + mDownloadID);
          Logging.writeLog("Downloaded", "" + downloadedBytes);
          Logging.writeLog("Total", "" + totalBytes);
          Logging.writeLog("Status", "" + status);

          // setIndeterminate(false) and setMax(100) come before setProgress so that the value is
          // drawn on a 0 to 100 scale.
          if (status == Constant.DownloadStatus.DOWNLOADING.getValue()) {
            mProgressBar.setIndeterminate(false);
            mProgressBar.setMax(100);
            // Float division keeps the fraction: 1,500,000 of 3,000,000 bytes gives 0.5 × 100 =
            // 50.
            mProgressBar.setProgress((int) ((downloadedBytes / (float) totalBytes) * 100));
            mTextViewProgress.setText(ConvertUtils.convertByteToStr(downloadedBytes)
                + "/" + ConvertUtils.convertByteToStr(totalBytes));
            Logging.writeLog("Progress",
                "" + (int) ((downloadedBytes / (float) totalBytes) * 100));
            mTextViewStatus.setText(Constant.DownloadStatusName.DOWNLOADING.getValue());
          } else if (status == Constant.DownloadStatus.COMPLETED.getValue()) {
            mTextViewStatus.setText(Constant.DownloadStatusName.COMPLETED.getValue());
          }
        }
      }
    }
  };
}
