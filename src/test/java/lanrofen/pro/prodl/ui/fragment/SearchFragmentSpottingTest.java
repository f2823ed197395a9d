package lanrofen.pro.prodl.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import lanrofen.pro.prodl.ConfigApp;
import lanrofen.pro.prodl.CustomApp;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.model.DownloadInfoResponse;
import lanrofen.pro.prodl.ui.activity.GetLinkActivity;
import lanrofen.pro.prodl.ui.activity.MainActivity;
import lanrofen.pro.prodl.ui.activity.PlayVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentSpottingTest {
    private HttpServer mServer;
    /**
     * Captured when the test object is built, before setUp replaces it, so tearDown can restore
     * it.
     */
    private ProxySelector mOldProxySelector = ProxySelector.getDefault();
    /**
     * Synchronized because the server's handler threads add to it while the test thread reads it.
     */
    private final List<String> mAskedUrls = Collections.synchronizedList(new ArrayList<String>());
    private MainActivity mActivity;
    private WebView mWebView;
    private WebViewClient mClient;
    private View mBtnDownload;
    private View mBtnStreaming;

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The extractor's embed page, reached through a proxy on this machine.
        mServer.createContext("/embed/video/x5abcde", ex -> send(ex, 200, "<script>var p = dmp.create(document.getElementById('player'),"
                + "{\"metadata\":{\"title\":\"Dm Clip\",\"duration\":42,\"qualities\":{"
                + "\"auto\":[{\"type\":\"application/x-mpegURL\",\"url\":\"http://127.0.0.1/a.m3u8\"}],"
                + "\"720\":[{\"type\":\"video/mp4\",\"url\":\"http://127.0.0.1/720.mp4\"}],"
                + "\"380\":[{\"type\":\"video/mp4\",\"url\":\"http://127.0.0.1/380.mp4\"}]}}});</script>"));
        // Drops the first four characters of the raw query, decodes the rest as the page URL and
        // records it; only a URL ending in 123456789 gets 200, any other gets 404 with the same
        // body.
        mServer.createContext("/info", ex -> {
            String url = URLDecoder.decode(ex.getRequestURI().getRawQuery().substring(4), "UTF-8");
            mAskedUrls.add(url);
            send(ex, url.endsWith("123456789") ? 200 : 404, "{\"url\":\"x\",\"info\":{\"title\":\"Vimeo Clip\",\"extractor\":\"vimeo\","
                    + "\"formats\":[{\"format_id\":\"a\",\"ext\":\"mp4\",\"url\":\"http://127.0.0.1/v1.mp4\"},"
                    + "{\"format_id\":\"b\",\"ext\":\"mp4\",\"url\":\"http://127.0.0.1/v2.mp4\"}]}}");
        });
        mServer.start();
        final InetSocketAddress address = mServer.getAddress();
        ConfigApp.videoInfoServerUrl = "http://127.0.0.1:" + address.getPort() + "/info";
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(uri.getHost().equals("www.dailymotion.com")
                        ? new Proxy(Proxy.Type.HTTP, address) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException ioe) {
            }
        });

        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchFragment fragment = null;
        // The loop keeps the last SearchFragment found; the test assumes one is attached.
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) {
                fragment = (SearchFragment) f;
            }
        }
        mWebView = fragment.getView().findViewById(R.id.web_view);
        // The shadow exposes the client the fragment installed, so tests can call onLoadResource,
        // onPageStarted and onReceivedError themselves.
        mClient = shadowOf(mWebView).getWebViewClient();
        mBtnDownload = fragment.getView().findViewById(R.id.btn_download);
        mBtnStreaming = fragment.getView().findViewById(R.id.btn_streaming);
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(mOldProxySelector);
        mServer.stop(0);
    }

    private static void send(HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // Sends the exact byte length, then closing the body stream ends the exchange.
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the main looper until the buttons show, at most 5 s; returns the download button's visibility. */
    private int waitForButtons() throws InterruptedException {
        // Stops early only once visible, so waiting for GONE always runs all 200 rounds of about
        // 25 ms.
        for (int i = 0; i < 200 && mBtnDownload.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both buttons must show or hide together.
        assertEquals(mBtnDownload.getVisibility(), mBtnStreaming.getVisibility());
        return mBtnDownload.getVisibility();
    }

    @Test
    public void mp4Resource_showsButtons_streamPlaysIt_downloadOpensGetLink() throws Exception {
        String url = "http://127.0.0.1:9/media/my.clip.mp4";
        mClient.onLoadResource(mWebView, url);
        assertEquals(View.VISIBLE, waitForButtons());
        DownloadInfoResponse info = CustomApp.mDownloadMap.get(url).getInfo();
        // The title is the file name without its last extension, so "my.clip.mp4" gives "my.clip".
        assertEquals("my.clip", info.getTitle());
        assertEquals("mp4", info.getFormats().get(0).getExt());

        // Streaming opens an intent resolving to PlayVideoActivity with the URL as data; download
        // opens GetLinkActivity with the URL under streamingUrlKey.
        mBtnStreaming.performClick();
        Intent play = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.resolveActivity(mActivity.getPackageManager()).getClassName());
        assertEquals(url, play.getDataString());

        mBtnDownload.performClick();
        Intent getLink = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GetLinkActivity.class.getName(), getLink.getComponent().getClassName());
        assertEquals(url, getLink.getStringExtra("streamingUrlKey"));

        // A new page start hides the buttons again.
        mClient.onPageStarted(mWebView, "http://127.0.0.1:9/other", null);
        assertEquals(View.GONE, waitForButtons());
    }

    @Test
    public void scriptBridgeOnItsOwnThread_showsButtons_againAfterAPageChange() throws Exception {
        // Calls the bridge from its own thread, as a page script would, twice with a page change
        // between, so a second detection must show the buttons again.
        final SearchFragment.MyJavaScriptInterface bridge =
                (SearchFragment.MyJavaScriptInterface) shadowOf(mWebView).getJavascriptInterface("android");
        for (int i = 0; i < 2; i++) {
            Thread thread = new Thread(() -> bridge.processDownload("http://127.0.0.1:9/inline/video.mp4?token=1"));
            thread.start();
            thread.join();
            assertEquals(View.VISIBLE, waitForButtons());
            mClient.onPageStarted(mWebView, "http://127.0.0.1:9/other", null);
        }
    }

    @Test
    public void failedImageOfALoadedPageShowsNoSnackbar_failedPageOffersRetry() {
        String message = mActivity.getString(R.string.no_internet_connection);
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A failed image of a loaded page shows no snackbar, while a failed main frame shows one
        // with the no-connection text.
        for (final boolean mainFrame : new boolean[]{false, true}) {
            // The proxy request answers isForMainFrame with the loop's flag and any other method
            // with the logo Uri.
            mClient.onReceivedError(mWebView, (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame")
                            ? mainFrame : Uri.parse("http://127.0.0.1:9/page/logo.png")), error);
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<View> shown = new ArrayList<>();
            mActivity.getWindow().getDecorView().findViewsWithText(shown, message, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(mainFrame ? 1 : 0, shown.size());
        }
    }

    @Test
    public void dailymotionApiCall_embedPageParsedByExtractor_showsButtons() throws Exception {
        // The API call's id becomes the page URL key while the page is fetched through the proxy;
        // of three qualities, two formats are kept and the 720 mp4 becomes the main URL.
        mClient.onLoadResource(mWebView, "https://api.dailymotion.com/video/x5abcde?fields=id,title");
        assertEquals(View.VISIBLE, waitForButtons());
        DownloadInfoResponse info = CustomApp.mDownloadMap.get("http://www.dailymotion.com/video/x5abcde").getInfo();
        assertEquals("Dm Clip", info.getTitle());
        assertEquals(2, info.getFormats().size());
        assertEquals("http://127.0.0.1/720.mp4", info.getUrl());
    }

    @Test
    public void vimeoPage_infoServerAnswers_showsButtons_failedLookupKeepsThemHidden() throws Exception {
        // Twice a vimeo id the info server rejects: wait for the lookup to be recorded, allow 200
        // ms for its answer, and the buttons must stay hidden; the second round shows a failed
        // lookup is asked again.
        for (int asked = 1; asked <= 2; asked++) {
            mClient.onLoadResource(mWebView, "https://vimeo.com/111111111?autoplay=1");
            for (int i = 0; i < 200 && mAskedUrls.size() < asked; i++) {
                Thread.sleep(25);
            }
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, mBtnDownload.getVisibility());
        }

        mClient.onLoadResource(mWebView, "https://vimeo.com/123456789");
        assertEquals(View.VISIBLE, waitForButtons());
        // After a page start the same URL shows the buttons again without a new lookup, since the
        // asked list holds 123456789 once.
        mClient.onPageStarted(mWebView, "https://vimeo.com/123456789", null);
        mClient.onLoadResource(mWebView, "https://vimeo.com/123456789");
        assertEquals(View.VISIBLE, waitForButtons());
        // The query string is dropped before asking, so "?autoplay=1" never reaches the info
        // server.
        assertEquals("[https://vimeo.com/111111111, https://vimeo.com/111111111, https://vimeo.com/123456789]",
                mAskedUrls.toString());
        DownloadInfoResponse info = CustomApp.mDownloadMap.get("https://vimeo.com/123456789").getInfo();
        assertEquals("Vimeo Clip", info.getTitle());
        assertEquals(2, info.getFormats().size());
    }
}
