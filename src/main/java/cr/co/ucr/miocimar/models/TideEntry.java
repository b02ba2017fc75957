/*
 * One tide reading with its time, height, high or low flag, moon value and region, filled by Gson
 * and stored by OrmLite. DayTideEntries reads its moon value and date from the first entry of a
 * day's list.
 */
package cr.co.ucr.miocimar.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class TideEntry {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private Date date;

    @SerializedName("tide_height")
    @DatabaseField
    private float tideHeight;

    @SerializedName("is_high_tide")
    @DatabaseField
    private boolean isHighTide; // Indicates whether the tide is high or low

    /**
     * Gson reads this from a JSON key named "moon".
     */
    @DatabaseField
    private int moon;

    /**
     * Stored as the region's id column; by default, a query fills in only that id unless the
     * region is refreshed.
     */
    @DatabaseField(foreign = true)
    private TideRegion tideRegion;

    public TideRegion getTideRegion() {
        return tideRegion;
    }

    public void setTideRegion(TideRegion tideRegion) {
        this.tideRegion = tideRegion;
    }

    /**
     * Writes the same field as setIsHighTide.
     */
    public void setHighTide(boolean highTide) {
        isHighTide = highTide;
    }

    public int getMoon() {
        return moon;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getTideHeight() {
        return tideHeight;
    }

    public void setTideHeight(float tideHeight) {
        this.tideHeight = tideHeight;
    }

    public boolean isHighTide() {
        return isHighTide;
    }

    public void setIsHighTide(boolean isHighTide) {
        this.isHighTide = isHighTide;
    }
}
