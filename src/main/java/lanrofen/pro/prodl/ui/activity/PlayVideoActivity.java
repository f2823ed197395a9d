/*
 * Plays a video from the launching Intent's data URI in a VideoView with a media controller, a
 * buffering spinner and a rotate button. init builds everything in onCreate; the controller's show
 * and hide also show or hide the rotate button, and the prepared listener hides the spinner.
 * onPause saves the playback position and onResume seeks back to it. mOrientation is refreshed on
 * resume and on configuration changes so the rotate button can flip between portrait and
 * landscape.
 */
package lanrofen.pro.prodl.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.brivotra.mysdk.helper.ToastHelper;
import com.brivotra.mysdk.tracking.Logging;

import lanrofen.pro.prodl.R;

public class PlayVideoActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = PlayVideoActivity.class.getSimpleName();
    private VideoView mVideoView;
    private ProgressBar mProgressBarBuffering;
    private ImageButton mImageButtonRotate;
    private MediaController mMediaController;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Playback position in milliseconds, saved in onPause. It starts at 0, so the first onResume
     * seeks to the beginning.
     */
    private int mStopPosition;
    /**
     * Last orientation read from resources, one of Configuration's ORIENTATION constants.
     */
    private int mOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_play_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any exception during setup, such as a missing view or a bad URI, is logged and reported with
     * a toast, and the activity stays open.
     */
    public void init() {
        setContentView(R.layout.activity_play_video);
        try {
            Uri uri = getIntent().getData();
            Logging.writeLog(TAG, "" + uri);
            mVideoView = (VideoView) findViewById(R.id.video_player_view);
            mProgressBarBuffering = (ProgressBar) findViewById(R.id.progress_bar_buffering);
            mImageButtonRotate = (ImageButton) findViewById(R.id.image_button_rotate);
            mImageButtonRotate.setOnClickListener(this);

            // The controller is subclassed so the rotate button always appears and disappears with
            // it. An IllegalStateException from the framework's show or hide is caught so the
            // button still toggles.
            mMediaController = new MediaController(this) {
                @Override
                public void show() {
                    try {
                        super.show();
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                    mImageButtonRotate.setVisibility(View.VISIBLE);
                }

                @Override
                public void hide() {
                    try {
                        super.hide();
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                    mImageButtonRotate.setVisibility(View.GONE);
                }
            };
            // The screen size in pixels becomes the view's minimum size, so it fills the display
            // in the orientation current at creation.
            mDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            int height = mDisplayMetrics.heightPixels;
            int width = mDisplayMetrics.widthPixels;
            mVideoView.setMinimumWidth(width);
            mVideoView.setMinimumHeight(height);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setVideoURI(uri);
            // Calling start before preparation is allowed: VideoView records the request and
            // begins playback once the media is prepared.
            mVideoView.start();
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The spinner is hidden on the first prepare and is never shown again here,
                    // even if the stream rebuffers.
                    if (mProgressBarBuffering.getVisibility() != View.GONE) {
                        mProgressBarBuffering.setVisibility(View.GONE);
                    }
                }
            });

            // Shows the controls, and with them the rotate button, as soon as the screen opens.
            mMediaController.show();
        }catch (Exception ex){
            Logging.writeErrorLog(TAG, ex.getMessage());
            ToastHelper.show(this, getString(R.string.playing_video_error));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The orientation may have changed while paused, so it is read again before the rotate
        // button can be used.
        setOrientation();
        // Returning from the background resumes where onPause stopped. For example, a pause at
        // 42000 ms seeks back to 42000.
        mVideoView.seekTo(mStopPosition);
        Logging.writeLog(TAG, "" + mStopPosition);
        mVideoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remember the position and pause the videoView.
        mStopPosition = mVideoView.getCurrentPosition();
        Logging.writeLog(TAG, "" + mStopPosition);
        mVideoView.pause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Example: in portrait, a tap requests landscape. mOrientation catches up later, through
        // onConfigurationChanged or through onResume after recreation. An undefined orientation
        // leaves the request as it was.
        switch (v.getId()) {
            case R.id.image_button_rotate:
                switch (mOrientation) {
                    case Configuration.ORIENTATION_LANDSCAPE:
                        // A requested fixed orientation stays locked afterwards, so the device
                        // sensor no longer rotates the screen.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case Configuration.ORIENTATION_PORTRAIT:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity declares that it handles orientation changes
        // itself. Otherwise the activity is recreated and onResume refreshes the value.
        setOrientation();
    }

    private void setOrientation(){
        mOrientation = getResources().getConfiguration().orientation;
    }
}
