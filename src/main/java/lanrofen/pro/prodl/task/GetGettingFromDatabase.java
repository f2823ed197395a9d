/*
 * Once started, queries the in-progress videos on its own thread and then posts the list to the
 * listener on the Activity's UI thread. The listener has to be set before start(), since run()
 * reads it only once; with none, the list is loaded and discarded.
 */
package lanrofen.pro.prodl.task;

import android.app.Activity;

import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.dao.VideoDao;
import lanrofen.pro.prodl.database.model.VideoModel;

import java.util.ArrayList;

/**
 * Loads the downloads in progress off the main thread and hands the list to one listener on the UI thread.
 */
public class GetGettingFromDatabase extends Thread {
    public static final String TAG = GetGettingFromDatabase.class.getSimpleName();
    private Activity mContext;
    private VideoDao mVideoDao;
    private ArrayList<VideoModel> mVideoList;
    private GetGettingFromDatabaseListener mListener;

    public interface GetGettingFromDatabaseListener {
        void onResultAlready(ArrayList<VideoModel> videoList);
    }

    public void addGetGettingFromDatabaseListener(GetGettingFromDatabaseListener listener) {
        this.mListener = listener;
    }

    public GetGettingFromDatabase(Activity context) {
        this.mContext = context;
        this.mVideoDao = (VideoDao) DaoFactory.getDao(0);
    }

    @Override
    public void run() {
        // Stored in a field before posting so the Runnable can reach it on the UI thread.
        mVideoList = mVideoDao.getGettingLatest();
        if (mListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onResultAlready(mVideoList);
                }
            });
        }
    }
}
