/*
 * Once started, runs the bookmark query on its own thread and then posts the list to the
 * registered listener on the Activity's UI thread. The listener must be added before start(),
 * because run() checks it once. Without a listener the query still runs and its result is dropped.
 */
package lanrofen.pro.prodl.task;

import android.app.Activity;

import lanrofen.pro.prodl.database.dao.BookmarkDao;
import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.model.SiteModel;

import java.util.ArrayList;

/**
 * Loads the bookmarks off the main thread and hands the list to one listener on the UI thread.
 */
public class GetBookmarkFromDatabase extends Thread {
    public static final String TAG = GetBookmarkFromDatabase.class.getSimpleName();
    private Activity mContext;
    private BookmarkDao mBookmarkDao;
    /**
     * Written on the worker thread before runOnUiThread is called, so the posted Runnable reads
     * the loaded list.
     */
    private ArrayList<SiteModel> mBookmarkList;
    private GetBookmarkFromDatabaseListener mListener;

    public interface GetBookmarkFromDatabaseListener{
        void onResultAlready(ArrayList<SiteModel> bookmarkList);
    }

    public void addGetBookmarkFromDatabaseListener(GetBookmarkFromDatabaseListener listener){
        this.mListener = listener;
    }

    public GetBookmarkFromDatabase(Activity context){
        this.mContext = context;
        // The DAO is fetched on the thread that builds the task, not on the worker.
        this.mBookmarkDao = (BookmarkDao) DaoFactory.getDao(1);
    }

    @Override
    public void run() {
        mBookmarkList = mBookmarkDao.getAll();
        if(mListener!=null){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onResultAlready(mBookmarkList);
                }
            });
        }
    }
}
