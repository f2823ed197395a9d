/*
 * Builds an AlertDialog around one inflated layout holding an optional title, icon and three
 * message lines, and routes button, cancel and dismiss events to a single DialogListener. The
 * constructor inflates the layout and hides every optional section. Each fluent setter reveals and
 * fills its section only when given non-empty content, while the button setters just store labels.
 * create() then attaches the layout, adds a button for each stored label and wires the callbacks,
 * so button labels must be set before it.
 */
package com.brivotra.mysdk.widget.messageDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.mysdk.R;

public class MessageDialogBuilder extends AlertDialog.Builder {

  /**
   * Inflated once per builder and reused by every dialog it creates; protected so subclasses can
   * reach the layout.
   */
  protected View mView;
  private LinearLayout mTitleContainer;
  private LinearLayout mContentContainer;
  private TextView mTextViewTitle;
  private TextView mTextViewMessage1;
  private TextView mTextViewMessage2;
  private TextView mTextViewMessage3;
  private ImageView mImageViewIcon;
  /**
   * Button labels are only stored until create(); a null label means that button is not added.
   */
  private String mPositiveText;
  private String mNegativeText;
  private String mNeutralText;
  /**
   * Read by the click, cancel and dismiss callbacks when the event fires, not at create(), so a
   * listener set after create() still receives later events.
   */
  private DialogListener mListener;

  public MessageDialogBuilder addDialogBuilderListener(DialogListener listener) {
    mListener = listener;
    return this;
  }

  /**
   * The theme goes to AlertDialog.Builder; init() runs after super so the layout exists before any
   * setter is called.
   */
  public MessageDialogBuilder(Context context, int theme) {
    super(context, theme);
    init(context);
  }

  private void init(Context context) {

    // Inflated with no root, so the view has no parent until create() hands it to setView.
    mView = LayoutInflater.from(context).inflate(R.layout.dialog_general_layout, null);

    mTitleContainer = (LinearLayout)mView.findViewById(R.id.title_container);
    mContentContainer = (LinearLayout)mView.findViewById(R.id.content_container);
    mTextViewTitle = (TextView)mView.findViewById(R.id.text_view_title);
    mTextViewMessage1 = (TextView)mView.findViewById(R.id.text_view_message_1);
    mTextViewMessage2 = (TextView)mView.findViewById(R.id.text_view_message_2);
    mTextViewMessage3 = (TextView)mView.findViewById(R.id.text_view_message_3);
    mImageViewIcon = (ImageView)mView.findViewById(R.id.image_view_icon);

    // Every optional section starts hidden, so a dialog shows only the sections a setter filled;
    // no setter ever hides a section again.
    setVisibleMessage1(false);
    setVisibleMessage2(false);
    setVisibleMessage3(false);
    setVisibleTitle(false);
    setVisibleIcon(false);
  }

  public MessageDialogBuilder setCustomTitle(String title) {
    // A null or empty title leaves the title as it was, hidden if never set.
    if (TextUtils.isEmpty(title) == false) {
      setVisibleTitle(true);

      if (mTextViewTitle != null) {
        mTextViewTitle.setText(title);
      }
    }
    return this;
  }

  @Override
  public MessageDialogBuilder setIcon(int iconId) {
    // Zero or negative ids are ignored, leaving the icon hidden; the image goes into the custom
    // layout, since super.setIcon is not called.
    if (iconId > 0 && mImageViewIcon != null) {
      setVisibleIcon(true);
      mImageViewIcon.setImageResource(iconId);
    }

    return this;
  }

  public MessageDialogBuilder setMessage1(String message) {
    // Shown as plain text; a null or empty message keeps the line as it was.
    if (TextUtils.isEmpty(message) == false && mTextViewMessage1 != null) {
      setVisibleMessage1(true);

      mTextViewMessage1.setText(message);
    }

    return this;
  }

  public MessageDialogBuilder setMessage2(String message) {
    if (TextUtils.isEmpty(message) == false && mTextViewMessage2 != null) {
      setVisibleMessage2(true);
      mTextViewMessage2.setText(message);
    }

    return this;
  }

  public MessageDialogBuilder setMessage3(String message) {
    if (TextUtils.isEmpty(message) == false && mTextViewMessage3 != null) {
      setVisibleMessage3(true);
      // Unlike the first two lines, this one parses the message as HTML, so markup is rendered and
      // literal characters such as ampersands need escaping.
      mTextViewMessage3.setText(Html.fromHtml(message));
    }

    return this;
  }

  public MessageDialogBuilder setPositiveText(String title) {
    // Only stored; the button appears when create() runs.
    mPositiveText = title;
    return this;
  }

  public MessageDialogBuilder setNegativeText(String title) {
    mNegativeText = title;
    return this;
  }

  /**
   * The visibility helpers use GONE rather than INVISIBLE, so hidden sections take no layout
   * space.
   */
  private void setVisibleIcon(boolean visible) {
    if (visible) {
      mImageViewIcon.setVisibility(View.VISIBLE);
    } else {
      mImageViewIcon.setVisibility(View.GONE);
    }
  }

  private void setVisibleMessage1(boolean visible) {
    if (visible) {
      mTextViewMessage1.setVisibility(View.VISIBLE);
    } else {
      mTextViewMessage1.setVisibility(View.GONE);
    }
  }

  private void setVisibleMessage2(boolean visible) {
    if (visible) {
      mTextViewMessage2.setVisibility(View.VISIBLE);
    } else {
      mTextViewMessage2.setVisibility(View.GONE);
    }
  }

  private void setVisibleMessage3(boolean visible) {
    if (visible) {
      mTextViewMessage3.setVisibility(View.VISIBLE);
    } else {
      mTextViewMessage3.setVisibility(View.GONE);
    }
  }

  private void setVisibleTitle(boolean visible) {
    if (visible) {
      mTextViewTitle.setVisibility(View.VISIBLE);
    } else {
      mTextViewTitle.setVisibility(View.GONE);
    }
  }

  @Override
  public AlertDialog create() {
    // A second create() takes the view back from the dialog built before.
    if (mView.getParent() != null) {
      ((ViewGroup) mView.getParent()).removeView(mView);
    }
    setView(mView);

    // Each stored label replaces any positive, negative or neutral button a subclass set before
    // calling this create().
    if (mPositiveText != null) {
      setPositiveButton(mPositiveText, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (mListener != null) {
            mListener.onPositiveClick(dialog, which);
          }
        }
      });
    }
    
    if (mNegativeText != null) {
      setNegativeButton(mNegativeText, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (mListener != null) {
            mListener.onNegativeClick(dialog, which);
          }
        }
      });
    }

    if (mNeutralText != null) {
      setNeutralButton(mNeutralText, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (mListener != null) {
            mListener.onNeutralClick(dialog, which);
          }
        }
      });
    }

    // Set on the builder before super.create() so the built dialog carries it.
    setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface dialog) {
        if (mListener != null) {
          mListener.onCancel(dialog);
        }
      }
    });
    
    AlertDialog dialog = super.create();
    // Set on the built dialog itself, so each create() gives its own dialog this listener; it also
    // fires after a cancel or a button click, since both end in dismissal.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      
      @Override
      public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
          mListener.onDismiss(dialog);
        }
      }
    });
    
    return dialog;
  }

}
