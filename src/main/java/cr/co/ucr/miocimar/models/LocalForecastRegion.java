/*
 * Describes one local forecast region: bilingual names, icon and map URLs in three sizes, and
 * short texts about temperature, waves, wind and salinity. Gson fills it from JSON using the
 * @SerializedName keys, and OrmLite stores it in its own table. getName picks the English or
 * Spanish name from a locale, and getIconUrl and getMapUrl pick a URL size from a screen density.
 */
package cr.co.ucr.miocimar.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cr.co.ucr.miocimar.utils.ScreenDensityInfo;

import java.util.Locale;

@DatabaseTable
public class LocalForecastRegion {

    /**
     * Identifier of the forecast region
     */
    @DatabaseField(id = true)
    private int id;

    /**
     * Name of the region, in Spanish (for users with non-English devices)
     */
    @DatabaseField
    private String name;

    /**
     * Name of the region, in English (for users with English devices)
     */
    @SerializedName("english_name")
    @DatabaseField
    private String englishName;

    /**
     * Holds the JSON taxonomy_id value, stored as a String.
     */
    @SerializedName("taxonomy_id")
    @DatabaseField
    private String order;

    /**
     * getIconUrl returns this for LOW density, the large URL for HIGH, and the medium URL for
     * every other value.
     */
    @SerializedName("small_icon_url")
    @DatabaseField
    private String smallIconUrl;

    @SerializedName("medium_icon_url")
    @DatabaseField
    private String mediumIconUrl;

    @SerializedName("large_icon_url")
    @DatabaseField
    private String largeIconUrl;


    /**
     * The map URLs use the same three-size scheme as the icon fields and are read by getMapUrl.
     */
    @SerializedName("small_map_url")
    @DatabaseField
    private String smallMapUrl;

    @SerializedName("medium_map_url")
    @DatabaseField
    private String mediumMapUrl;

    @SerializedName("large_map_url")
    @DatabaseField
    private String largeMapUrl;

    /**
     * This field and the three text fields after it have getters only, so their values can only
     * arrive by reflection through Gson or OrmLite.
     */
    @SerializedName("temp_text")
    @DatabaseField
    private String temperatureText;

    @SerializedName("wave_text")
    @DatabaseField
    private String waveText;

    @SerializedName("wind_text")
    @DatabaseField
    private String windText;

    @SerializedName("salt_text")
    @DatabaseField
    private String salinityText;

    @DatabaseField
    private String comment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only the language part of the locale is compared, so "en_US" and "en_GB" both return
     * englishName, while "es_CR", "fr" or any other language return the Spanish name; a null
     * locale throws.
     */
    public String getName(Locale locale) {
        // new Locale("en").getLanguage() yields "en", the lowercase code that Locale normalizes
        // languages to.
        if (locale.getLanguage().equals(new Locale("en").getLanguage())) {
            return englishName;
        }
        else {
            return name;
        }
    }

    public String getOrder() {
        return order;
    }

    /**
     * Returns the Spanish name whatever the device locale is.
     */
    public String getSpanishName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getMediumIconUrl() {
        return mediumIconUrl;
    }

    public void setMediumIconUrl(String mediumIconUrl) {
        this.mediumIconUrl = mediumIconUrl;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    public void setLargeIconUrl(String largeIconUrl) {
        this.largeIconUrl = largeIconUrl;
    }

    public String getSmallMapUrl() {
        return smallMapUrl;
    }

    public void setSmallMapUrl(String smallMapUrl) {
        this.smallMapUrl = smallMapUrl;
    }

    public String getMediumMapUrl() {
        return mediumMapUrl;
    }

    public void setMediumMapUrl(String mediumMapUrl) {
        this.mediumMapUrl = mediumMapUrl;
    }

    public String getLargeMapUrl() {
        return largeMapUrl;
    }

    public void setLargeMapUrl(String largeMapUrl) {
        this.largeMapUrl = largeMapUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Calculates the appropriate icon URL, given a screen density
     * @param screenDensity The screen density to which the URL will be calculated
     * @return A String representing the URL
     */
    public String getIconUrl(ScreenDensityInfo.ScreenDensity screenDensity) {
        // Switching on a null density throws NullPointerException before any case is tested.
        switch(screenDensity) {
            case LOW: {
                return this.getSmallIconUrl();
            }
            case HIGH: {
                return this.getLargeIconUrl();
            }
            default: {
                return this.getMediumIconUrl();  // Targets medium and unknown density
            }
        }
    }

    /**
     * Calculates the appropriate map URL, given a screen density
     * @param screenDensity The screen density to which the URL will be calculated
     * @return A String representing the URL
     */
    public String getMapUrl(ScreenDensityInfo.ScreenDensity screenDensity) {
        // Example: LOW gives smallMapUrl, HIGH gives largeMapUrl, and MEDIUM gives mediumMapUrl.
        switch(screenDensity) {
            case LOW: {
                return this.getSmallMapUrl();
            }
            case HIGH: {
                return this.getLargeMapUrl();
            }
            default: {
                return this.getMediumMapUrl();  // Targets medium and unknown density
            }
        }
    }

    public String getWindText() {
        return windText;
    }

    public String getWaveText() {
        return waveText;
    }

    public String getTemperatureText() {
        return temperatureText;
    }

    public String getSalinityText() {
        return salinityText;
    }
}
