/*
 * Shows a folder picker in an AlertDialog. It lists only the subdirectories of a path, lets the
 * user step into a listed folder or up to the parent, and on the positive button passes the path
 * shown in the header to the listener. The constructor builds everything through init, which
 * creates the adapter before the first setData call; show only displays the prepared builder.
 * mFile and the path label follow the current folder and are updated together by setData.
 */
package lanrofen.pro.prodl.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.mysdk.util.SystemUtils;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.adapter.FileBrowserAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class FileBrowserDialog {

  private Activity mContext;
  private AlertDialog.Builder mBuilder;
  private String mUri;
  private FileBrowserAdapter mAdapter;
  private ListView mListView;
  private FileBrowserDialogListener mListener;
  private TextView mTextViewPath;
  private ArrayList<File> mFileList;
  private File mFile;
  private ImageButton mImageButtonUp;

  public interface FileBrowserDialogListener {
    void onResultAlready(String url);
  }

  public void addFileBrowserDialogListener(FileBrowserDialogListener listener) {
    mListener = listener;
  }

  public FileBrowserDialog(Activity context, String uri) {
    mContext = context;
    init(uri);
  }

  /**
   * Ignores an empty path or one that is not a directory, leaving the list and header as they
   * were.
   */
  private void setData(String uri) {
    if (!TextUtils.isEmpty(uri)) {
      mUri = uri;
      mFile = new File(mUri);
      if (mFile != null && mFile.isDirectory()) {
        FileFilter fileFilter = new FileFilter() {
          @Override public boolean accept(File file) {
            return file.isDirectory();
          }
        };
        try {
          // listFiles returns null when the folder cannot be listed, and wrapping that null throws
          // NullPointerException, which is caught here so the adapter receives null instead.
          mFileList = new ArrayList<>(Arrays.asList(mFile.listFiles(fileFilter)));
        } catch (NullPointerException ex) {
          mFileList = null;
        }
        // mAdapter must already exist, which is why init creates it before its first setData call.
        mAdapter.setData(mFileList);
        mTextViewPath.setText(mUri);
      }
    }
  }

  private void init(String uri) {
    // init view.
    View bodyLayout = mContext.getLayoutInflater().inflate(R.layout.file_browser_layout, null);
    mListView = (ListView) bodyLayout.findViewById(R.id.list_view);
    mTextViewPath = (TextView) bodyLayout.findViewById(R.id.text_view_path);
    mImageButtonUp = (ImageButton) bodyLayout.findViewById(R.id.image_button_up);
    int color = SystemUtils.getColor(mContext, android.R.color.darker_gray);
    mImageButtonUp.setColorFilter(color);

    // init adapter
    mAdapter = new FileBrowserAdapter(mContext);
    mListView.setAdapter(mAdapter);

    setData(uri);

    // Set event
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter != null) {
          File file = (File) mAdapter.getItem(position);
          if (file != null) {
            setData(file.getAbsolutePath());
          }
        }
      }
    });
    mImageButtonUp.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mFile != null) {
          // At the filesystem root getParentFile returns null, so nothing is redrawn. mFile then
          // stays null and further Up presses do nothing until a listed folder is tapped, which
          // sets it again through setData.
          mFile = mFile.getParentFile();
          if (mFile != null) {
            setData(mFile.getAbsolutePath());
          }
        }
      }
    });

    mBuilder = new AlertDialog.Builder(mContext, R.style.FileBrowserDialog);
    mBuilder.setNegativeButton(mContext.getResources().getString(R.string.dialog_navigate_button),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    mBuilder.setPositiveButton(mContext.getResources().getString(R.string.dialog_positive_button),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            if (mListener != null) {
              // The result is whatever the path label shows, meaning the last folder setData
              // accepted, not necessarily the constructor argument.
              mListener.onResultAlready(mTextViewPath.getText().toString());
            }
            dialog.dismiss();
          }
        });

    // Resize bodyLayout
    Rect displayRectangle = new Rect();
    Window window = mContext.getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
    // Sizes the body to 90% of the activity's visible frame; for example, a 1080×1920 frame gives
    // a minimum of 972×1728.
    bodyLayout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
    bodyLayout.setMinimumHeight((int) (displayRectangle.height() * 0.9f));

    // Set up dialog
    mBuilder.setView(bodyLayout);
  }

  /**
   * Use to show dialog browser.
   */
  public void show() {
    mBuilder.show();
  }
}
