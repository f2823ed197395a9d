/*
 * Maps an integer type to a new DAO on each call, 0 for videos and 1 for bookmarks, wired to the
 * connection and context held statically on CustomApp.
 */
package lanrofen.pro.prodl.database.dao;

import com.brivotra.mysdk.database.dao.BaseDao;

import lanrofen.pro.prodl.CustomApp;
import lanrofen.pro.prodl.database.model.SiteModel;
import lanrofen.pro.prodl.database.model.VideoModel;

public class DaoFactory {
    public static BaseDao getDao(int type) {
        BaseDao baseDao = null;
        switch (type) {
            case 0:
                baseDao = new VideoDao(VideoModel.class, CustomApp.mDatabaseConnection, CustomApp.mContext);
                break;
            case 1:
                baseDao = new BookmarkDao(SiteModel.class, CustomApp.mDatabaseConnection, CustomApp.mContext);
                break;
        }
        // Any other type matches no case, so null is returned.
        return baseDao;
    }
}
