/*
 * Shows the download formats found for one video, lets the user rename it and pick a save folder,
 * then stores the chosen format and starts its download. onCreate reads the video from the
 * arguments, and onCreateView binds the views and calls init, which starts a cache lookup with
 * this fragment as its listener. When the lookup answers, onResultAlready(DownloadResponse) builds
 * one clickable row per format. Confirming a row fills mVideo, builds the file name, checks for a
 * clash, inserts the row and hands it to a download manager. mVideo is shared state that the
 * lookup result, the rename callback and the confirm step each write in turn.
 */
package lanrofen.pro.prodl.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivotra.mysdk.util.IOUtils;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.adapter.DownloadListAdapter;
import lanrofen.pro.prodl.bussiness.AbsDownloadManager;
import lanrofen.pro.prodl.bussiness.DMFactory;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.dao.VideoDao;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.SharedPreSettingHelper;
import lanrofen.pro.prodl.model.DownloadFormatResponse;
import lanrofen.pro.prodl.model.DownloadResponse;
import lanrofen.pro.prodl.task.GetDownloadFromCacheTask;
import lanrofen.pro.prodl.widget.FileBrowserDialog;
import lanrofen.pro.prodl.widget.RenameDialog;

import java.io.File;

/**
 * Listens for three callbacks: the lookup result, the folder chosen in the file browser (the
 * String overload of onResultAlready) and the new name from the rename dialog.
 */
public class GetLinkFragment extends Fragment
    implements GetDownloadFromCacheTask.GetDownloadFromCacheTaskListener, FileBrowserDialog.FileBrowserDialogListener,
    RenameDialog.RenameDialogListener {

  private static final String TAG = GetLinkFragment.class.getSimpleName();

  /**
   * Keys under which newInstance stores the video and the second string, read back in onCreate.
   */
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  private DownloadListAdapter mDownloadListAdapter;
  /**
   * Filled in steps: the title, duration and thumbnail come from the lookup, and the format
   * fields, location, file name and id are set on confirm, before the download starts.
   */
  private VideoModel mVideo;
  private String mParam2;
  private LinearLayout mLinearListViewLink;
  private GetDownloadFromCacheTask mGetDownloadFromCacheTask;
  private TextView mTextViewLocation;
  private TextView mTextViewTitle;
  private ScrollView mScrollViewContainer;
  /**
   * Set in onAttach; used as the Context for every dialog and as the activity that is finished
   * once a download starts or when no video is found.
   */
  private Activity mContext;
  private TextView mTextViewNotify;
  private LinearLayout mLocationContainer;

  public static GetLinkFragment newInstance(VideoModel video, String param2) {
    GetLinkFragment fragment = new GetLinkFragment();
    Bundle args = new Bundle();
    // The video goes into the arguments Bundle as a Parcelable, so the framework can restore it
    // when the fragment is re-created.
    args.putParcelable(ARG_PARAM1, video);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public GetLinkFragment() {
    // Required empty public constructor
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Stored before onCreate and onCreateView run, since views, dialogs and init all read it.
    mContext = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mVideo = getArguments().getParcelable(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_get_link_2, container, false);

    mTextViewTitle = (TextView) view.findViewById(R.id.text_view_title);
    mLinearListViewLink = (LinearLayout) view.findViewById(R.id.linear_list_view_link);
    mLocationContainer = (LinearLayout) view.findViewById(R.id.location_container);
    mTextViewLocation = (TextView) view.findViewById(R.id.text_view_location);
    mScrollViewContainer = (ScrollView) view.findViewById(R.id.scroll_view_container);
    mTextViewNotify = (TextView) view.findViewById(R.id.text_view_notify);

    // Starts from the saved setting. From then on the text view holds the current location: it is
    // read when the browser opens and again when a download is confirmed.
    mTextViewLocation.setText(SharedPreSettingHelper.getSavedLocation(mContext));
    mTextViewLocation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The browser opens at the current location, and the picked folder comes back through
        // onResultAlready(String).
        FileBrowserDialog fileBrowserDialog = new FileBrowserDialog(mContext, mTextViewLocation.getText().toString());
        fileBrowserDialog.addFileBrowserDialogListener(GetLinkFragment.this);
        fileBrowserDialog.show();
      }
    });

    mTextViewTitle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Posting defers building the dialog to a later pass of the main loop. An
        // IllegalStateException from show is caught and printed instead of crashing.
        new Handler().post(new Runnable() {
          @Override
          public void run() {
            // The cast requires the host to be an AppCompatActivity, because the rename dialog is
            // shown through the support fragment manager.
            FragmentTransaction ft = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
            RenameDialog editFragment = RenameDialog.newInstance(mTextViewTitle.getText().toString(), null);
            editFragment.addRenameDialogListener(GetLinkFragment.this);
            try {
              editFragment.show(ft, RenameDialog.TAG);
            } catch (IllegalStateException ex) {
              ex.printStackTrace();
            }
          }
        });
      }
    });

    // ORs the underline bit into the existing flags, so other paint flags stay set.
    mTextViewTitle.setPaintFlags(mTextViewTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    init();
    return view;
  }

  @Override
  public void onResultAlready(DownloadResponse download) {
    // A null result means nothing was found; the dialog's single button finishes the host
    // activity.
    if (download == null) {
      new AlertDialog.Builder(mContext).setTitle(R.string.no_video_found_title)
          .setMessage(R.string.no_video_found_msg)
          .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              mContext.finish();
            }
          })
          .show();
    } else {
      mVideo.setTitle(download.getInfo().getTitle());
      mVideo.setDuration(String.valueOf(download.getInfo().getDuration()));
      mVideo.setThumbnailURL(download.getInfo().getThumbnail());
      // setTextViewTitle also writes the title into mVideo, so the stored title is whatever the
      // view displays.
      setTextViewTitle(download.getInfo().getTitle());
      mDownloadListAdapter.setData(download.getInfo().getFormats());

      // Rows are made by calling the adapter's getView with no recycled view and no parent, then
      // added to the LinearLayout inside the ScrollView; for example, three formats give three
      // rows. The index is copied into a final local so each click listener keeps its own row.
      for (int i = 0; i < mDownloadListAdapter.getCount(); ++i) {
        final int index = i;
        View listItem = mDownloadListAdapter.getView(index, null, null);
        listItem.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showAd();
            DownloadFormatResponse downloadItem = (DownloadFormatResponse) mDownloadListAdapter.getItem(index);
            // For example, title "My clip" with ext "mp4" and resolution "1280x720" gives the
            // message "My clip\nmp4 1280x720".
            String message = mVideo.getTitle();
            String type = downloadItem.getExt();
            String resolution = downloadItem.getResolution();
            new AlertDialog.Builder(mContext)
                .setTitle(R.string.request_download_video_title)
                .setMessage(message + "\n" + type + " " + resolution)
                .setPositiveButton(R.string.request_download_video_positive, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // The location is read when the button is pressed, so a folder picked after
                    // the list appeared is used.
                    mVideo.setLocation(mTextViewLocation.getText().toString());

                    DownloadFormatResponse downloadItem = (DownloadFormatResponse) mDownloadListAdapter.getItem(index);
                    mVideo.setDownloadCode(String.valueOf(downloadItem.getFormat_id()));
                    mVideo.setFormatName(downloadItem.getExt());
                    mVideo.setFormatResolution(downloadItem.getResolution());
                    mVideo.setStatus(Constant.DownloadStatus.DOWNLOADING.getValue());
                    mVideo.setFileSize(downloadItem.getFilesize());
                    mVideo.setUrlStreaming(downloadItem.getUrl());
                    mVideo.setNewStatus(Constant.DownloadNewStatus.NEW.getValue());

                    // Slashes are removed from the title so that it cannot add path segments:
                    // title "a/b" with format "mp4" gives "ab.mp4".
                    String fileName = String.format("%s.%s", mVideo.getTitle()
                        .replaceAll("/", ""), mVideo.getFormatName());
                    mVideo.setFileName(fileName);
                    // The checked path is the location, the separator and the name, e.g.
                    // "/sdcard/Download/ab.mp4". If it exists, only a warning is shown and nothing
                    // is stored; the user can rename and confirm again, which overwrites the
                    // fields already set.
                    boolean checkFileExist = IOUtils.checkFileExist(
                        mVideo.getLocation() + File.separator + mVideo.getFileName());
                    if (checkFileExist) {
                      dialog.dismiss();

                      new AlertDialog.Builder(mContext).setTitle(R.string.warning)
                          .setMessage(R.string.existed_name_msg)
                          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                          })
                          .show();
                    } else {
                      // Insert into database
                      VideoDao videoDao = (VideoDao) DaoFactory.getDao(0);
                      // The id returned by the insert is put back into mVideo, so the object
                      // handed to the download manager carries its database row id.
                      long id = videoDao.insert(mVideo);
                      mVideo.setId(id);

                      // Execute download process
                      AbsDownloadManager downloadManager = DMFactory.getDM(2, mContext);
                      downloadManager.executeDownload(mVideo);

                      dialog.dismiss();

                      // After the download is handed off, the host activity is closed.
                      mContext.finish();
                    }
                  }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
          }
        });

        mLinearListViewLink.addView(listItem);
      }

      mScrollViewContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Reads the title back from the view so that the view and mVideo always hold the same text.
   */
  private void setTextViewTitle(String text) {
    mTextViewTitle.setText(text);
    mVideo.setTitle(mTextViewTitle.getText()
        .toString());
  }

  @Override
  public void onRenameAlready(String fileName) {
    setTextViewTitle(fileName);
  }

  @Override
  public void onResultAlready(String uri) {
    // Only the view changes here; mVideo takes the location when a download is confirmed.
    mTextViewLocation.setText(uri);
  }

  @Override
  public void onDestroyView() {
    // A lookup that ends after the screen is gone no longer reaches it; a new view starts its own.
    mGetDownloadFromCacheTask.addGetDownloadFromCacheTaskListener(null);
    super.onDestroyView();
  }

  private void init() {
    // The adapter must exist before the task starts, because onResultAlready fills it.
    mDownloadListAdapter = new DownloadListAdapter(mContext);

    // mVideo must be non-null here, so the fragment has to be created through newInstance with a
    // video.
    mGetDownloadFromCacheTask = new GetDownloadFromCacheTask(mContext, mVideo.getVideoUrl());
    mGetDownloadFromCacheTask.addGetDownloadFromCacheTaskListener(GetLinkFragment.this);
    // Runs from onCreateView, so each new view starts a fresh lookup.
    mGetDownloadFromCacheTask.start();
  }

  private void showAd() {
  }

  public interface OnFragmentInteractionListener {

  }
}
