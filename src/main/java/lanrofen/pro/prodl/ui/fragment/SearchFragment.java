/*
 * A browsing screen that switches between a grid of preset sites plus saved bookmarks and an
 * embedded web view. It watches the web view's page and resource loads for video addresses and
 * shows download and streaming buttons once a background lookup for one succeeds. onCreateView
 * inflates once and runs init, which wires the web view, grid, bottom bar and flipper and starts a
 * bookmark query whose result is merged after the preset list. Resource loads feed
 * requestDownload, which remembers the last looked-up address in mPageUrl, while the success
 * callback stores the response in a shared map and rebinds both buttons. Bookmark changes go out
 * as a local broadcast, so every registered receiver re-queries the list.
 */
package lanrofen.pro.prodl.ui.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.brivotra.mysdk.ads.StartAppNativeHelper;
import com.brivotra.mysdk.helper.ToastHelper;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.UrlUtils;
import com.brivotra.mysdk.util.VideoUtil;
import com.brivotra.mysdk.widget.IconPopupMenu;
import com.startapp.android.publish.nativead.NativeAdDetails;

import lanrofen.pro.prodl.Constant;
import lanrofen.pro.prodl.CustomApp;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.adapter.MainSiteAdapter;
import lanrofen.pro.prodl.bussiness.DailymotionUrlExtractor;
import lanrofen.pro.prodl.bussiness.VimeoUrlExtractor;
import lanrofen.pro.prodl.database.dao.BookmarkDao;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.model.SiteModel;
import lanrofen.pro.prodl.model.DownloadFormatResponse;
import lanrofen.pro.prodl.model.DownloadRequest;
import lanrofen.pro.prodl.model.DownloadResponse;
import lanrofen.pro.prodl.task.GetBookmarkFromDatabase;
import lanrofen.pro.prodl.task.GetDownloadFromServerTask;
import lanrofen.pro.prodl.ui.activity.GetLinkActivity;
import lanrofen.pro.prodl.widget.BookmarkNameDialog;
import lanrofen.pro.prodl.widget.URLInput;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

/**
 * The fragment is itself the listener for the search view, grid, popup menu, URL input and both
 * background tasks, so their results all come back through methods of this class.
 */
public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener,
        IconPopupMenu.OnMenuItemClickListener, GetBookmarkFromDatabase.GetBookmarkFromDatabaseListener,
        GetDownloadFromServerTask.GetDownloadFromServerTaskListener, URLInput.URLInputListener {

    /**
     * Used as the log tag prefix in every log call below.
     */
    public static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Set in onAttach, which runs before onCreate, so the receiver registration in onCreate
     * already has a context.
     */
    private Activity mContext;

    private ImageButton mBtnDownload;

    private ImageButton mBtnStreaming;

    private GridView mGridViewSite;

    private MainSiteAdapter mGridViewSiteAdapter;

    private WebView mWebView;

    private LinearLayout mActionBottomContainer;

    private ImageView mImageViewActionHome;

    private String mParam1;
    private String mParam2;


    /**
     * True when the main layout inflated, false when the fallback layout had to be used.
     */
    private boolean mSupportPlusOneButton;

    /**
     * Built once by setupAnimation and shared by both buttons.
     */
    private AlphaAnimation mAnimation;

    /**
     * Cached so that a later onCreateView returns the same hierarchy and web view, keeping the
     * loaded page, and init runs only once.
     */
    private View mView;

    /**
     * The menu's action view; it stays null until onCreateOptionsMenu runs, which is why the web
     * callbacks check it.
     */
    private URLInput mURLInput;

    /**
     * Last submitted query or last started page address, written back into the URL input when the
     * menu is rebuilt.
     */
    private String mSearchText;

    /**
     * Last address handed to a lookup; a repeat of it only reshows the buttons instead of starting
     * another task, and onErrorAlready clears it so a failed address can be tried again.
     */
    private String mPageUrl;

    /**
     * Child 1 is the page view that loadUrl switches to; the home action switches back to child 0.
     */
    private ViewFlipper mViewFlipper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.mContext = activity;
    }

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Fires for the action that refreshBookmarkList broadcasts, so a bookmark added or removed
     * anywhere makes this grid query the database again.
     */
    private BroadcastReceiver mRefreshBookmarkList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("lanrofen.pro.prodl.REFRESH_BOOKMARK_LIST_ACTION")){
                requestBookmarkData();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }

        // Registered in onCreate and removed in onDestroy, so the receiver lives as long as the
        // fragment instance, not its view.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshBookmarkList,
                new IntentFilter("lanrofen.pro.prodl.REFRESH_BOOKMARK_LIST_ACTION"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshBookmarkList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(mView == null){
            // If the main layout throws InflateException, the fallback layout is inflated instead;
            // both must contain every id looked up below or the casts and calls in init fail.
            try{
                mView = inflater.inflate(R.layout.fragment_search, container, false);

                mSupportPlusOneButton = true;
            }catch (InflateException ex){
                ex.printStackTrace();
                mView = inflater.inflate(R.layout.fragment_search_no_gg_plus, container, false);

                mSupportPlusOneButton = false;
            }

            mBtnDownload = (ImageButton) mView.findViewById(R.id.btn_download);

            mBtnStreaming = (ImageButton) mView.findViewById(R.id.btn_streaming);

            mWebView = (WebView) mView.findViewById(R.id.web_view);

            mGridViewSite = (GridView) mView.findViewById(R.id.grid_view);

            mActionBottomContainer = (LinearLayout) mView.findViewById(R.id.action_bottom_container);

            mImageViewActionHome = (ImageView) mView.findViewById(R.id.image_view_action_home);

            mViewFlipper = (ViewFlipper) mView.findViewById(R.id.view_flipper);

            // Runs only after every view field is set, since each setup step uses them.
            init();
        }

        // Outside the null check, so an ad is requested on every onCreateView, not only on the
        // first inflation.
        requestNativeAdStartApp();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        setupPlusOneButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the web view's back and forward history into the bundle; the null check covers
        // the window after onDetach has destroyed it.
        if(mWebView != null){
            mWebView.saveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Reads back what onSaveInstanceState stored in the same bundle.
        if (savedInstanceState != null)
            mWebView.restoreState(savedInstanceState);

    }

    /**
     * The result is a pulse of about two seconds: one second from 40% to full opacity, one second
     * back, repeating until setDownloadableStuff clears it.
     */
    private void setupAnimation() {
        mAnimation = new AlphaAnimation(0.4f, 1.0f); // Change alpha from partly to fully visible
        mAnimation.setDuration(1000); // duration - one second
        mAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        mAnimation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        mAnimation.setFillAfter(true);
    }

    private void setupActionBottom() {
        // The bar starts hidden; its home image hides both the bar and the web view again.
        mActionBottomContainer.setVisibility(View.GONE);

        mImageViewActionHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionBottomContainer.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The grid first shows only the preset sites; bookmarks are appended when
     * onResultAlready(ArrayList) arrives.
     */
    private void setupSiteGridView() {

        mGridViewSiteAdapter = new MainSiteAdapter(mContext);

        mGridViewSite.setAdapter(mGridViewSiteAdapter);

        mGridViewSiteAdapter.setData(CustomApp.mSiteList);

        mGridViewSite.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final SiteModel item = (SiteModel) mGridViewSiteAdapter.getItem(position);
        if(item != null){
            // Bookmark entries get a confirmation dialog whose content is a new WebView given
            // item.getUrl() through loadData; proceed opens the address, the other button deletes
            // the bookmark.
            if(item.getType().equals(Constant.SiteType.BOOKMARK.getValue())){
                WebView myWebView = new WebView(mContext);
                myWebView.loadData(item.getUrl(), "text/html", "utf-8");
                new AlertDialog.Builder(mContext)
                        .setTitle(null)
                        .setView(myWebView)
                        .setPositiveButton(R.string.bookmark_button_proceed, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadUrl(item.getUrl());
                            }
                        })
                        .setNegativeButton(R.string.bookmark_button_un_bookmark, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unBookmark(item);
                            }
                        })
                        .show();
            }else{
                // Preset sites open straight away in the page view.
                loadUrl(item.getUrl());
            }
        }
    }

    private void setupWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // Scripts must run for the injected prepareVideo code and the android bridge to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        Logging.writeLog(TAG + " user agent", webSettings.getUserAgentString());

        // Exposes the bridge to pages as window.android; the handlers set by the injected script
        // call android.processDownload.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "android");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logging.writeLog(TAG + " overrideURL", url);
                // Returns the default decision, so the web view loads the address itself; the
                // override only logs.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image or script of a page that loaded is not a lost connection.
                if (!request.isForMainFrame()) {
                    return;
                }
                // Any exception from building the snackbar, for example when the fragment has no
                // view, is logged instead of crashing.
                try {
                    Snackbar snackbar = Snackbar
                            .make(getView(), mContext.getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE).setAction(mContext.getString(R.string.retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retries through loadUrl, which also switches the flipper to
                                    // the page view.
                                    loadUrl(mWebView.getUrl());
                                }
                            });
                    snackbar.show();
                } catch (Exception ex) {
                    Logging.writeErrorLog(TAG, ex.toString());
                }

            }

            @Override
            public void onPageStarted(WebView view, String urlStr, Bitmap favicon) {
                super.onPageStarted(view, urlStr, favicon);

                // Keeps the URL bar and mSearchText on the page now loading, so a rebuilt menu
                // shows it too.
                if (mURLInput != null) {
                    mURLInput.setUrl(urlStr);
                    mSearchText = urlStr;
                }

                // Each new page hides the buttons until a lookup for something on it succeeds.
                setDownloadableStuff(false);

                // Pages on the hosts matched by isForbiddenChannel are stopped right after the
                // toast.
                if(isForbiddenChannel(urlStr)){
                    ToastHelper.show(mContext, mContext.getString(R.string.youtube_alert_short));
                    mWebView.stopLoading();
                }
            }

            // Called for every resource the page fetches; each one is checked as Vimeo, then
            // Dailymotion, then a path ending in .mp4, else the script is injected.
            @Override
            public void onLoadResource(WebView view, String urlStr) {
                Logging.writeLog(TAG + " onLoadResource", urlStr);

                // Stays null for a malformed address, which only disables the .mp4 test; the
                // extractor checks still get the raw string.
                URL url = null;
                try {
                    url = new URL(urlStr);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                // Vimeo urls are not handled on API 19 and 20
                if (((Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP))
                        || !VimeoUrlExtractor.isVideoUrl(urlStr)) {
                    // On API 19 and 20 even Vimeo addresses reach this branch, so there they fall
                    // through to the Dailymotion, .mp4 and script checks.
                    if (DailymotionUrlExtractor.isVideoUrl(urlStr)) {
                        String videoUrlStr = DailymotionUrlExtractor.getStandardUrl(urlStr);
                        // An address the extractor cannot turn into a standard form starts no
                        // lookup.
                        if (!TextUtils.isEmpty(videoUrlStr)) {
                            Logging.writeLog(TAG + " onLoadResource: valid daily url", urlStr);

                            requestDownload(videoUrlStr, false, false);
                        }
                    } else if (url != null && (url.getPath().endsWith(".mp4") || url.getPath().endsWith(".mp4/"))) {
                        // getPath drops the query string, so both "/v/clip.mp4" and
                        // "/v/clip.mp4?t=5" match, as does a trailing slash.
                        Logging.writeLog(TAG + " onLoadResource: url able to download", urlStr);

                        requestDownload(urlStr, false, false);
                    }
                    else{
                        // The script defines window.prepareVideo and calls it at once: each div
                        // whose data-sigil contains inlineVideo loses that attribute, so it is not
                        // handled twice, and gets an onClick that passes the src from its
                        // data-store JSON to android.processDownload.
                        if(mWebView != null){
                            String jsFormat = "(window.prepareVideo = function prepareVideo() { " +
                                    "var el = document.querySelectorAll('div[data-sigil]');" +
                                    "for(var i=0;i<el.length; i++){" +
                                    "var sigil = el[i].dataset.sigil;" +
                                    "if(sigil.indexOf('inlineVideo') > -1){" +
                                    "delete el[i].dataset.sigil;" +
                                    "console.log(i);" +
                                    "var jsonData = JSON.parse(el[i].dataset.store);" +
                                    "el[i].setAttribute('onClick', 'android.processDownload(\"'+jsonData['src']+'\");');" +
                                    "}" +
                                    "}" +
                                    "})()";

                            mWebView.loadUrl("javascript:" + jsFormat);
                            // Also runs prepareVideo on window load, catching elements added after
                            // the resource that triggered the injection.
                            mWebView.loadUrl("javascript:(function() { window.onload=prepareVideo; })()");
                        }
                    }
                } else {
                    Logging.writeLog(TAG + " onLoadResource: valid vimeo url", urlStr);

                    // Only Vimeo lookups pass checkServer as true.
                    requestDownload(VimeoUrlExtractor.getStandardUrl(urlStr), false, true);
                }

                super.onLoadResource(view, urlStr);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logging.writeLog(TAG, newProgress + "");

                // Progress goes to the URL input once the menu has created it.
                if (mURLInput != null)
                    mURLInput.setProgress(newProgress);
            }

        });
    }

    class MyJavaScriptInterface {
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void onUrlChange(String url) {
            Logging.writeLog("hydrated", "onUrlChange: " + url);
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void processDownload(final String urlStreaming) {
            // urlStreaming is the src value the injected script read from the element's data-store
            // JSON.
            Logging.writeLog("processDownload", "url streaming: " + urlStreaming);

            // The WebView calls this on its own thread: views and toasts belong to the UI thread.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestDownload(urlStreaming, false, false);
                }
            });
        }
    }


    /**
     * Order matters: the animation must exist before web callbacks can call setDownloadableStuff,
     * and the grid adapter must exist before the bookmark result reaches onResultAlready.
     */
    private void init() {
        setupAnimation();

        setupWebView();

        setupSiteGridView();

        setupActionBottom();

        setupViewFlipper();

        requestBookmarkData();
    }

    private void setupViewFlipper() {
        mViewFlipper.setInAnimation(mContext, R.anim.slide_in_from_right);
        mViewFlipper.setOutAnimation(mContext, R.anim.slide_out_to_left);
    }

    /**
     * Each call starts a new task with this fragment as listener; the list arrives in
     * onResultAlready(ArrayList).
     */
    private void requestBookmarkData(){
        GetBookmarkFromDatabase getBookmarkFromDatabase = new GetBookmarkFromDatabase(mContext);
        getBookmarkFromDatabase.addGetBookmarkFromDatabaseListener(this);
        getBookmarkFromDatabase.start();
    }

    @Override
    public void onResultAlready(ArrayList<SiteModel> bookmarkList) {
        try {
            // Copies the presets so addAll leaves the shared CustomApp.mSiteList untouched;
            // bookmarks follow the presets, e.g. 8 presets and 2 bookmarks give 10 cells with the
            // bookmarks at positions 8 and 9.
            ArrayList<SiteModel> dataList = new ArrayList<>(CustomApp.mSiteList);
            dataList.addAll(bookmarkList);
            mGridViewSiteAdapter.setData(dataList);
        } catch (OutOfMemoryError ex) {
            // On OutOfMemoryError the grid keeps its previous data.
            Logging.writeErrorLog(TAG, ex.toString());
        }
    }

    /**
     * Lookups are deduplicated by mPageUrl unless force is true: if the same .mp4 resource loads
     * twice, the first call starts a task and the second only calls setDownloadableStuff(true).
     */
    private void requestDownload(String urlStr, boolean force, boolean checkServer) {
        if (!TextUtils.isEmpty(urlStr)) {
            if (mPageUrl != null && mPageUrl.equals(urlStr) && !force) {
                setDownloadableStuff(true);
            } else {
                Logging.writeLog("requestDownload", urlStr + " " + mPageUrl);

                // Stored before the task starts, so further loads of the same resource while it
                // runs start no second lookup.
                mPageUrl = urlStr;
                if (urlStr != null) {
                    URL url = null;
                    try {
                        url = new URL(urlStr);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    // Forbidden hosts get a toast and no lookup; google.com hosts, such as search
                    // result pages, and malformed addresses are skipped silently, though mPageUrl
                    // still holds them.
                    if (isForbiddenChannel(urlStr)) {
                        ToastHelper.show(mContext, mContext.getString(R.string.youtube_alert_short));
                    } else if (url != null && !url.getHost().contains("google.com")) {
                        Logging.writeLog("requestDownload", "execute");

                        DownloadRequest downloadRequest = new DownloadRequest();
                        Logging.writeLog("requestDownload", "setUrl");
                        downloadRequest.setUrl(urlStr);

                        Logging.writeLog("requestDownload", "new GetDownloadFromServerTask");
                        // The result comes back through onResultAlready(DownloadResponse) or
                        // onErrorAlready.
                        GetDownloadFromServerTask getDownloadFromServerTask = new GetDownloadFromServerTask(mContext, downloadRequest, checkServer);

                        Logging.writeLog("requestDownload", "addGetDownloadFromServerTaskListener");
                        getDownloadFromServerTask.addGetDownloadFromServerTaskListener(this);

                        Logging.writeLog("requestDownload", "start");
                        getDownloadFromServerTask.start();
                    }
                }
            }
        }
    }


    /**
     * Only buttons whose visibility differs are changed, so repeated calls do not restart the
     * pulse or clear it twice.
     */
    private void setDownloadableStuff(boolean isActivated) {
        if (isActivated) {
            if (mBtnDownload.getVisibility() != View.VISIBLE) {
                mBtnDownload.startAnimation(mAnimation);
                mBtnDownload.setVisibility(View.VISIBLE);
            }

            if (mBtnStreaming.getVisibility() != View.VISIBLE) {
                mBtnStreaming.startAnimation(mAnimation);
                mBtnStreaming.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtnDownload.getVisibility() != View.GONE) {
                mBtnDownload.clearAnimation();
                mBtnDownload.setVisibility(View.GONE);
            }

            if (mBtnStreaming.getVisibility() != View.GONE) {
                mBtnStreaming.clearAnimation();
                mBtnStreaming.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when it handled back, which is only when the page view is shown and has
     * history; otherwise the caller handles back itself.
     */
    public boolean onBackPress() {
        boolean result = true;
        if (mViewFlipper.getDisplayedChild() == 1 && mWebView.canGoBack()) {
            mWebView.goBack();

            setDownloadableStuff(false);
        } else {
            result = false;
        }
        return result;
    }


    public void searchOnGoogle(String search) {
        // The text is passed through UrlUtils.urlEncodeUTF8 before it becomes the q parameter of
        // the search address.
        String url = "https://www.google.com/search?q=" + UrlUtils.urlEncodeUTF8(search);

        loadUrl(url);
    }

    public void loadUrl(String url) {
        // Switches to the page view first so the grid is not left in front of the loading page.
        mViewFlipper.setDisplayedChild(1);
        mWebView.loadUrl(url);
    }

    private boolean isForbiddenChannel(String urlStr){
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return (url != null && (url.getHost().contains("youtube.com") || url.getHost().contains("vevo.com")));
    }

    /**
     * Checks mPageUrl, the address of the latest lookup started, not necessarily the one a
     * response belongs to; a null mPageUrl throws MalformedURLException and yields false.
     */
    private boolean isFeaturedChannel(){
        try{
            URL url = new URL(mPageUrl);
            if(url != null){
                return (url.getHost().contains(Constant.FeaturedChannel.DAILYMOTION.getValue()) || url.getHost().contains(Constant.FeaturedChannel.VIMEO.getValue()));
            }
        }catch (MalformedURLException ex){
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public void onResultAlready(final DownloadResponse data) {
        try {

            Logging.writeLog("onResultAlready", "1");

            if (data.getInfo().getFormats() == null ||
                    (data.getInfo().getFormats() != null && data.getInfo().getFormats().size() == 0)
                    || !isFeaturedChannel()
                    ) {

                Logging.writeLog("onResultAlready", "2");

                if (data.getInfo().getUrl() == null) {
                    return;
                }

                Logging.writeLog("onResultAlready", "3");

                DownloadFormatResponse downloadFormat = new DownloadFormatResponse();
                downloadFormat.setUrl(data.getInfo().getUrl());
                downloadFormat.setExt(data.getInfo().getExt());
                downloadFormat.setFormat(data.getInfo().getFormat());
                downloadFormat.setHeight(data.getInfo().getHeight());
                downloadFormat.setWidth(data.getInfo().getWidth());

                ArrayList<DownloadFormatResponse> downloadFormatResponses = new ArrayList<>();
                downloadFormatResponses.add(downloadFormat);

                Logging.writeLog("onResultAlready", "4");

                data.getInfo().setFormats(downloadFormatResponses);
            }

            Logging.writeLog("onResultAlready", "5");

            // Stored under webpage_url, the same key the download button passes to GetLinkActivity
            // as "streamingUrlKey".
            CustomApp.mDownloadMap.put(data.getInfo().getWebpage_url(), data);

            Logging.writeLog("onResultAlready", "6");

            // Both listeners are replaced on every success, so the buttons always act on the
            // latest response.
            mBtnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GetLinkActivity.class);
                    intent.putExtra("streamingUrlKey", data.getInfo().getWebpage_url());

                    startActivity(intent);
                }
            });

            mBtnStreaming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Streaming uses the first format's url; any failure, such as an empty
                        // list, is only logged.
                        VideoUtil.launchVideoPlayingApp(mContext, data.getInfo().getFormats().get(0).getUrl(), null);
                    } catch (Exception ex) {
                        Logging.writeErrorLog(TAG, ex.getMessage());
                    }
                }
            });

            // Buttons appear only after the map entry and both listeners are in place.
            setDownloadableStuff(true);

        } catch (OutOfMemoryError ex) {
            Logging.writeErrorLog(TAG, ex.toString());
        }
    }

    @Override
    public void onErrorAlready(ConnectionResponse data) {
        // A URL whose lookup failed no longer counts as looked up.
        mPageUrl = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The URL input is the action view of this menu's search item, so it is recreated and
        // rewired whenever the menu is.
        inflater.inflate(R.menu.menu_search_fragment, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        mURLInput = (URLInput) MenuItemCompat.getActionView(searchItem);

        mURLInput.setSearchQueryListener(this);
        mURLInput.setPopupMenuListener(this);
        mURLInput.addURLInputListener(this);
        mURLInput.setSearchManager(mContext);

        // Restores the last query or page address into the rebuilt input.
        if(!TextUtils.isEmpty(mSearchText) && mURLInput != null){
            mURLInput.setUrl(mSearchText);
        }
    }

    private void setupPlusOneButton() {
    }

    @Override
    public void onMenuPopupShow() {

    }

    @Override
    public void onMenuPopupDismiss() {

    }

    /**
     * Handles the URL input's popup menu; unknown ids return false so they reach other handlers.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        switch (id) {
            case R.id.action_refresh:
                mWebView.reload();
                break;
            case R.id.action_backward:
                mWebView.goBack();
                break;
            case R.id.action_forward:
                mWebView.goForward();
                break;
            case R.id.action_home:
                // Stopping first keeps the page from loading while the grid is shown.
                mWebView.stopLoading();
                mViewFlipper.setDisplayedChild(0);
                break;
            case R.id.action_bookmark:
                // Toggles: an address already saved is removed, otherwise the name dialog is
                // shown.
                actionBookmark(mWebView.getUrl());
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * An empty address does nothing; the address is the lookup key in the bookmark table.
     */
    private void actionBookmark(final String url) {
        if(!TextUtils.isEmpty(url)){
            BookmarkDao bookmarkDao = (BookmarkDao)DaoFactory.getDao(1);

            SiteModel data = bookmarkDao.getBookmarkViaURL(url);

            if(data == null){
                BookmarkNameDialog bookmarkNameDialog = BookmarkNameDialog.newInstance(null, null);
                bookmarkNameDialog.addBookmarkNameDialogListener(new BookmarkNameDialog.BookmarkNameDialogListener() {
                    @Override
                    public void onBookmarkNameAlready(String bookmarkName) {
                        // The insert happens only once the dialog returns a name.
                        bookmark(url, bookmarkName);
                    }
                });
                bookmarkNameDialog.show(getFragmentManager(), BookmarkNameDialog.TAG);


            }else{
                unBookmark(data);
            }
        }
    }

    /**
     * Only a delete count above zero refreshes the list and shows the toast; zero rows changes
     * nothing.
     */
    private void unBookmark(SiteModel data){
        BookmarkDao bookmarkDao = (BookmarkDao) DaoFactory.getDao(1);
        long response = bookmarkDao.delete(data);

        if(response > 0){
            refreshBookmarkList();

            ToastHelper.show(mContext, mContext.getString(R.string.bookmark_un_bookmark_success_message));
        }
    }

    private void bookmark(final String url, String bookmarkName){
        // Six background colours; rand.nextInt(6) returns 0 to 5, so each can be picked.
        String[] bgColors = {"#1eb2e8", "#3b579d", "#e62117", "#c089b0", "#37b275", "#99000000"};

        Random rand = new Random();

        SiteModel siteModel = new SiteModel();
        siteModel.setUrl(url);
        siteModel.setName(bookmarkName);
        siteModel.setType(Constant.SiteType.BOOKMARK.getValue());
        siteModel.setText_color("#cacbcd");
        siteModel.setBg_color(bgColors[rand.nextInt(bgColors.length)]);
        // The icon is stored as the drawable's resource id written as a string.
        siteModel.setIcon(String.valueOf(R.drawable.ic_grade_white_48dp));

        BookmarkDao bookmarkDao = (BookmarkDao) DaoFactory.getDao(1);

        long response = bookmarkDao.insert(siteModel);
        // Any result of zero or more counts as inserted.
        if (response >= 0) {
            refreshBookmarkList();

            ToastHelper.show(mContext, mContext.getString(R.string.bookmark_bookmark_success_message));
        }
    }

    /**
     * Sent through the local broadcast manager, so it reaches mRefreshBookmarkList of this
     * fragment and any other registered one.
     */
    private void refreshBookmarkList(){
        Intent intent = new Intent("lanrofen.pro.prodl.REFRESH_BOOKMARK_LIST_ACTION");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Text that is not a web address goes to the search engine; an address not containing the
     * three listed host strings is loaded after UrlUtils.addScheme, and one that does is silently
     * ignored. Every query is still saved to recent suggestions.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchText = query;
        mURLInput.getSearchView().setQuery(query, false);
        mURLInput.getSearchView().clearFocus();
        // If not a URL
        if (!Patterns.WEB_URL.matcher(query).matches()) {
            searchOnGoogle(query);
        } else {
            if (!query.contains("youtube.com") && !query.contains("googlevideo.com") && !query.contains("vevo.com")) {
                loadUrl(UrlUtils.addScheme(query));
            }
        }

        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext,
                getString(R.string.search_suggestion_provider_authority), 1);
        suggestions.saveRecentQuery(query, null);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning true marks typing as handled, so nothing happens until submit.
        return true;
    }

    /**
     * Fragment has no such callback, so this runs only when other code passes the intent in.
     */
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only search intents are handled, and their query is submitted as if it had been typed.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            onQueryTextSubmit(query);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (mWebView != null) {
            // Child views are removed before destroy, and nulling the field makes
            // onSaveInstanceState skip it.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public interface ResultFragmentInteractionListener {
    }

    /**
     * Both callbacks are empty, so the fetched ad or failure is ignored.
     */
    private void requestNativeAdStartApp() {
        StartAppNativeHelper startAppHelper = new StartAppNativeHelper(mContext);
        startAppHelper.addStartAppHelperListener(new StartAppNativeHelper.StartAppNativeHelperListener() {
            @Override
            public void onFetchSuccess(NativeAdDetails response) {

            }

            @Override
            public void onFetchFailure(String reason) {

            }
        });
        startAppHelper.requestNativeAd();
    }
}
