package cr.co.ucr.miocimar.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One warning of the warnings API. OrmLite stores it and Gson fills it. Level 0 is information and
 * any higher level is a warning.
 */
@DatabaseTable
public class Notification {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String subtitle;

    /**
     * The body, as HTML.
     */
    @DatabaseField
    private String text;

    @DatabaseField
    private Date date;

    @DatabaseField
    private int level;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The list tabs narrow the adapter with ArrayAdapter's prefix filter ("", "warn" or "info"),
     * so the text starts with the tab's word.
     */
    @Override
    public String toString() {
        return (level > 0 ? "warn " : "info ") + title;
    }
}
