/*
 * Reads bookmark rows from the SiteModel table into SiteModel objects, returning either the single
 * row that matches a URL or every row. Both methods query through the inherited mDB handle and
 * copy the same seven columns by name into a new model for each row. They then close the cursor
 * and return the result.
 */
package lanrofen.pro.prodl.database.dao;

import android.content.Context;
import android.database.Cursor;

import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.database.dao.BaseDao;

import lanrofen.pro.prodl.database.model.SiteModel;

import java.util.ArrayList;

public class BookmarkDao extends BaseDao<SiteModel> {

    /**
     * Passes the model class, connection and context straight to BaseDao; DaoFactory builds this
     * with SiteModel.class for type 1.
     */
    public BookmarkDao(Class<SiteModel> tClass, DatabaseConnection dbConnection, Context context) {
        super(tClass, dbConnection, context);
    }

    public SiteModel getBookmarkViaURL(String url) {
        String whereClause = "url = ?";
        // The URL is bound as a ? argument rather than spliced into the SQL. Rows come back in
        // ascending _ID order, so the lowest-id match is the one that gets read.
        Cursor cursor = mDB.query(DaoDefinition.SiteEntry.TABLE_NAME, null, whereClause, new String[]{url}, null, null, DaoDefinition.SiteEntry._ID + " ASC");
        SiteModel item = null;
        // Only the first row is used; when nothing matches, item stays null and the caller gets
        // null. A column missing from the table makes getColumnIndexOrThrow throw out of this
        // method.
        if (cursor.moveToFirst()) {
            item = new SiteModel();
            item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry._ID)));
            item.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            item.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
            item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
            item.setText_color(cursor.getString(cursor.getColumnIndexOrThrow("text_color")));
            item.setBg_color(cursor.getString(cursor.getColumnIndexOrThrow("bg_color")));
        }
        cursor.close();
        return item;
    }

    @Override
    public ArrayList<SiteModel> getAll() {
        ArrayList<SiteModel> bookmarkList = new ArrayList<>();
        // No selection is given, so every bookmark is read, lowest _ID first; an empty table
        // yields an empty list, never null.
        Cursor cursor = mDB.query(DaoDefinition.SiteEntry.TABLE_NAME, null, null, null, null, null, DaoDefinition.SiteEntry._ID + " ASC");
        if (cursor.moveToFirst()) {
            do {
                SiteModel item = new SiteModel();
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry._ID)));
                item.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                item.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
                item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                item.setText_color(cursor.getString(cursor.getColumnIndexOrThrow("text_color")));
                item.setBg_color(cursor.getString(cursor.getColumnIndexOrThrow("bg_color")));
                bookmarkList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bookmarkList;
    }
}
