/*
 * Holds one forecast row of wave and wind values for a time and a region. Gson fills it from JSON
 * using the keys named in @SerializedName, and OrmLite stores it as one table row. The region is
 * an OrmLite foreign field, so the table keeps only the region's id column.
 */
package cr.co.ucr.miocimar.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class LocalForecastEntry {

    /**
     * id = true makes this the primary key without generatedId, so the database does not assign
     * it; the JSON or the caller must supply it.
     */
    @DatabaseField(id = true)
    private int id;

    /**
     * By default, a query fills in only the region's id, and the other region fields stay empty
     * until the region is refreshed.
     */
    @DatabaseField(foreign = true)
    private LocalForecastRegion localForecastRegion;

    @DatabaseField
    private Date date;

    @SerializedName("wave_direction")
    @DatabaseField
    private float waveDirection;

    @SerializedName("wave_height_sig")
    @DatabaseField
    private float waveHeightSig;

    @SerializedName("wave_height_max")
    @DatabaseField
    private float waveHeightMax;

    @SerializedName("wave_period")
    @DatabaseField
    private float wavePeriod;

    @SerializedName("wind_direction")
    @DatabaseField
    private float windDirection;

    @SerializedName("wind_speed")
    @DatabaseField
    private float windSpeed;

    @SerializedName("wind_burst")
    @DatabaseField
    private float windBurst;

    /**
     * OrmLite builds objects from rows through this no-argument constructor.
     */
    public LocalForecastEntry() {

    }

    /**
     * Sets every field except id, which stays 0 until setId is called; because the key is not
     * generated, two entries stored without setId would both have key 0.
     */
    public LocalForecastEntry(LocalForecastRegion localForecastRegion, Date date, float waveDirection, float waveHeightSig,
                              float waveHeightMax, float wavePeriod, float windDirection, float windSpeed, float windBurst) {

        this.setLocalForecastRegion(localForecastRegion);
        this.setDate(date);
        this.setWaveDirection(waveDirection);
        this.setWaveHeightSig(waveHeightSig);
        this.setWaveHeightMax(waveHeightMax);
        this.setWavePeriod(wavePeriod);
        this.setWindDirection(windDirection);
        this.setWindSpeed(windSpeed);
        this.setWindBurst(windBurst);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LocalForecastRegion getLocalForecastRegion() {
        return localForecastRegion;
    }

    public void setLocalForecastRegion(LocalForecastRegion localForecastRegion) {
        this.localForecastRegion = localForecastRegion;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getWaveDirection() {
        return waveDirection;
    }

    public void setWaveDirection(float waveDirection) {
        this.waveDirection = waveDirection;
    }

    public float getWaveHeightSig() {
        return waveHeightSig;
    }

    public void setWaveHeightSig(float waveHeightSig) {
        this.waveHeightSig = waveHeightSig;
    }

    public float getWaveHeightMax() {
        return waveHeightMax;
    }

    public void setWaveHeightMax(float waveHeightMax) {
        this.waveHeightMax = waveHeightMax;
    }

    public float getWavePeriod() {
        return wavePeriod;
    }

    public void setWavePeriod(float wavePeriod) {
        this.wavePeriod = wavePeriod;
    }

    public float getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(float windDirection) {
        this.windDirection = windDirection;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(float windSpeed) {
        this.windSpeed = windSpeed;
    }

    public float getWindBurst() {
        return windBurst;
    }

    public void setWindBurst(float windBurst) {
        this.windBurst = windBurst;
    }
}
