/*
 * Loads the latest video records on a background thread and hands the list to one listener on the
 * UI thread. A caller builds it with an Activity, registers the listener, then calls start().
 * run() reads mListener only once, after the query finishes, so register the listener before
 * start().
 */
package lanrofen.pro.prodl.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.dao.VideoDao;
import lanrofen.pro.prodl.database.model.VideoModel;

import java.util.ArrayList;

public class GetVideoFromDatabase extends Thread {
    public static final String TAG = GetVideoFromDatabase.class.getSimpleName();
    private Activity mContext;
    private VideoDao mVideoDao;
    private ArrayList<VideoModel> mVideoList;
    private Handler mHandler;
    private GetVideoFromDatabaseListener mListener;

    public interface GetVideoFromDatabaseListener{
        void onResultAlready(ArrayList<VideoModel> videoList);
    }

    public void addGetVideoFromDatabaseListener(GetVideoFromDatabaseListener listener){
        this.mListener = listener;
    }

    public GetVideoFromDatabase(Activity context){
        this.mContext = context;
        this.mVideoDao = (VideoDao) DaoFactory.getDao(0);
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // Runs on the worker thread. The list is kept in a field so the Runnable posted to the UI
        // thread can read it.
        mVideoList = mVideoDao.getAllLatest();
        // With no listener the loaded list is simply dropped.
        if(mListener!=null){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onResultAlready(mVideoList);
                }
            });
        }
    }
}
