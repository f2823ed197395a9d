package lanrofen.pro.prodl.bussiness;

import android.content.Context;

/**
 * Factory for DownloadManager class to choose use third-party lib
 */
public class DMFactory {
    /**
     * Return the download manager for the given type, or null if the type is unknown
     *
     * @param dmType Integer
     * @param context Application Context
     * @return AbsDownloadManager
     */
    public static AbsDownloadManager getDM(int dmType, Context context) {
        // Type 1 is the platform manager and type 2 is ThinDownloadManager. Both are shared
        // singletons. Any other value returns null, so callers must check.
        AbsDownloadManager absDownloadManager = null;
        switch (dmType) {
            case 1:
                absDownloadManager = DefaultDownloadManager.getInstance(context);
                break;
            case 2:
                absDownloadManager = AppThinDownloadManager.getInstance(context);
                break;
        }
        return absDownloadManager;
    }
}
