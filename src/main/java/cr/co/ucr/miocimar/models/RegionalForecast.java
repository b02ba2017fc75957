/*
 * Describes one regional forecast: bilingual names and texts, icons in three sizes, an animation
 * URL, a scale bar URL and a date. Gson fills it from JSON using the @SerializedName keys, and
 * OrmLite stores it in its own table, while the slide list exists only in memory. getName and
 * getText choose the English or Spanish value by the language of a locale.
 */
package cr.co.ucr.miocimar.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;
import java.util.Locale;

@DatabaseTable
public class RegionalForecast {

    /**
     * Identifier of the forecast region
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private Date date;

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
     * Holds the JSON taxonomy_id value as a String; the field has a getter only.
     */
    @SerializedName("taxonomy_id")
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

    /**
     * The Spanish text comes from the "spanish_text" key, and getText returns it for any locale
     * that is not English.
     */
    @SerializedName("spanish_text")
    @DatabaseField
    private String text;

    @SerializedName("english_text")
    @DatabaseField
    private String englishText;

    @SerializedName("animation_url")
    @DatabaseField
    private String animationUrl;

    @SerializedName("scale_bar_url")
    @DatabaseField
    private String scaleBarUrl;

    // Slides are not saved to the db, so they are ignored by OrmLite
    private List<RegionalForecastSlide> slides;


    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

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
     * Example: Locale "en_US" has language "en" and returns englishName; "es_CR" returns name; a
     * null locale throws.
     */
    public String getName(Locale locale) {
        if (locale.getLanguage().equals(new Locale("en").getLanguage())) {
            return englishName;
        }
        else {
            return name;
        }
    }

    public String getSpanishName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    public void setLargeIconUrl(String largeIconUrl) {
        this.largeIconUrl = largeIconUrl;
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

    public String getMediumIconUrl() {
        return mediumIconUrl;
    }

    public void setMediumIconUrl(String mediumIconUrl) {
        this.mediumIconUrl = mediumIconUrl;
    }

    /**
     * Uses the same language test as getName: English locales get englishText, and all other
     * locales get the Spanish text.
     */
    public String getText(Locale locale) {
        if (locale.getLanguage().equals(new Locale("en").getLanguage())) {
            return englishText;
        }
        else {
            return text;
        }
    }

    /**
     * Sets the Spanish text that getText returns for non-English locales.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getEnglishText() {
        return englishText;
    }

    public void setEnglishText(String englishText) {
        this.englishText = englishText;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public String getScaleBarUrl() {
        return scaleBarUrl;
    }

    public void setScaleBarUrl(String scaleBarUrl) {
        this.scaleBarUrl = scaleBarUrl;
    }

    /**
     * Gson still fills this list from a "slides" JSON key because the field is not transient, but
     * objects loaded from the database leave it null.
     */
    public List<RegionalForecastSlide> getSlides() {
        return slides;
    }

    public void setSlides(List<RegionalForecastSlide> slides) {
        this.slides = slides;
    }
}
