package cr.co.ucr.miocimar.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cr.co.ucr.miocimar.utils.ScreenDensityInfo;

import java.util.Locale;

/**
 * A tide region with a Spanish and an English name and icon URLs per screen density. OrmLite
 * stores it and Gson fills it.
 */
@DatabaseTable
public class TideRegion {

    /**
     * Identifier of the tide region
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
     * Unlike the forecast regions, this has no SerializedName, so Gson reads it from the JSON key
     * "order". It is kept as a String, so sorting compares text and "10" comes before "9".
     */
    @DatabaseField
    private String order;

    @SerializedName("small_icon_url")
    @DatabaseField
    private String smallIconUrl;

    @SerializedName("medium_icon_url")
    @DatabaseField
    private String mediumIconUrl;

    @SerializedName("large_icon_url")
    @DatabaseField
    private String largeIconUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Only the language part is compared. Any "en" locale gets the English name, and every other
     * language gets the Spanish one. A null locale throws.
     */
    public String getName(Locale locale) {
        if (locale.getLanguage().equals(new Locale("en").getLanguage())) {
            return englishName;
        }
        else {
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediumIconUrl() {
        return mediumIconUrl;
    }

    public void setMediumIconUrl(String mediumIconUrl) {
        this.mediumIconUrl = mediumIconUrl;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    public void setLargeIconUrl(String largeIconUrl) {
        this.largeIconUrl = largeIconUrl;
    }

    /**
     * Calculates the appropriate icon URL, given a screen density
     * @param screenDensity The screen density to which the URL will be calculated
     * @return A String representing the URL
     */
    public String getIconUrl(ScreenDensityInfo.ScreenDensity screenDensity) {
        // LOW gives the small icon and HIGH the large one. Switching on a null density throws
        // NullPointerException.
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
     * Returns the Spanish name whatever the device locale.
     */
    public String getSpanishName() {
        return name;
    }
}
