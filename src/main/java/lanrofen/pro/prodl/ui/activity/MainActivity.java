/*
 * Builds the three-tab pager with the browser fragment first, hooks an AppDownloadListener into
 * the download manager, and listens for local backup broadcasts. On creation it offers to restore
 * a found backup. Accepting restores it, asks the download lists to refresh, and then sets off a
 * new backup through its own receiver. Back presses and new intents go to the browser fragment
 * first, and the options menu opens the theme and guide screens.
 */
package lanrofen.pro.prodl.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import lanrofen.pro.prodl.CustomApp;
import lanrofen.pro.prodl.R;
import lanrofen.pro.prodl.bussiness.AppDownloadListener;
import lanrofen.pro.prodl.bussiness.BackupRestoreFile;
import lanrofen.pro.prodl.bussiness.DMFactory;
import lanrofen.pro.prodl.ui.fragment.DownloadFragment;
import lanrofen.pro.prodl.ui.fragment.GettingFragment;
import lanrofen.pro.prodl.ui.fragment.SearchFragment;
import lanrofen.pro.prodl.util.WidgetUtils;

/**
 * The app's start: hosts the browser, downloading and downloaded tabs.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = MainActivity.class.getSimpleName();
    private SearchFragment mSearchFragment;
    /**
     * Each local backup broadcast in this process writes a backup; the receiver is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mBackupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new BackupRestoreFile(MainActivity.this).doBackup();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it; ThemeActivity restarts this activity to apply a new choice.
        WidgetUtils.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((CustomApp) getApplication()).initAlbumDir();

        // After a re-creation the pager shows the fragment that Android restored under its tag.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        // Reusing the restored instance keeps mSearchFragment the same fragment the pager shows,
        // so back presses and new intents reach the visible browser and not an unattached copy.
        mSearchFragment = restored != null ? (SearchFragment) restored : new SearchFragment();
        // After a re-creation, FragmentPagerAdapter finds its restored fragments by tag and does
        // not call getItem for them, so the two new tab fragments here are used only on a first
        // start.
        final Fragment[] fragments = {mSearchFragment, new GettingFragment(), new DownloadFragment()};
        // Indexed in step with fragments, so both arrays must change together.
        final int[] titles = {R.string.tab_browser, R.string.tab_downloading, R.string.tab_downloaded};
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit equal to the page count keeps every tab's fragment alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);

        // The listener is built on the application context, so the download manager does not hold
        // this activity.
        DMFactory.getDM(2, getApplicationContext()).addAbsDownloadManagerListener(new AppDownloadListener(getApplicationContext()));
        // The action string must match the one sent in offerRestore.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBackupReceiver, new IntentFilter("lanrofen.pro.prodl.BACKUP_ACTION"));
        offerRestore();
    }

    private void offerRestore() {
        final BackupRestoreFile backupRestoreFile = new BackupRestoreFile(this);
        // A null path means no backup file was found, and then no dialog appears.
        final String backupPath = backupRestoreFile.checkBackupFileExists();
        if (backupPath != null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.restore_title)
                    .setMessage(R.string.restore_msg)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The restore runs first so that the refresh broadcast makes the lists
                            // reload restored data; the backup broadcast then makes
                            // mBackupReceiver write a backup of that state.
                            backupRestoreFile.doRestore(backupPath);
                            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("lanrofen.pro.prodl.REFRESH_DOWNLOAD_LIST_ACTION"));
                            LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent("lanrofen.pro.prodl.BACKUP_ACTION"));
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so LocalBroadcastManager does not keep the
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackupReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity is handed to the browser fragment.
        mSearchFragment.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment reports false, meaning it did not consume the
        // press.
        if (!mSearchFragment.onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_theme) {
            startActivity(new Intent(this, ThemeActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_guide) {
            startActivity(new Intent(this, IntroActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
