/*
 * Opens a full-screen, title-less screen for a streaming URL taken from the launching Intent. The
 * URL is wrapped in a new VideoModel and handed to a GetLinkFragment, and an interstitial ad is
 * shown 1.5 seconds after creation.
 */
package lanrofen.pro.prodl.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;

import com.brivotra.mysdk.ads.AdmobHelper;

import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.ui.fragment.GetLinkFragment;

public class GetLinkActivity extends AppCompatActivity {
    public static final String TAG = GetLinkActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because Android rejects
        // feature requests once content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_link);
        // Forces the window to fill the screen in both directions, whatever size the layout asks
        // for.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A missing extra yields null, which is stored as the video URL unchanged.
        String streamingUrl = getIntent().getStringExtra("streamingUrlKey");
        VideoModel video = new VideoModel();
        video.setVideoUrl(streamingUrl);
        GetLinkFragment getLinkFragment = GetLinkFragment.newInstance(video,null);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_link, getLinkFragment)
                .commit();
        // onCreate runs on the UI thread, so this Handler posts back to it and the ad call runs
        // there 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdmobHelper.showInterstitial(GetLinkActivity.this,getString(R.string.admob_get_link_interstitial_id),8);
            }
        },1500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_get_link, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
