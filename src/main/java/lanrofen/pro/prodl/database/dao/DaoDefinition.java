/*
 * Holds the table names for the two DAOs, each taken from its model's simple class name, for
 * example "SiteModel", with _ID supplied by BaseColumns.
 */
package lanrofen.pro.prodl.database.dao;

import android.provider.BaseColumns;

import lanrofen.pro.prodl.database.model.SiteModel;
import lanrofen.pro.prodl.database.model.VideoModel;

    public class DaoDefinition {
        public static abstract class VideoEntry implements BaseColumns {
            public static final String TABLE_NAME = VideoModel.class.getSimpleName();
        }

        public static abstract class SiteEntry implements BaseColumns {
            public static final String TABLE_NAME = SiteModel.class.getSimpleName();
        }

    }
