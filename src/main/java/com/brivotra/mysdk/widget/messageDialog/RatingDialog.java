/*
 * Wraps a MessageDialogBuilder preset as a non-cancelable rating prompt with yes and later
 * buttons, whose clicks reach the DialogListener given to addRatingDialogListener.
 */
package com.brivotra.mysdk.widget.messageDialog;

import android.content.Context;

import com.brivotra.mysdk.R;

public class RatingDialog {

  private Context mContext;
  private MessageDialogBuilder mDialogBuilder;

    public RatingDialog(Context context, int theme) {
    mContext = context;
    mDialogBuilder = new MessageDialogBuilder(mContext, theme);
    mDialogBuilder
        .setCustomTitle(mContext.getString(R.string.rating_dialog_title))
        .setIcon(R.drawable.rating)
        .setMessage1(mContext.getString(R.string.rating_dialog_message_1))
        .setMessage2(mContext.getString(R.string.rating_dialog_message_2))
        .setPositiveText(mContext.getString(android.R.string.yes))
        .setNegativeText(mContext.getString(R.string.later))
        .setCancelable(false);
  }

  public void setEmailFeedback(String email) {
    // Fills the string resource template with the email and shows the result in the HTML-parsed
    // third line, which stays hidden otherwise.
    mDialogBuilder.setMessage3(mContext.getString(R.string.rating_dialog_message_3, email));
  }

  public void addRatingDialogListener(DialogListener listener) {
    mDialogBuilder.addDialogBuilderListener(listener);
  }

  public void show() {
    // Each call builds a fresh dialog that reuses the same layout view.
    mDialogBuilder.create().show();
  }

}
