/*
 * Turns MessageDialogBuilder into a retry and cancel dialog whose two buttons report to a separate
 * OnClickListener instead of the DialogListener.
 */
package com.brivotra.mysdk.widget.messageDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class NoNetworkBuilder extends MessageDialogBuilder {

  private CharSequence positiveText;
  private CharSequence negativeText;
  private OnClickListener clickListener;

  /**
   * Callbacks for the retry and cancel buttons; the field is read at click time, so the listener
   * may be set after create().
   */
  public interface OnClickListener {
    void onRetryClick(DialogInterface dialog, int which);
    void onCancelClick(DialogInterface dialog, int which);
  }

  public void setOnClickListener(OnClickListener listener) {
    clickListener = listener;
  }

  public void setCancelText(String text) {
    this.negativeText = text;
  }

  public void setRetryText(String text) {
    this.positiveText = text;
  }

  /**
   * Adds the retry and cancel buttons before delegating; if setPositiveText or setNegativeText
   * were also used, the parent's create() replaces these buttons with its own.
   */
  @Override
  public AlertDialog create() {
    if (positiveText != null) {
      setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (clickListener != null) {
            clickListener.onRetryClick(dialog, which);
          }
        }
      });
    }

    if (negativeText != null) {
      setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (clickListener != null) {
            clickListener.onCancelClick(dialog, which);
          }
        }
      });
    }
    return super.create();
  }

  /**
   * Passes the context to the parent, whose init() inflates from that context.
   */
  protected NoNetworkBuilder(Context context) {
    // The constructor is protected, so only this package or a subclass can build one.
    super(context, 0);
  }

}
