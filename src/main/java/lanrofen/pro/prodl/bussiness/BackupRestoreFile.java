package lanrofen.pro.prodl.bussiness;

import android.content.Context;

import com.brivotra.mysdk.helper.Encryption;
import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.IOUtils;

import lanrofen.pro.prodl.database.dao.DaoFactory;
import lanrofen.pro.prodl.database.dao.VideoDao;
import lanrofen.pro.prodl.database.model.VideoModel;
import lanrofen.pro.prodl.helper.SharedPreHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles Backup & Restore file to restore Download List.
 */
public class BackupRestoreFile {
    // Define variables
    public static final String TAG = BackupRestoreFile.class.getSimpleName();
    private Context mContext;
    private String mFileName;
    private VideoDao mVideoDao;
    private JsonHelper mJsonHelper;
    private Encryption mEncryption;

    /**
     * Constructor
     *
     * @param context Application Context
     */
    public BackupRestoreFile(Context context) {
        this.mContext = context;
        // The app id names this install's own backup, "pdl_" + app id, which checkBackupFileExists
        // skips.
        this.mFileName = SharedPreHelper.getAppId(mContext);
        mJsonHelper = new JsonHelper(mContext);
        // The factory result is cast, so this type id must map to a VideoDao.
        mVideoDao = (VideoDao) DaoFactory.getDao(0);
        // Backup and restore use the same fixed arguments, so a file written by one install can be
        // decrypted by another.
        mEncryption = Encryption.getDefault("abc", "def", new byte[16]);
    }

    /**
     * Create Backup file
     */
    public int doBackup() {
        // Returns 0 on success and -1 on any exception. With a null mJsonHelper nothing is
        // written, yet 0 is returned.
        try {
            // Get all Completed Download
            ArrayList<VideoModel> data = mVideoDao.getAllCompleted();
            // Check if JSON helper not null
            if (null != mJsonHelper) {
                // Init fileName
                String filePath = SharedPreHelper.getDefaultAlbumDir(mContext) + "/pdl_" + mFileName;
                // Parse data object to JSON string
                String jsonData = mJsonHelper.createJsonFromObject(data);
                // Encrypt this JSON string for Backup file
                // Write encrypte string to external storage
                IOUtils.writeExternalFile(filePath, mEncryption.encryptOrNull(jsonData));
            }
        } catch (Exception ex) {
            Logging.writeErrorLog(TAG, ex.toString());
            return -1;
        }
        return 0;
    }

    /**
     * Restores a backup from the given path and returns 0 or -1. Rows are inserted one by one, so
     * an exception midway keeps the rows already inserted.
     */
    public int doRestore(String filePath) {
        try {
            // read encrypted JSON file content
            String fileContent = IOUtils.readExternalFile(mContext, filePath);
            // decrypt encryption text -> string
            String jsonData = mEncryption.decryptOrNull(fileContent);
            //Save Download list to DB
            ArrayList<VideoModel> data = mJsonHelper.mapJsonToList(jsonData, VideoModel.class);
            // Empty or null data skips insertion but still renames the file below.
            if (null != data && data.size() > 0) {
                // Insert data
                for (VideoModel videoModel : data) {
                    mVideoDao.insert(videoModel);
                }
            }
            // Set file name as App Id
            String[] fileInfo = IOUtils.getFileInfo(filePath);
            if (null != fileInfo) {
                // Rename file
                IOUtils.renameFile(fileInfo[0], fileInfo[1], "pdl_" + SharedPreHelper.getAppId(mContext));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logging.writeErrorLog(TAG, ex.toString());
            return -1;
        }
        return 0;
    }

    /**
     * Check if file Backup exists
     *
     * @return String if found PDL file.
     */
    public String checkBackupFileExists() {
        // Get Default album dir
        File albumDir = new File(SharedPreHelper.getDefaultAlbumDir(mContext));
        // Check if file exists
        if (null != albumDir && albumDir.exists() && albumDir.isDirectory()) {
            File[] fileChildList = albumDir.listFiles();
            // listFiles gives null when the folder cannot be read.
            if (null == fileChildList) {
                return null;
            }
            for (File fileChild : fileChildList) {
                // The first "pdl_" file that is not this install's own is returned. listFiles
                // gives no defined order.
                if (fileChild.getName().startsWith("pdl_")) {
                    if (!fileChild.getName().equals("pdl_" + SharedPreHelper.getAppId(mContext))) {
                        return fileChild.getAbsolutePath();
                    }
                }
            }
        }
        // null means no backup from another install was found.
        return null;
    }
}
