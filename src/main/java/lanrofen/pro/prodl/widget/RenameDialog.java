/*
 * Lets the user edit a name in a dialog fragment and returns a name of at least two characters to
 * a registered listener. newInstance puts two strings into the arguments bundle, and onCreate
 * reads the first one back as the starting text. onAttach keeps the host activity, and
 * onCreateDialog builds the AlertDialog from the rename layout. As a FileBrowserDialog listener it
 * also writes a chosen folder path into the location label.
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
public class RenameDialog extends DialogFragment implements
    FileBrowserDialog.FileBrowserDialogListener {

  public static final String TAG = RenameDialog.class.getSimpleName();
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private String mName;
  private String mParam2;
  private Activity mContext;
  /**
   * Held only in a field, so it is lost when the system re-creates the fragment and must be added
   * again.
   */
  private RenameDialogListener mListener;
  private EditText mEditTextFileName;
  private TextView mTextViewErrorMsg;
  private TextView mTextViewLocation;
  private Button mButtonCancel;
  private Button mButtonSubmit;

  public interface RenameDialogListener {
    void onRenameAlready(String name);
  }

  public void addRenameDialogListener(RenameDialogListener listener) {
    mListener = listener;
  }

  public static RenameDialog newInstance(String param1, String param2) {
    RenameDialog fragment = new RenameDialog();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public RenameDialog() {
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
    // Runs after onCreateDialog, so getDialog() returns the built dialog whose window takes the
    // slide animation.
    getDialog().getWindow().getAttributes().windowAnimations = R.style.WindowSlideAnimation;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View bodyLayout = mContext.getLayoutInflater().inflate(R.layout.rename_layout, null);
    mEditTextFileName = (EditText) bodyLayout.findViewById(R.id.edit_text_file_name);
    mTextViewErrorMsg = (TextView) bodyLayout.findViewById(R.id.text_view_error_message);
    mButtonCancel = (Button) bodyLayout.findViewById(R.id.button_cancel);
    mButtonSubmit = (Button) bodyLayout.findViewById(R.id.button_submit);
    mTextViewLocation = (TextView) bodyLayout.findViewById(R.id.text_view_location);

    // mName comes from ARG_PARAM1 in onCreate, which runs before this method; a null name leaves
    // the field empty.
    mEditTextFileName.setText(mName);

    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.FileBrowserDialog);
    builder.setTitle(mContext.getString(R.string.rename));

    // Set event
    mButtonCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
          dismiss();
      }
    });
    mButtonSubmit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The pre-filled name counts toward the two-character minimum, so submitting an unchanged
        // two-letter name is accepted.
        if(mEditTextFileName.getText().toString().length() < 2) {
          mTextViewErrorMsg.setVisibility(View.VISIBLE);
        } else {
          mTextViewErrorMsg.setVisibility(View.GONE);
          if(mListener != null) {
            mListener.onRenameAlready(mEditTextFileName.getText().toString());
          }
          // Dismissal comes after the callback, so the listener runs while the fragment is still
          // shown.
          dismiss();
        }
      }
    });

    // Set up dialog
    builder.setView(bodyLayout);
    return builder.create();
  }

  @Override
  public void onResultAlready(String url) {
    // Relies on onCreateDialog having run, since that is where mTextViewLocation is looked up.
    mTextViewLocation.setText(url);
  }
}
