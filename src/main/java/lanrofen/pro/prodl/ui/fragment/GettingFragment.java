/*
 * Lists videos loaded from the database, showing a progress panel while loading. requestData
 * starts a GetGettingFromDatabase task with this fragment as its listener, and onResultAlready
 * puts the list in place. A local broadcast with the refresh action calls requestData again; its
 * receiver is registered in onCreate and unregistered in onDestroy. The view also requests a
 * native ad, whose callbacks only log in debug builds.
 */
package lanrofen.pro.prodl.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivotra.mysdk.ads.StartAppNativeHelper;
import com.startapp.android.publish.nativead.NativeAdDetails;

import lanrofen.pro.prodl.BuildConfig;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.adapter.GettingAdapter;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.dao.VideoDao;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.task.GetGettingFromDatabase;

import java.util.ArrayList;

public class GettingFragment extends Fragment
    implements GetGettingFromDatabase.GetGettingFromDatabaseListener {
  public static final String TAG = GettingFragment.class.getSimpleName();

  private Activity mContext;

  private GettingAdapter mAdapter;

  private ListView mListView;

  private VideoDao mVideoDao;
  private LinearLayout mGettingLinksProgress;

  private String mParam1;
  private String mParam2;

  /**
   * Only the refresh action triggers a reload; any other action delivered here is ignored.
   */
  public BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public synchronized void onReceive(Context context, Intent intent) {
      if (intent.getAction()
          .equals("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION")) {
        requestData();
      }
    }
  };

  public GettingFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without this flag, onCreateOptionsMenu would not be called, and that is where the activity
    // title is set.
    setHasOptionsMenu(true);

    if (getArguments() != null) {
      mParam1 = getArguments().getString("param1");
      mParam2 = getArguments().getString("param2");
    }

    IntentFilter intentFilter = new IntentFilter("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION");
    // mContext is already set here because onAttach runs before onCreate. The registration lasts
    // until onDestroy.
    LocalBroadcastManager.getInstance(mContext)
        .registerReceiver(mRefreshBroadcastReceiver, intentFilter);

    // Init database
    mVideoDao = (VideoDao) DaoFactory.getDao(0);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_getting, container, false);

    mListView = (ListView) view.findViewById(R.id.list_view);
    mGettingLinksProgress = (LinearLayout) view.findViewById(R.id.getting_links_progress);

    // The adapter is created anew with each view and stays empty until onResultAlready delivers
    // data.
    mAdapter = new GettingAdapter(mContext);
    mListView.setAdapter(mAdapter);

    // Each time the view is created, a fresh load is started.
    requestData();
    requestNativeAdStartApp();

    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    mContext = activity;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    LocalBroadcastManager.getInstance(mContext)
        .unregisterReceiver(mRefreshBroadcastReceiver);
  }

  /**
   * Called when the options menu is created
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    // Update the action bar title
    mContext.setTitle(R.string.tab_downloading);
  }

  private void requestNativeAdStartApp() {
    StartAppNativeHelper startAppHelper = new StartAppNativeHelper(mContext);
    startAppHelper.addStartAppHelperListener(new StartAppNativeHelper.StartAppNativeHelperListener() {
      @Override
      public void onPreCached() {
        if (BuildConfig.DEBUG) {
          Log.i(TAG, "onPreCached");
        }
      }

      @Override
      public void onRequestCompleted() {
        if (BuildConfig.DEBUG) {
          Log.i(TAG, "onRequestCompleted");
        }
      }

      @Override
      public void onRequestFailed() {
        if (BuildConfig.DEBUG) {
          Log.i(TAG, "onRequestFailed");
        }
      }

      @Override
      public void onRequestCompleted(ArrayList<NativeAdDetails> response) {
        if (BuildConfig.DEBUG) {
          Log.i(TAG, "onRequestCompleted");
        }
      }
    });
    // The request result is not used; the listener only logs when BuildConfig.DEBUG is true.
    startAppHelper.requestNativeAd();
  }

  private void requestData() {
    // Shows the progress panel and hides the list until onResultAlready reverses both.
    mGettingLinksProgress.setVisibility(View.VISIBLE);
    mListView.setVisibility(View.GONE);
    // Query data from database
    GetGettingFromDatabase getGettingFromDatabase = new GetGettingFromDatabase(mContext);
    getGettingFromDatabase.addGetGettingFromDatabaseListener(GettingFragment.this);
    getGettingFromDatabase.start();
  }

  public interface OnFragmentInteractionListener {

  }

  @Override
  public void onResultAlready(ArrayList<VideoModel> videoList) {
    mListView.invalidate();
    mListView.invalidateViews();
    // The new list replaces the adapter data, and then the list is shown again in place of the
    // progress panel.
    mAdapter.setData(videoList);
    mGettingLinksProgress.setVisibility(View.GONE);
    mListView.setVisibility(View.VISIBLE);
  }
}
