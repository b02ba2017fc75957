/*
 * One slide image of a regional forecast, with its URL, its date and the forecast id from the
 * JSON, stored by OrmLite in its own table.
 */
package cr.co.ucr.miocimar.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class RegionalForecastSlide {

    /**
     * The primary key comes from the JSON or the caller; the database does not generate it.
     */
    @DatabaseField(id = true)
    private int id;

    /**
     * A plain int column holding the JSON forecast_id, not an OrmLite foreign object.
     */
    @SerializedName("forecast_id")
    @DatabaseField
    private int forecastId;

    @SerializedName("url")
    @DatabaseField
    private String slideUrl;

    @DatabaseField
    private Date date;

    private boolean cached = false;

    /**
     * Constructor used by OrmLite
     */
    public RegionalForecastSlide() {}

    /**
     * Leaves id and forecastId at 0.
     */
    public RegionalForecastSlide(String slideUrl, Date date) {
        this.slideUrl = slideUrl;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getForecastId() {
        return forecastId;
    }

    public void setForecastId(int forecastId) {
        this.forecastId = forecastId;
    }

    public String getSlideUrl() {
        return slideUrl;
    }

    public void setSlideUrl(String slideUrl) {
        this.slideUrl = slideUrl;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
