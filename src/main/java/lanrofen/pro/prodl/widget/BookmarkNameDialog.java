/*
 * Asks for a bookmark name in a dialog fragment and hands a name of at least two characters to a
 * registered listener. newInstance stores two strings in the arguments bundle, and onCreate reads
 * them back. onAttach keeps the host activity, and onCreateDialog uses it to inflate the rename
 * layout and wire that layout's own Cancel and Submit buttons. A Submit with fewer than two
 * characters shows the error text and keeps the dialog open. Otherwise it hides the error,
 * notifies the listener if one is set, and dismisses.
 */
package lanrofen.pro.prodl.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import lanrofen.pro.prodl.R;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class BookmarkNameDialog extends DialogFragment {

  public static final String TAG = BookmarkNameDialog.class.getSimpleName();
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private String mName;
  private String mParam2;
  private Activity mContext;
  /**
   * Held only in a field and not in the arguments, so it is lost when the system re-creates the
   * fragment and must be set again afterwards.
   */
  private BookmarkNameDialogListener mListener;
  private EditText mEditTextFileName;
  private TextView mTextViewErrorMsg;
  private TextView mTextViewName;
  private Button mButtonCancel;
  private Button mButtonSubmit;

  public interface BookmarkNameDialogListener {
    public void onBookmarkNameAlready(String name);
  }

  public void addBookmarkNameDialogListener(BookmarkNameDialogListener listener) {
    mListener = listener;
  }

  /**
   * Inputs go into the arguments bundle because the framework keeps that bundle across
   * re-creation, when only the empty constructor runs.
   */
  public static BookmarkNameDialog newInstance(String param1, String param2) {
    BookmarkNameDialog fragment = new BookmarkNameDialog();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public BookmarkNameDialog() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mName = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    mContext = context;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreateDialog, so getDialog() already returns the dialog built there and its
    // window can take the slide animation.
    getDialog().getWindow().getAttributes().windowAnimations = R.style.WindowSlideAnimation;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Needs mContext from onAttach, which the framework calls before onCreateDialog.
    View bodyLayout = mContext.getLayoutInflater().inflate(R.layout.rename_layout, null);
    mTextViewName = (TextView) bodyLayout.findViewById(R.id.text_view);
    mEditTextFileName = (EditText) bodyLayout.findViewById(R.id.edit_text_file_name);
    mTextViewErrorMsg = (TextView) bodyLayout.findViewById(R.id.text_view_error_message);
    mButtonCancel = (Button) bodyLayout.findViewById(R.id.button_cancel);
    mButtonSubmit = (Button) bodyLayout.findViewById(R.id.button_submit);

    mTextViewName.setText(mContext.getString(R.string.bookmark_dialog_edit_text_hint));
    mEditTextFileName.setHint("");

    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.FileBrowserDialog);
    builder.setTitle(mContext.getString(R.string.bookmark_dialog_title));

    // Set event
    mButtonCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
          dismiss();
      }
    });
    mButtonSubmit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Length counts every typed character, spaces included, so "a " with two characters passes
        // and "a" fails.
        if(mEditTextFileName.getText().toString().length() < 2) {
          mTextViewErrorMsg.setVisibility(View.VISIBLE);
        } else {
          mTextViewErrorMsg.setVisibility(View.GONE);
          if(mListener != null) {
            mListener.onBookmarkNameAlready(mEditTextFileName.getText().toString());
          }
          dismiss();
        }
      }
    });

    // Set up dialog
    builder.setView(bodyLayout);
    return builder.create();
  }
}
