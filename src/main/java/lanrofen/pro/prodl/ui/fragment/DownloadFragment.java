/*
 * Lists downloaded videos from the database and offers play, details, copy, move and delete for
 * each one through a bottom sheet. requestData shows the progress view, hides the list and starts
 * a GetVideoFromDatabase thread, whose result arrives in onResultAlready(ArrayList) on the UI
 * thread. A local refresh broadcast, registered in onCreate and unregistered in onDestroy, also
 * triggers requestData. Copy and move share one path: mActionSelectedId records the action, a
 * FileBrowserDialog returns the target folder through onResultAlready(String), and the file work
 * runs on a plain thread.
 */
package lanrofen.pro.prodl.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cocosw.bottomsheet.BottomSheet;
import com.brivotra.mysdk.ads.StartAppNativeHelper;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.IOUtils;
import com.brivotra.mysdk.util.VideoUtil;
import com.startapp.android.publish.nativead.NativeAdDetails;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.adapter.DownloadAdapter;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.dao.VideoDao;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.task.GetVideoFromDatabase;
import lanrofen.pro.prodl.widget.FileBrowserDialog;

import java.io.File;
import java.util.ArrayList;

public class DownloadFragment extends Fragment implements GetVideoFromDatabase.GetVideoFromDatabaseListener, FileBrowserDialog.FileBrowserDialogListener {
    public static final String TAG = DownloadFragment.class.getSimpleName();
    /**
     * Set in onAttach, which runs before onCreate, so the broadcast registration in onCreate
     * already has a context.
     */
    private Activity mContext;
    private ListView mListView;
    private DownloadAdapter mAdapter;
    private LinearLayout mGettingLinksProgress;
    private String mParam1, mParam2;
    private VideoDao mVideoDao;
    /**
     * The item tapped last. Every sheet action and every later dialog reads it, so a new tap
     * changes the target of any pending action.
     */
    private VideoModel mVideoSelected;
    /**
     * Set to 3 for move and 4 for copy before the folder picker opens. onResultAlready(String)
     * treats 3 as move and any other value as copy.
     */
    private int mActionSelectedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }

        // The receiver is tied to onCreate and onDestroy rather than to the view, so it can fire
        // while no view exists. requestData checks its views for null for that reason.
        IntentFilter statusIntentFilter = new IntentFilter("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshBroadcastReceiver, statusIntentFilter);
        // Key 0 is the same DAO key that GetVideoFromDatabase uses, so both read and write the
        // same video records.
        mVideoDao = (VideoDao) DaoFactory.getDao(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mGettingLinksProgress = (LinearLayout) view.findViewById(R.id.getting_links_progress);
        mAdapter = new DownloadAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A dialog cannot be shown on a finishing activity, so the tap is ignored once
                    // the activity is gone or closing.
                    if (mContext != null && !mContext.isFinishing()) {
                        mVideoSelected = (VideoModel) mAdapter.getItem(position);
                        new BottomSheet.Builder(mContext)
                                .title(mVideoSelected.getTitle())
                                .sheet(R.menu.menu_item_action)
                                .listener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which holds the id of the menu item picked from
                                        // R.menu.menu_item_action, so the cases match those ids.
                                        switch (which) {
                                            case R.id.action_play:
                                                // Each file action first checks the file on disk. A
                                                // missing file diverts to fileNotFoundMessage, which
                                                // offers to remove the record.
                                                if(!IOUtils.checkFileExist(mVideoSelected.getFilePath())){
                                                    fileNotFoundMessage();
                                                    return;
                                                }
                                                VideoDao videoDao = (VideoDao) DaoFactory.getDao(0);
                                                // Playing marks the record as old and sends a
                                                // refresh broadcast, which this fragment's own
                                                // receiver turns into requestData.
                                                videoDao.updateNewStatus(mVideoSelected.getId(), Constant.DownloadNewStatus.OLD.getValue());
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION"));
                                                // If no player can be launched the error is only
                                                // logged, and the status change above is kept.
                                                try {
                                                    VideoUtil.launchVideoPlayingApp(mContext, mVideoSelected.getFilePath(), null);
                                                } catch (Exception ex) {
                                                    Logging.writeErrorLog(TAG, ex.getMessage());
                                                }
                                                break;
                                            case R.id.action_details:
                                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                                DetailDialogFragment newFragment = DetailDialogFragment.newInstance(mVideoSelected, null);
                                                newFragment.show(ft, DetailDialogFragment.TAG);
                                                break;
                                            case R.id.action_copy:
                                                if(!IOUtils.checkFileExist(mVideoSelected.getFilePath())){
                                                    fileNotFoundMessage();
                                                    return;
                                                }
                                                // The picker starts in the file's current folder and
                                                // reports the chosen folder to
                                                // onResultAlready(String).
                                                mActionSelectedId = 4;
                                                FileBrowserDialog fileBrowserDialog = new FileBrowserDialog(mContext, mVideoSelected.getLocation());
                                                fileBrowserDialog.addFileBrowserDialogListener(DownloadFragment.this);
                                                fileBrowserDialog.show();
                                                break;
                                            case R.id.action_move:
                                                if(!IOUtils.checkFileExist(mVideoSelected.getFilePath())){
                                                    fileNotFoundMessage();
                                                    return;
                                                }
                                                mActionSelectedId = 3;
                                                // Reuses the variable declared in the copy case,
                                                // since all cases of a switch share one scope.
                                                fileBrowserDialog = new FileBrowserDialog(mContext, mVideoSelected.getLocation());
                                                fileBrowserDialog.addFileBrowserDialogListener(DownloadFragment.this);
                                                fileBrowserDialog.show();
                                                break;
                                            case R.id.action_delete:
                                                if(!IOUtils.checkFileExist(mVideoSelected.getFilePath())){
                                                    fileNotFoundMessage();
                                                    return;
                                                }
                                                new AlertDialog.Builder(mContext)
                                                        .setTitle(R.string.delete_file_title)
                                                        .setMessage(mVideoSelected.getFileName())
                                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // The folder gets a trailing separator and the name
                                                                // is passed separately. For example, folder /videos
                                                                // and file a.mp4 give /videos/ and a.mp4. The record
                                                                // is then deleted by its id as text, a backup
                                                                // broadcast is sent and the list is reloaded.
                                                                IOUtils.deleteFile(mVideoSelected.getLocation() + File.separator, mVideoSelected.getFileName());
                                                                mVideoDao.delete(String.valueOf(mVideoSelected.getId()));
                                                                Intent intentBackup = new Intent("lanrofen.pro.prodl.BACKUP_ACTION");
                                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBackup);
                                                                requestData();
                                                            }
                                                        })
                                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // do nothing
                                                            }
                                                        })
                                                        .show();
                                                break;
                                        }
                                    }
                                }).show();
                    }
                }catch(Exception ex){
                    // Any failure while building the sheet is logged and the tap has no effect.
                    Logging.writeErrorLog(TAG,ex.toString());
                }
            }
        });
        requestNativeAd();
        // The list is loaded again each time the view is created.
        requestData();
        return view;
    }

    /**
     * Confirming removes the selected record, sends a backup broadcast and reloads the list; the
     * negative button leaves everything as it is.
     */
    private void fileNotFoundMessage() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.file_not_found_title)
                .setMessage(R.string.file_not_found_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // remove the missing file's record
                        mVideoDao.delete(String.valueOf(mVideoSelected.getId()));
                        Intent intentBackup = new Intent("lanrofen.pro.prodl.BACKUP_ACTION");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBackup);
                        requestData();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }

    private void requestNativeAd() {
        StartAppNativeHelper startAppHelper = new StartAppNativeHelper(mContext);
        startAppHelper.addStartAppHelperListener(new StartAppNativeHelper.StartAppNativeHelperListener() {
            @Override
            public void onResultAlready(ArrayList<NativeAdDetails> nativeAdDetailses) {
            }
        });
        startAppHelper.requestNativeAd();
    }

    // Reloads the list whenever a refresh-download-list broadcast is received.
    public BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            // The filter already restricts this receiver to the refresh action, so this check is a
            // second guard on the same string.
            if (intent.getAction().equals("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION")) {
                requestData();
            }
        }
    };

    /**
     * Each call starts a new thread. Several quick calls therefore run several queries, and the
     * list shows whichever result is delivered last.
     */
    private void requestData() {
        // The views are null before onCreateView, for example when a refresh broadcast arrives
        // first, so each one is checked.
        if (mGettingLinksProgress != null) {
            mGettingLinksProgress.setVisibility(View.VISIBLE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        GetVideoFromDatabase getVideoFromDatabase = new GetVideoFromDatabase(mContext);
        getVideoFromDatabase.addGetVideoFromDatabaseListener(this);
        getVideoFromDatabase.start();
    }

    @Override
    public void onResultAlready(final String uri) {
        // Called by the folder picker with the chosen folder. Picking the file's current folder
        // does nothing.
        if (!uri.equals(mVideoSelected.getLocation())) {
            new AlertDialog.Builder(mContext)
                    .setTitle(String.format(mContext.getString(R.string.copy_move_file_title), mActionSelectedId == 3 ? mContext.getString(R.string.action_move) : mContext.getString(R.string.action_copy)))
                    .setMessage(mVideoSelected.getFileName())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            final ProgressDialog progressDialog = new ProgressDialog(mContext);
                            progressDialog.setTitle(mContext.getString(R.string.processing));
                            // The file work runs off the UI thread behind this dialog, which
                            // cannot be cancelled, so the user waits until the work is posted
                            // back.
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mActionSelectedId == 3) {
                                        IOUtils.moveFile(mVideoSelected.getLocation() + File.separator, mVideoSelected.getFileName(), uri + File.separator);
                                        // Only a move changes the stored location and asks for a
                                        // backup; a copy leaves the record pointing at the
                                        // original file.
                                        mVideoDao.updateLocation(mVideoSelected.getId(), uri);
                                        Intent intentBackup = new Intent("lanrofen.pro.prodl.BACKUP_ACTION");
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBackup);
                                    } else {
                                        IOUtils.copyFile(mVideoSelected.getLocation() + File.separator, mVideoSelected.getFileName(), uri + File.separator);
                                    }
                                    // Dismissing the dialog and reloading the list touch views, so
                                    // they are posted to the main looper. Only a move reloads,
                                    // since a copy changes no record.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            if (mActionSelectedId == 3) {
                                                requestData();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onResultAlready(ArrayList<VideoModel> videoList) {
        // Any exception while showing the list, such as the views not existing yet, is logged and
        // the screen keeps its previous state.
        try {
            mAdapter.setData(videoList);
            mGettingLinksProgress.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }catch (Exception ex){
            Logging.writeErrorLog(TAG, ex.toString());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for every dialog, broadcast, DAO-backed task and
        // thread this fragment starts.
        mContext = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same LocalBroadcastManager instance as the registration in onCreate, so the
        // receiver stops getting refresh broadcasts.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The activity title is set whenever the options menu is built for this fragment.
        mContext.setTitle(R.string.tab_downloaded);
        inflater.inflate(R.menu.menu_search_fragment_1, menu);
    }

    public interface OnFragmentInteractionListener {
    }

}
