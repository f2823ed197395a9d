/*
 * One row of the SiteModel table: a site entry with its type, name, link, icon and two colours.
 * Every field except the id is kept as text.
 */
package lanrofen.pro.prodl.database.model;

import com.brivotra.mysdk.database.model.annotation.DBColumn;
import com.brivotra.mysdk.database.model.annotation.DBTable;

@DBTable(name = "SiteModel")
public class SiteModel {
    /**
     * This column is autoincrement, so insert leaves it out and SQLite assigns it. BaseDao reads
     * it back with getInt because the field is an int.
     */
    @DBColumn(name = "_id", type = "INTEGER", isPrimaryKey = true, isAutoincrement = true)
    private int id;
    /**
     * Columns without a type take the DBColumn default in createTable and are read with getString.
     */
    @DBColumn(name = "type")
    private String type;
    @DBColumn(name = "icon")
    private String icon;
    @DBColumn(name = "name")
    private String name;
    @DBColumn(name = "url")
    private String url;
    @DBColumn(name = "text_color")
    private String text_color;
    @DBColumn(name = "bg_color")
    private String bg_color;

    public int getId() {
        return id;
    }

    /**
     * Setting the id before insert has no effect, since insert skips this column.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }
}
